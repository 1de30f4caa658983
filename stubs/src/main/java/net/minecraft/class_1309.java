// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, attributes, equipment,
// status effects, damage with armor, death and jumping.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1304, class_1799> appliedEquipment = new EnumMap<>(class_1304.class);
    private float health;
    private boolean dead;
    private class_1309 attacking;
    private class_1282 lastDamageSource;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        method_5996(VanillaContent.MAX_HEALTH).method_6192(type.maxHealth());
        this.health = method_6063();
    }

    /** getHealth */
    public float method_6032() { return health; }
    /** setHealth */
    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }
    /** getMaxHealth */
    public float method_6063() { return (float) method_5996(VanillaContent.MAX_HEALTH).method_6194(); }
    /** isDead */
    public boolean method_29504() { return dead || health <= 0.0F; }
    @Override
    public boolean method_5805() { return super.method_5805() && !method_29504(); }

    /** heal */
    public void method_6025(float amount) {
        if (method_6032() > 0.0F) method_6033(method_6032() + amount);
    }

    /** getMainHandStack */
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    /** getEquippedStack */
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    /** equipStack */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
        syncEquipmentModifiers();
    }

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** getAttributeInstance: every registered attribute has an instance */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        // Any attribute gets an instance in this stub, while the game gives null for an attribute
        // the entity type does not have.
        return attributes.computeIfAbsent(attribute, class_1324::new);
    }

    /** getAttributeValue */
    public double method_45325(class_6880<class_1320> attribute) { return method_5996(attribute).method_6194(); }

    /** Applies the equipped stacks' attribute modifiers, as the game does when equipment changes. */
    public void syncEquipmentModifiers() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot);
            class_1799 before = appliedEquipment.getOrDefault(slot, class_1799.field_8037);
            if (now == before) continue;
            before.method_57825(class_9334.field_49636, class_9285.field_49326)
                    .method_57482(slot, (attribute, modifier) -> method_5996(attribute).method_6200(modifier.comp_2447()));
            now.method_57825(class_9334.field_49636, class_9285.field_49326).method_57482(slot, (attribute, modifier) -> {
                class_1324 instance = method_5996(attribute);
                instance.method_6200(modifier.comp_2447());
                instance.method_26835(modifier);
            });
            appliedEquipment.put(slot, now);
        }
    }

    /** hasStatusEffect */
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    /** getStatusEffect */
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }
    /** getStatusEffects */
    public Collection<class_1293> method_6026() { return effects.values(); }
    /** removeStatusEffect */
    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }
    /** addStatusEffect: replaces a weaker or shorter instance */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        // In the game, a weaker but longer instance is kept hidden and resumes when the stronger
        // one ends; this stub drops it.
        class_1293 current = effects.get(effect.method_5579());
        if (current != null && (current.method_5578() > effect.method_5578()
                || current.method_5578() == effect.method_5578() && current.method_5584() >= effect.method_5584())) {
            return false;
        }
        effects.put(effect.method_5579(), effect);
        return true;
    }

    /** getAttacking: the last entity this one attacked */
    public class_1309 method_6052() { return attacking; }
    public void setAttacking(class_1309 target) { this.attacking = target; }
    /** getRecentDamageSource */
    public class_1282 method_6081() { return lastDamageSource; }
    /** getArmor */
    public int method_6096() { return (int) Math.floor(method_45325(VanillaContent.ARMOR)); }

    /** damage: armor reduces the amount; reaching zero health kills */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // This stub applies no hurt cooldown, resistance, absorption or enchantment protection,
        // unlike the game; only armor and toughness reduce the damage.
        if (method_37908().field_9236 || method_29504() || amount <= 0.0F) return false;
        float armor = method_6096();
        float toughness = (float) method_45325(VanillaContent.ARMOR_TOUGHNESS);
        float reduction = Math.min(20.0F, Math.max(armor / 5.0F, armor - 4.0F * amount / (toughness + 8.0F)));
        float taken = amount * (1.0F - reduction / 25.0F);
        lastDamageSource = source;
        method_6033(method_6032() - taken);
        if (method_6032() <= 0.0F) method_6078(source);
        return true;
    }

    /** onDeath: Fabric's AFTER_DEATH fires on the server */
    public void method_6078(class_1282 source) {
        if (dead) return;
        dead = true;
        // The game also drops loot and experience here; this stub drops nothing.
        if (!method_37908().field_9236) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    /** A flat world with its ground at y = 0: falling speeds up by 0.08 a tick until the entity lands. */
    private void applyGravity() {
        class_243 velocity = method_18798();
        if (method_23318() <= 0.0 && velocity.field_1351 <= 0.0) {
            method_5814(method_23317(), 0.0, method_23321());
            method_18800(velocity.field_1352, 0.0, velocity.field_1350);
            onGround = true;
        } else {
            method_18800(velocity.field_1352, (velocity.field_1351 - 0.08) * 0.98, velocity.field_1350);
            onGround = false;
        }
    }

    /** jump: the jump strength sets the upward velocity */
    public void method_6043() {
        class_243 velocity = method_18798();
        // Jump boost and the sprinting push forward are ignored here, unlike the game.
        method_18800(velocity.field_1352, method_45325(VanillaContent.JUMP_STRENGTH), velocity.field_1350);
        onGround = false;
    }

    /** updateAttributes: as on each tick, health drops to a lowered maximum. */
    public void updateAttributes() {
        if (health > method_6063()) health = method_6063();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        updateAttributes();
        applyGravity();
        syncEquipmentModifiers();
        effects.values().removeIf(effect -> !effect.method_5585());
        // The game removes a dead mob only after its death animation of about 20 ticks, while this
        // stub removes it in the same tick.
        if (method_29504() && !(this instanceof class_1657)) method_31472();
    }
}
