/*
 * Checks that the talent effects defined in TREE reach the game through the hooks the agent
 * applies: jump height, tool break speed, damage taken and dealt with their triggers, and XP for
 * hostile mobs coming near. One host is started for the whole class at Growth level 18. Each test
 * learns talents by command, then reads the changed numbers back from the player, a zombie or the
 * experience counter. The static host is never reset between tests, so talents learned in one test
 * stay learned in the tests that run after it.
 */
package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.progression.GrowthService;
import net.fabricmc.loader.impl.host.Host;
import net.fabricmc.loader.impl.mixin.MixinAgent;
import net.minecraft.class_1309;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jump, tool-speed and damage hooks, through the mixins the agent applies. */
class MixinJobsTest {
    /**
     * The root links to all six nodes, so each can be bought with one command; the amounts here
     * are the factors the assertions multiply by, such as 0.5 on jump and 1.0 on axes.
     */
    private static final String TREE = """
            {"talentTree": {"nodes": [
              {"id": "origin", "root": true, "type": "root", "cost": 0, "connections": ["guard", "fury", "leap", "dig", "sense", "sense2"]},
              {"id": "guard", "effects": [{"kind": "damage_reduction_percent", "amount": 0.25},
                {"kind": "heal_self", "trigger": "on_damage_taken", "amount": 1}]},
              {"id": "fury", "effects": [{"kind": "outgoing_damage_percent", "amount": 0.5},
                {"kind": "growth_experience", "trigger": "on_damage_dealt", "amount": 3}]},
              {"id": "leap", "effects": [{"kind": "jump_height_percent", "amount": 0.5}]},
              {"id": "dig", "effects": [{"kind": "tool_speed_percent", "target": "pickaxe", "amount": 0.5},
                {"kind": "tool_speed_percent", "target": "axe", "amount": 1.0}]},
              {"id": "sense", "effects": [{"kind": "growth_experience", "trigger": "on_proximity", "amount": 7,
                "conditions": [{"type": "mob_entered_range", "radius": 8, "entityType": "hostile"}]}]},
              {"id": "sense2", "effects": [{"kind": "growth_experience", "trigger": "on_proximity", "amount": 5,
                "conditions": [{"type": "mob_entered_range", "radius": 8, "entityType": "hostile"}]}]}
            ]}}""";
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(TestHost.dirWithConfig(TREE), true);
        host.command("growthology setlevel 18");
        // A hook that failed to apply is reported here rather than as a wrong number in a later
        // test; the error list becomes the failure message.
        assertTrue(MixinAgent.errors().isEmpty(), MixinAgent.errors().toString());
    }

    /**
     * Experience is read fresh from GrowthService on each call, so tests compare a value taken
     * before an action with one taken after it.
     */
    private static int xp() {
        return GrowthService.getData(host.player()).getExperience();
    }

    @Test
    void jumpHeightRaisesOnlyThePlayersJump() {
        host.jump();
        // With no talent the value is 0.42; after leap's 0.5 it must be 0.42 × 1.5 = 0.63.
        assertEquals(0.42, host.player().method_18798().field_1351, 1e-6);
        host.command("growthology talent leap 1");
        host.jump();
        assertEquals(0.63, host.player().method_18798().field_1351, 1e-6);
        // A zombie jumping after leap is learned still gets 0.42, which shows the bonus is tied to
        // the player who owns the talent.
        class_1309 zombie = (class_1309) host.spawn("zombie", 3);
        zombie.method_6043();
        assertEquals(0.42, zombie.method_18798().field_1351, 1e-6);
    }

    @Test
    void toolSpeedRaisesPickaxesAndAxesOnLogsOnly() {
        host.command("growthology talent dig 1");
        host.hold("iron_pickaxe");
        // Both raised values fit a base of 6: 6 × 1.5 = 9 for the pickaxe's 0.5 and 6 × 2 = 12 for
        // the axe's 1.0 on a log, while the axe on stone gets no bonus and stays at 1.0.
        assertEquals(9.0F, host.breakSpeed("stone"));
        host.hold("iron_axe");
        assertEquals(12.0F, host.breakSpeed("oak_log"));
        assertEquals(1.0F, host.breakSpeed("stone"));
    }

    @Test
    void damageIsReducedAndRaisedAndFiresItsTriggers() {
        host.hold("air");
        host.player().method_6033(20.0F);
        host.damagePlayer(8.0F, "zombie");
        assertEquals(12.0F, host.player().method_6032());
        host.command("growthology talent guard 1");
        host.command("growthology talent fury 1");
        host.player().method_6033(20.0F);
        host.damagePlayer(8.0F, "zombie");
        // 8 less a quarter, then on_damage_taken heals 1.
        assertEquals(15.0F, host.player().method_6032());

        int before = xp();
        class_1309 zombie = (class_1309) host.spawn("zombie", 2);
        host.attack(zombie);
        // Bare hand: 1 damage, raised by half; on_damage_dealt gives 3 XP.
        assertEquals(18.5F, zombie.method_6032());
        assertEquals(before + 3, xp());
    }

    @Test
    void proximityTriggerSeesArrivals() {
        host.command("growthology talent sense 1");
        host.command("growthology talent sense2 1");
        // Ticking before the baseline is read keeps XP from earlier ticks out of the 7 + 5 = 12
        // that the skeleton's arrival must add.
        host.tick(40);
        int before = xp();
        host.spawn("skeleton", 4);
        host.tick(20);
        // Both talents watch the same shape of condition, and each sees the arrival.
        assertEquals(before + 12, xp());
        // Another 20 ticks add nothing, so a mob that stays in range is counted once, on arrival,
        // not on every tick.
        host.tick(20);
        assertEquals(before + 12, xp());
    }
}
