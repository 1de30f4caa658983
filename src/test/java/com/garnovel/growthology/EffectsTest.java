/*
 * Checks that talent node effects act in a running server. The cases are passive attribute bonuses
 * and regeneration, on-kill and on-attack triggers with timed bonuses and cooldowns, and item-use,
 * block-break and skill learn or remove triggers with their conditions and chances. TREE replaces
 * the talent tree with a root linked to one node per case. start raises a non-operator to level 30
 * and buys the named nodes. Attribute values are read both from the player and from the sync
 * payload, so the two must agree.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.growthology.network.GrowthSyncPayload;
import com.garnovel.growthology.progression.GrowthService;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class EffectsTest {
    static final String TREE = """
            {"expandedDefaultTreeApplied": true, "talentTree": {"nodes": [
              {"id": "root", "root": true, "cost": 0,
               "connections": ["armor", "regen", "kill", "hit", "use", "dig", "learn", "unlearn"]},
              {"id": "armor", "maxRank": 3, "effects": [
                {"target": "minecraft:generic.armor", "amountPerLevel": 2}]},
              {"id": "regen", "effects": [{"kind": "regen_flat_per_second", "amount": 2}]},
              {"id": "kill", "effects": [
                {"kind": "heal_self", "trigger": "on_kill", "amount": 8, "multipliers": [{"type": "missing_health_percent"}]},
                {"trigger": "on_kill", "target": "minecraft:generic.armor_toughness", "amount": 5, "activeDurationTicks": 40}]},
              {"id": "hit", "effects": [
                {"kind": "damage_target", "trigger": "on_attack", "amount": 5, "cooldownTicks": 40,
                 "conditions": [{"type": "target_available"}]},
                {"kind": "status_effect_target", "trigger": "on_attack", "registryId": "minecraft:slowness", "durationTicks": 60}]},
              {"id": "use", "effects": [
                {"kind": "status_effect_self", "trigger": "on_item_use", "target": "minecraft:speed", "stackAmplifier": true, "maxAmplifier": 2},
                {"kind": "growth_experience", "trigger": "on_item_use", "amount": 50, "chance": 0.0}]},
              {"id": "dig", "effects": [
                {"kind": "growth_experience", "trigger": "on_block_break", "amount": 7, "conditions": [{"type": "sneaking"}]}]},
              {"id": "learn", "effects": [{"kind": "hunger", "trigger": "on_skill_learned", "amount": 4}]},
              {"id": "unlearn", "effects": [{"kind": "command", "trigger": "on_skill_removed", "command": "growthology addxp 3"}]}]}}""";

    /** A non-operator at level 30 (ten talent points) who owns these nodes. */
    private static Host start(String player, String... nodes) {
        Host host = ServerTestSupport.start(player, false, TREE);
        GrowthService.setLevel(host.player(), 30);
        // Integer.MAX_VALUE asks for as many ranks as allowed; armor, with maxRank 3 and 2 per
        // rank, ends at 6 in the respawn test.
        for (String node : nodes) talent(host, node, Integer.MAX_VALUE);
        return host;
    }

    private static double snapshot(Host host, String id) {
        // Reads one attribute's value from the latest sync payload and throws if that id is
        // absent.
        return sync(host).attributes().stream().filter(a -> a.id().equals(id)).mapToDouble(GrowthSyncPayload.AttributeSnapshot::value).findFirst().orElseThrow();
    }

    private static class_1293 status(class_1309 entity, String id) {
        return entity.method_6112(class_7923.field_41174.method_55841(class_2960.method_60654(id)).orElseThrow());
    }

    @Test
    void passiveEffectsBecomeModifiersAndRegenHealsEverySecond() {
        Host host = start("Steve", "regen");
        host.damagePlayer(6, null);
        host.tick(19);
        // 6 damage from 20 leaves 14, and regen adds its flat 2 only when the twentieth tick
        // completes a second.
        assertEquals(14.0F, host.player().method_6032());
        host.tick(1);
        assertEquals(16.0F, host.player().method_6032());

        skill(host, "vitality", 2);
        talent(host, "armor", 3);
        // vitality: 0.5 per level times its bonus multiplier 3; the armor node: 2 per rank.
        assertEquals(23.0, attribute(host.player(), "generic.max_health"), 1e-9);
        assertEquals(6.0, attribute(host.player(), "generic.armor"), 1e-9);
        assertEquals(23.0, snapshot(host, "minecraft:generic.max_health"), 1e-9);
        assertEquals(6.0, snapshot(host, "minecraft:generic.armor"), 1e-9);
        skill(host, "vitality", Integer.MIN_VALUE);
        talent(host, "armor", -1);
        // Integer.MIN_VALUE removes every vitality level, bringing max health back to 20, while -1
        // takes off one armor rank, from 6 to 4.
        assertEquals(20.0, attribute(host.player(), "generic.max_health"), 1e-9);
        assertEquals(4.0, snapshot(host, "minecraft:generic.armor"), 1e-9);
    }

    @Test
    void respawnReappliesTheTalentBonuses() {
        Host host = start("Sam", "armor");
        class_1309 before = host.player();
        host.respawn(false);
        assertNotSame(before, host.player());
        // The new player object carries the 6 armor from three ranks, so the node bonus is applied
        // again to the respawned player.
        assertEquals(6.0, attribute(host.player(), "generic.armor"), 1e-9);
    }

    @Test
    void killAndAttackTriggersHealDamageAndGrantTimedBonusesWithCooldowns() {
        Host host = start("Alex", "kill", "hit");
        host.damagePlayer(10, null);
        host.kill(spawn(host, "cow"));
        // 8 times the missing half of the health.
        assertEquals(14.0F, host.player().method_6032());
        // The on-kill toughness bonus lasts 40 ticks: it is still 5 after 20 ticks and gone after
        // 40.
        assertEquals(5.0, attribute(host.player(), "generic.armor_toughness"), 1e-9);
        host.tick(20);
        assertEquals(5.0, attribute(host.player(), "generic.armor_toughness"), 1e-9);
        host.tick(20);
        assertEquals(0.0, attribute(host.player(), "generic.armor_toughness"), 1e-9);

        class_1309 zombie = spawn(host, "zombie");
        host.attack(zombie);
        // Each plain hit takes 1. The first hit adds the 5-point effect (20 to 14) and 60 ticks of
        // slowness. The second falls inside the 40-tick cooldown (down to 13), and after 40 ticks
        // the effect fires again (down to 7).
        assertEquals(14.0F, zombie.method_6032());
        assertEquals(60, status(zombie, "slowness").method_5584());
        host.attack(zombie);
        assertEquals(13.0F, zombie.method_6032());
        host.tick(40);
        host.attack(zombie);
        assertEquals(7.0F, zombie.method_6032());
    }

    @Test
    void useBreakAndSkillTriggersFollowTheirConditionsAndChance() {
        Host host = start("Sam", "use", "dig", "learn", "unlearn");
        host.use();
        host.use();
        host.use();
        host.use();
        // Each use raises speed by one amplifier step, but four uses stop at maxAmplifier 2. The
        // xp effect with chance 0.0 never fires.
        assertEquals(2, status(host.player(), "speed").method_5578());
        assertEquals(0, data(host).getExperience());

        host.breakBlock("dirt");
        assertEquals(0, data(host).getExperience());
        host.player().sneaking = true;
        // The dig effect pays its 7 xp only once the sneaking condition holds.
        host.breakBlock("dirt");
        assertEquals(7, data(host).getExperience());

        host.player().method_7344().method_7580(10);
        skill(host, "attack", 1);
        // Learning a skill triggers hunger 4 on top of the 10 set just before, giving 14.
        assertEquals(14, host.player().method_7344().method_7586());
        // The command runs with operator rights for a player who has none.
        skill(host, "attack", -1);
        // The addxp 3 command adds to the 7 from digging, giving 10, and the skill map is empty
        // again afterwards.
        assertEquals(10, data(host).getExperience());
        assertFalse(host.player().method_5687(2));
        assertTrue(data(host).getSkillLevels().isEmpty());
    }
}
