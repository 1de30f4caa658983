/*
 * Rewrites the int returned by SeasonLink.xp using the player's class multiplier; @Pseudo with
 * require = 0 drops the hook without error when the target is absent.
 */
package com.garnovel.growthology.mixin;

import com.garnovel.growthology.runtime.PlayerClasses;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales the XP returned by Worldology's {@code xp} by the player's class XP multiplier
 * ({@code xpMultiplier}).
 */
@Pseudo
@Mixin(targets = "com.garnovel.worldology.SeasonLink", remap = false)
public abstract class WorldologyXpMixin {

    @Inject(method = "xp", at = @At("RETURN"), require = 0, cancellable = true)
    private static void garnovel_growthology$offClassXp(class_3222 player, int amount,
            CallbackInfoReturnable<Integer> cir) {
        // A null player or a multiplier of exactly 1.0 keeps the original value; otherwise 15 XP
        // at 1.5 gives 22.5, which Math.round turns into 23.
        double multiplier = player == null ? 1.0D : PlayerClasses.xpMultiplier(player);
        if (multiplier != 1.0D) {
            cir.setReturnValue((int) Math.round(cir.getReturnValueI() * multiplier));
        }
    }
}
