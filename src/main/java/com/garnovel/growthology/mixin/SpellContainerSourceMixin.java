/*
 * Two argument rewrites on the same Result constructor call inside update, each passing one spell
 * list and update's player parameter to SpellGrants.Se and handing on whatever list comes back.
 * @Pseudo with remap = false and require = 0 lets the mixin load when the target class is absent
 * or the call site does not match, and the lists then pass through unedited.
 */
package com.garnovel.growthology.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.garnovel.growthology.runtime.SpellGrants;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Edits the spell lists handed to the {@code SpellContainerSource.Result} built in
 * {@code update}: granted active spells are added and unlearned passives are removed.
 */
@Pseudo
@Mixin(targets = "net.spell_engine.internals.container.SpellContainerSource", remap = false)
public abstract class SpellContainerSourceMixin {

    /**
     * index = 1 is the first List argument after the SpellContainer, the actives list named in the
     * class comment.
     */
    @ModifyArg(method = "update", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/spell_engine/internals/container/SpellContainerSource$Result;"
                            + "<init>(Lnet/spell_engine/api/spell/container/SpellContainer;"
                            + "Ljava/util/List;Ljava/util/List;Ljava/util/List;Ljava/util/List;)V"),
            index = 1)
    private static List<class_6880<Spell>> garnovel_growthology$grantedActives(
            List<class_6880<Spell>> actives, @Local(argsOnly = true) class_1657 player) {
        // @Local(argsOnly = true) takes the class_1657 from update's own parameters, so update
        // must have exactly one parameter of that type for the capture to resolve.
        return SpellGrants.Se.withGrantedActives(player, actives);
    }

    /**
     * index = 2 targets the second List argument of the same constructor call, the passives list.
     */
    @ModifyArg(method = "update", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/spell_engine/internals/container/SpellContainerSource$Result;"
                            + "<init>(Lnet/spell_engine/api/spell/container/SpellContainer;"
                            + "Ljava/util/List;Ljava/util/List;Ljava/util/List;Ljava/util/List;)V"),
            index = 2)
    private static List<class_6880<Spell>> garnovel_growthology$learnedPassives(
            List<class_6880<Spell>> passives, @Local(argsOnly = true) class_1657 player) {
        return SpellGrants.Se.withoutUnlearnedPassives(player, passives);
    }
}
