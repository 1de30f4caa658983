package com.garnovel.growthology.mixin;

import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.GrowthEffects;
import com.garnovel.growthology.runtime.TalentTriggeredEffects;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {
    /**
     * Outgoing damage from a server player is raised by its outgoing_damage_percent, then incoming
     * damage to a server player is lowered by its damage_reduction_percent (capped at all of it).
     */
    @ModifyVariable(method = "damage", at = @At("HEAD"), argsOnly = true)
    private float growthology$scaleDamage(float amount, @Local(argsOnly = true) class_1282 source) {
        if (source.method_5529() instanceof class_3222 attacker && attacker != (Object) this) {
            double bonus = GrowthEffects.getSpecialBonus(attacker, GrowthService.getData(attacker), "outgoing_damage_percent", "");
            if (bonus > 0.0D) {
                amount *= (float) (1.0D + bonus);
            }
        }
        if ((Object) this instanceof class_3222 player) {
            double reduction = GrowthEffects.getSpecialBonus(player, GrowthService.getData(player), "damage_reduction_percent", "");
            if (reduction > 0.0D) {
                amount *= (float) Math.max(0.0D, 1.0D - reduction);
            }
        }
        return amount;
    }

    /**
     * Once the damage has landed, on_damage_dealt fires for the attacking server player and
     * on_damage_taken for a damaged server player, each with the other entity as target.
     */
    @Inject(method = "damage", at = @At("RETURN"))
    private void growthology$fireDamageTriggers(class_1282 source, float amount, CallbackInfoReturnable<Boolean> callbackInfo) {
        if (!callbackInfo.getReturnValueZ()) {
            return;
        }
        class_1309 self = (class_1309) (Object) this;
        if (source.method_5529() instanceof class_3222 attacker && attacker != self) {
            TalentTriggeredEffects.fire(attacker, self, "on_damage_dealt");
        }
        if (self instanceof class_3222 player) {
            TalentTriggeredEffects.fire(player, source.method_5529() instanceof class_1309 living ? living : null, "on_damage_taken");
        }
    }
}
