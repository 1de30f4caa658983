/*
 * Exercises GrowthologyApi against a started test server: the suspend and plain-gear toggles, the
 * level-based values, combat power and its ranking, and exporting and importing player data. Each
 * test starts its own host with one player, sets the level through GrowthService and spends points
 * with the shared skill helper. It then reads the results back through attributes, the API and the
 * synced data.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.growthology.api.GrowthologyApi;
import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.CombatPower;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.LocalConnection;
import net.minecraft.VanillaContent;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

class ApiTest {
    @Test
    void suspendingDropsTheBuffsUntilResumedAndPlainGearRestoresDefaultModifiers() {
        Host host = ServerTestSupport.start("Steve", true, null);
        class_3222 player = host.player();
        GrowthService.setLevel(player, 30);
        skill(host, "vitality", 2);
        // Two vitality levels put max health 3 above the base 20. Suspending removes them at once,
        // and twenty ticks later they are still gone, so ticking does not bring them back while
        // the player is suspended.
        assertEquals(23.0, attribute(player, "generic.max_health"), 1e-9);
        GrowthologyApi.setSuspended(player, true);
        assertTrue(GrowthologyApi.isSuspended(player));
        assertEquals(20.0, attribute(player, "generic.max_health"), 1e-9);
        host.tick(20);
        assertEquals(20.0, attribute(player, "generic.max_health"), 1e-9);
        GrowthologyApi.setSuspended(player, false);
        // Resuming restores the 23 without any ticking in between.
        assertEquals(23.0, attribute(player, "generic.max_health"), 1e-9);

        // A sword whose stack carries +10 attack instead of the item's default +6.
        class_1799 sword = new class_1799(Host.item("minecraft:diamond_sword"));
        // The component replaces the sword's attack modifiers with a single +10 in the main hand.
        // Held, the sword gives 1 base + 10 = 11; with plain gear it falls back to the item's
        // default +6, giving 7.
        sword.method_57379(class_9334.field_49636, class_9285.field_49326.with(VanillaContent.ATTACK_DAMAGE,
                new class_1322(class_2960.method_60654("base_attack_damage"), 10, class_1322.class_1323.field_6328), class_1304.field_6173));
        player.method_31548().method_5447(player.method_31548().field_7545, sword);
        host.tick(10);
        assertEquals(11.0, attribute(player, "generic.attack_damage"), 1e-9);
        GrowthologyApi.setPlainGear(player, true);
        assertTrue(GrowthologyApi.isPlainGear(player));
        host.tick(10);
        assertEquals(7.0, attribute(player, "generic.attack_damage"), 1e-9);
        GrowthologyApi.setPlainGear(player, false);
        host.tick(10);
        assertEquals(11.0, attribute(player, "generic.attack_damage"), 1e-9);
    }

    @Test
    void levelAffixWeightCombatPowerAndRanking() {
        Host host = ServerTestSupport.start("Alex", true, null);
        class_3222 player = host.player();
        GrowthService.setLevel(player, 49);
        assertEquals(49, GrowthologyApi.getTotalLevel(player));
        // The high-quality affix weight steps from 1.0 at level 49 to 1.15 at level 50.
        assertEquals(1.0, GrowthologyApi.getAffixHighQualityWeightMultiplier(player));
        GrowthService.setLevel(player, 50);
        assertEquals(1.15, GrowthologyApi.getAffixHighQualityWeightMultiplier(player));

        // World part 100 + 23 per level above 10, tier part 230 per threshold reached (31).
        assertEquals(100 + 23 * 40 + 230, GrowthologyApi.getCombatPower(player));
        // The API value is the same total that CombatPower.compute reports, 100 + 920 + 230 = 1250
        // at level 50.
        assertEquals(CombatPower.compute(player).total(), GrowthologyApi.getCombatPower(player));
        UUID other = UUID.randomUUID();
        host.server().connect(new LocalConnection(), other, "Lee");
        // The ranking stays empty until the server has ticked, even with two players online, so it
        // is filled on ticks rather than on each call. After 100 ticks it lists players highest
        // first: the host's player at 1250, then the new player at 100.
        assertEquals(Map.of(), GrowthologyApi.getCombatPowerRanking(host.server()));
        host.tick(100);
        Map<UUID, Integer> ranking = GrowthologyApi.getCombatPowerRanking(host.server());
        assertEquals(List.of(player.method_5667(), other), List.copyOf(ranking.keySet()));
        assertEquals(List.of(1250, 100), List.copyOf(ranking.values()));
    }

    @Test
    void exportedDataImportsBackAndAnEmptyImportChangesNothing() {
        Host host = ServerTestSupport.start("Sam", true, null);
        class_3222 player = host.player();
        GrowthService.setLevel(player, 30);
        skill(host, "attack", 3);
        class_2487 exported = GrowthologyApi.exportPlayerData(player);

        // Clearing attack and dropping to level 5 changes both the skill and the level, which the
        // import must restore.
        skill(host, "attack", Integer.MIN_VALUE);
        GrowthService.setLevel(player, 5);
        GrowthologyApi.importPlayerData(player, exported);
        assertEquals(30, data(host).getTotalLevel());
        assertEquals(Map.of("attack", 3), sync(host).skillLevels());
        // attack: 0.15 per level on the base 1.
        assertEquals(1.45, attribute(player, "generic.attack_damage"), 1e-9);

        // An empty compound is accepted: the level stays 30 and the stored data is still there to
        // export.
        GrowthologyApi.importPlayerData(player, new class_2487());
        assertEquals(30, data(host).getTotalLevel());
        assertFalse(GrowthologyApi.exportPlayerData(player).method_33133());
    }
}
