// Stand-in for Spell Engine's SpellProjectile: a flying spell that can follow a target and stops at the first living entity it meets.
package net.spell_engine.entity;

import net.minecraft.SimpleRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

import net.minecraft.class_1297;
import net.minecraft.class_1676;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.utils.VectorHelper;

public class SpellProjectile extends class_1676 {
    public static final class_2960 ID = class_2960.method_60655("spell_engine", "spell_projectile");
    /** The entity type "spell_engine:spell_projectile", registered when this class loads. */
    public static final class_1299<SpellProjectile> ENTITY_TYPE = registerType();
    /** Ticks a projectile flies before it is discarded. */
    public static final int LIFETIME = 200;

    private class_6880<Spell> spellEntry;
    private class_1297 followedTarget;
    private float homingAngle;
    private class_1297 hitEntity;

    public SpellProjectile(class_1299<?> type, class_1937 world) { super(type, world); }

    /**
     * A projectile of the spell cast by the caster: starts at the caster's mid-height, flies with the
     * given velocity, turns toward a followed target by the spell's projectile homing_angle per tick.
     */
    public SpellProjectile(class_1937 world, class_1309 caster, class_6880<Spell> spell, class_243 velocity) {
        this(ENTITY_TYPE, world);
        this.spellEntry = spell;
        method_7432(caster);
        class_243 pos = caster.method_19538();
        method_5814(pos.field_1352, pos.field_1351 + caster.method_17682() / 2.0 - method_17682() / 2.0, pos.field_1350);
        method_18799(velocity);
        Spell.Delivery deliver = spell == null ? null : spell.comp_349().deliver;
        this.homingAngle = deliver != null && deliver.projectile != null ? deliver.projectile.homing_angle : 0.0F;
    }

    /** Registers the entity type (once). */
    public static void bootstrap() {
    }

    private static class_1299<SpellProjectile> registerType() {
        class_1299<SpellProjectile> type = new class_1299<>(SpellProjectile::new, 0.25F, 0.25F, 1.0F);
        SimpleRegistry.of(class_7923.field_41177).register(ID, type);
        return type;
    }

    public class_6880<Spell> getSpellEntry() { return spellEntry; }
    public class_1297 getFollowedTarget() { return followedTarget; }
    public void setFollowedTarget(class_1297 target) { this.followedTarget = target; }
    /** The living entity this projectile stopped at, or null. */
    public class_1297 getHitEntity() { return hitEntity; }

    /** tick: follow the target, move, then stop at the first living entity (not the owner) on the way. */
    @Override
    public void method_5773() {
        if (method_31481()) return;
        followTarget();
        class_243 start = method_19538();
        super.method_5773();
        class_1297 hit = firstHit(start, method_19538());
        if (hit != null) {
            hitEntity = hit;
            method_31472();
        } else if (field_6012 >= LIFETIME) {
            method_31472();
        }
    }

    /** Turns the velocity toward the followed target (alive) by the homing angle; nothing without one. */
    public void followTarget() {
        class_1297 target = followedTarget;
        if (target == null || !target.method_5805() || homingAngle <= 0.0F) return;
        class_243 to = target.method_19538().method_1031(0, target.method_17682() / 2.0, 0)
                .method_1020(method_19538().method_1031(0, method_17682() / 2.0, 0));
        class_243 turned = VectorHelper.rotateTowards(method_18798(), to, homingAngle);
        if (turned.method_1027() > 0) {
            method_18799(turned);
            field_6037 = true;
        }
    }

    private class_1297 firstHit(class_243 from, class_243 to) {
        if (method_37908() == null) return null;
        class_243 step = to.method_1020(from);
        int samples = Math.max(1, (int) Math.ceil(step.method_1033() / 0.1));
        double half = method_17681() / 2.0;
        for (int i = 1; i <= samples; i++) {
            class_243 at = from.method_1031(step.field_1352 * i / samples, step.field_1351 * i / samples, step.field_1350 * i / samples);
            class_238 box = new class_238(at.field_1352 - half, at.field_1351, at.field_1350 - half,
                    at.field_1352 + half, at.field_1351 + method_17682(), at.field_1350 + half);
            for (class_1309 living : method_37908().method_8390(class_1309.class, box,
                    e -> e != method_24921() && e.method_5805())) {
                // Stops where it met the entity.
                method_5814(at.field_1352, at.field_1351, at.field_1350);
                return living;
            }
        }
        return null;
    }
}
