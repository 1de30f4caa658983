/*
 * Raises the block breaking speed returned for class_3222 players by the growth bonus
 * GrowthEffects gives for the held tool: a pickaxe-tagged stack on any block, or an axe-tagged
 * stack on a block matching class_3481.field_15475; any other case keeps the original value.
 */
package com.garnovel.growthology.mixin;

import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.GrowthEffects;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3489;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityBlockBreakingSpeedMixin {
    @Inject(method = "getBlockBreakingSpeed", at = @At("RETURN"), cancellable = true)
    private void growthology$applyToolSpeed(class_2680 state, CallbackInfoReturnable<Float> callbackInfo) {
        if (!((Object) this instanceof class_3222 player)) {
            return;
        }
        class_1799 stack = player.method_6047();
        String tool = "";
        // The pickaxe test runs first and has no block condition, so a stack carrying both tags
        // counts as a pickaxe.
        if (stack.method_31573(class_3489.field_42614)) {
            tool = "pickaxe";
        } else if (stack.method_31573(class_3489.field_42612) && state.method_26164(class_3481.field_15475)) {
            tool = "axe";
        }
        if (tool.isEmpty()) {
            return;
        }
        double bonus = GrowthEffects.getSpecialBonus(player, GrowthService.getData(player), "tool_speed_percent", tool);
        if (bonus > 0.0D) {
            // Replaces the returned speed with speed × (1 + bonus), so 4.0 with a bonus of 0.5
            // becomes 6.0; a zero or negative bonus leaves it untouched.
            callbackInfo.setReturnValue((float) (callbackInfo.getReturnValue() * (1.0D + bonus)));
        }
    }
}
