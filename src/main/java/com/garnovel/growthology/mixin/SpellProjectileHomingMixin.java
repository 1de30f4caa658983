/*
 * On each followTarget call of a server-side SpellProjectile, a homing strength is resolved once
 * per projectile from Transformations.homing, using the owner and the spell entry's registry id
 * string, and cached in the unique field. With a positive strength, a missing or dead target is
 * reacquired through Transformations.acquire only on ticks where field_6012 is a multiple of 4.
 * The velocity is then rotated toward the target by VectorHelper.rotateTowards with that strength.
 * The original method is cancelled only when a live target was steered toward; every early return
 * lets it run as usual.
 */
package com.garnovel.growthology.mixin;

import com.garnovel.growthology.runtime.Transformations;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.spell_engine.entity.SpellProjectile;
import net.spell_engine.utils.VectorHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Server-side homing for Spell Engine projectiles: when the owner's talents give the spell
 * a homing strength, the projectile acquires a nearby target and turns toward it, and the
 * original {@code followTarget} is skipped for that tick.
 */
@Pseudo
@Mixin(targets = "net.spell_engine.entity.SpellProjectile", remap = false)
public abstract class SpellProjectileHomingMixin {

    // Negative until the homing strength has been resolved for this projectile.
    @Unique
    private float garnovel_growthology$homing = -1f;

    @Inject(method = "followTarget()V", require = 0, cancellable = true, at = @At("HEAD"))
    private void garnovel_growthology$home(CallbackInfo ci) {
        SpellProjectile self = (SpellProjectile) (Object) this;
        if (self.method_37908().field_9236) {
            return;
        }
        class_1297 owner = self.method_24921();
        // A null spell entry resolves to 0, and a missing key passes a null id to homing; a
        // negative result from homing leaves the field unresolved, so it is asked again on the
        // next call.
        if (garnovel_growthology$homing < 0f) {
            garnovel_growthology$homing = self.getSpellEntry() == null ? 0f
                    : Transformations.homing(owner, self.getSpellEntry().method_40230()
                    .map(key -> key.method_29177().toString()).orElse(null));
        }
        if (garnovel_growthology$homing <= 0f) {
            return;
        }
        class_1297 target = self.getFollowedTarget();
        // Reacquisition is tried on ticks 0, 4, 8 and so on; on other ticks a lost target falls
        // through to the return below and the original method runs.
        if ((target == null || !target.method_5805()) && self.field_6012 % 4 == 0) {
            class_1309 acquired = Transformations.acquire(self, owner);
            if (acquired != null) {
                self.setFollowedTarget(acquired);
            }
            // target takes the acquired value even when it is null, so a failed search ends at the
            // next check; a dead previous target stays set as the followed target.
            target = acquired;
        }
        if (target == null || !target.method_5805()) {
            return;
        }
        // The aim vector runs from the projectile's point raised by half its method_17682 to the
        // target's point raised by half of its own.
        class_243 to = target.method_19538().method_1031(0, target.method_17682() / 2f, 0)
                .method_1020(self.method_19538().method_1031(0, self.method_17682() / 2f, 0));
        class_243 turned = VectorHelper.rotateTowards(self.method_18798(), to, garnovel_growthology$homing);
        // The turned vector is applied, and field_6037 set, only when its method_1027 is positive.
        if (turned.method_1027() > 0) {
            self.method_18799(turned);
            self.field_6037 = true;
        }
        // Cancelling happens whenever a live target exists, even if the turned vector was not
        // applied.
        ci.cancel();
    }
}
