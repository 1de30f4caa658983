/*
 * Scales a jump's resulting velocity once the targeted jump method returns, only for class_3222
 * instances and only when GrowthEffects reports a positive jump_height_percent bonus from the
 * player's growth data.
 */
package com.garnovel.growthology.mixin;

import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.GrowthEffects;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityJumpMixin {
    @Inject(method = "jump", at = @At("RETURN"))
    private void growthology$applyJumpBonus(CallbackInfo callbackInfo) {
        if (!((Object) this instanceof class_3222 player)) {
            return;
        }
        double bonus = GrowthEffects.getSpecialBonus(player, GrowthService.getData(player), "jump_height_percent", "");
        if (bonus <= 0.0D) {
            return;
        }
        class_243 velocity = player.method_18798();
        // Only the second component is multiplied, by 1 + bonus, so with a bonus of 0.25 a value
        // of 0.4 becomes 0.5, and the other two components are written back unchanged.
        player.method_18800(velocity.field_1352, velocity.field_1351 * (1.0D + bonus), velocity.field_1350);
    }
}
