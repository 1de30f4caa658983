/*
 * Runs the mod with garnovel_affixes and garnovel_worldology reported as loaded and checks what it
 * does with them: a level gate on rare weapons, enhancement and equipment score in the sync and
 * combat power, affix scaling for plain gear and off-class gear, and mirroring of the worldology
 * level and XP. Each test starts its own host with CONFIG under a different player name, so no
 * player state carries over between tests; only the loaded-mods list, set before all tests, is
 * shared.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.EnhancementHelper;
import com.garnovel.garnovel_affixes.Rarity;
import com.garnovel.garnovel_affixes.api.CombatPowerApi;
import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.growthology.api.GrowthologyApi;
import com.garnovel.growthology.network.GrowthSyncPayload;
import com.garnovel.growthology.network.RequestGrowthSyncPayload;
import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.CombatPower;
import com.garnovel.worldology.SeasonLink;
import com.garnovel.worldology.progress.PlayerProgress;
import com.garnovel.worldology.progress.WorldProgressState;
import java.util.List;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** garnovel_affixes and garnovel_worldology count as loaded, so the mod reaches them by reflection. */
class OtherModsTest {
    /**
     * Mage gear is a stick while warrior gear is the swords tag, so a diamond sword counts as
     * warrior gear; m1 carries the class:mage tag and is the only node past the root.
     */
    static final String CONFIG = """
            {"expandedDefaultTreeApplied": true,
             "classes": [{"id": "mage", "name": "Mage", "gear": ["minecraft:stick"]},
                         {"id": "warrior", "name": "Warrior", "gear": ["#minecraft:swords"]}],
             "talentTree": {"nodes": [
               {"id": "root", "root": true, "cost": 0, "connections": ["m1"]},
               {"id": "m1", "tags": ["class:mage"], "effects": [{"target": "minecraft:generic.luck", "amount": 1}]}]}}""";

    @BeforeAll
    static void loadMods() {
        FabricLoaderImpl.INSTANCE.setLoadedMods(List.of("garnovel_affixes", "garnovel_worldology"));
    }

    /**
     * Puts a diamond sword in hand and sets its rarity through AffixHelper, returning the stack
     * method_6047 gives back so tests can change it further.
     */
    private static class_1799 holdSword(Host host, Rarity rarity) {
        host.hold("minecraft:diamond_sword");
        class_1799 sword = host.player().method_6047();
        AffixHelper.setRarity(sword, rarity);
        return sword;
    }

    @Test
    void weaponsAboveTheLevelRefuseUseAndAttack() {
        Host host = ServerTestSupport.start("Steve", true, CONFIG);
        holdSword(host, Rarity.LEGENDARY);
        class_1309 zombie = spawn(host, "zombie");
        // Below level 31, use and attack both return field_5814, the message names the level
        // needed, and the zombie's method_6032 stays at 20.
        assertEquals(class_1269.field_5814, host.use().method_5467());
        assertEquals("Legendary weapons need Growth level 31", TestHost.lastMessage(host));
        assertEquals(class_1269.field_5814, host.attack(zombie));
        assertEquals(20.0F, zombie.method_6032());

        GrowthService.setLevel(host.player(), 31);
        // At level 31 the same sword goes through: field_5811 is returned and the zombie drops
        // from 20 to 13.
        assertEquals(class_1269.field_5811, host.attack(zombie));
        assertEquals(13.0F, zombie.method_6032());
        assertEquals(class_1269.field_5811, host.use().method_5467());
    }

    @Test
    void enhancementGoesToTheSyncAndGearScoreIntoCombatPower() {
        Host host = ServerTestSupport.start("Alex", true, CONFIG);
        class_1799 sword = holdSword(host, Rarity.LEGENDARY);
        EnhancementHelper.setEnhanceLevel(sword, 3);
        // The request makes the server send a fresh GrowthSyncPayload, which sync reads as the
        // last one sent.
        send(host, RequestGrowthSyncPayload.CODEC, new RequestGrowthSyncPayload());
        assertEquals(3, sync(host).enhancementTier());
        // The gear part is garnovel_affixes' equipment score.
        assertEquals(CombatPowerApi.equipment(host.player()), CombatPower.compute(host.player()).gear());
        class_1799 ring = new class_1799(Host.item("minecraft:emerald"));
        AccessoriesCompat.addAccessory(host.player(), ring);

        // Plain gear switches the affixes of held, worn and accessory stacks off.
        GrowthologyApi.setPlainGear(host.player(), true);
        host.tick(10);
        assertEquals(List.of(0.0, 0.0), List.of(AffixHelper.gearScale(sword), AffixHelper.gearScale(ring)));
        GrowthologyApi.setPlainGear(host.player(), false);
        host.tick(10);
        assertEquals(List.of(1.0, 1.0), List.of(AffixHelper.gearScale(sword), AffixHelper.gearScale(ring)));

        // A mage holding a warrior's sword keeps a fifth of its affixes.
        GrowthService.setLevel(host.player(), 30);
        talent(host, "m1", 1);
        host.tick(10);
        assertEquals(0.2, AffixHelper.gearScale(sword), 1e-9);
    }

    @Test
    void worldologyGivesTheTierNameAndWhenSyncedItsLevelAndXp() {
        Host host = ServerTestSupport.start("Ann", true, CONFIG);
        // The worldology record is fetched or created under the player's method_5667 key and given
        // level 12 and 40 XP before any sync is asked for.
        PlayerProgress progress = WorldProgressState.get(host.server()).getOrCreate(host.player().method_5667());
        progress.setLevel(12);
        progress.setExp(40);
        send(host, RequestGrowthSyncPayload.CODEC, new RequestGrowthSyncPayload());
        assertEquals("Wildlands", sync(host).worldTierName());
        assertFalse(sync(host).worldologyMirrored());
        // Before mirroring is switched on, the sync takes only the tier name from worldology;
        // totalLevel is still the mod's own 1.
        assertEquals(1, sync(host).totalLevel());

        // The flag is set on the live config object the mod returns, so it takes effect without
        // restarting the host.
        config().syncWithWorldology = true;
        host.kill(spawn(host, "zombie"));
        // Right after the kill the mod's own experience stays 0 while mirroring is on.
        assertEquals(0, data(host).getExperience());
        host.tick(20);
        assertEquals(12, data(host).getTotalLevel());
        assertEquals(40, data(host).getExperience());
        GrowthSyncPayload sync = sync(host);
        assertTrue(sync.worldologyMirrored());
        // After a tick the mirrored values show in both the data and the sync: level 12, 40 XP and
        // 1200 needed for the next level.
        assertEquals(List.of(12, 40, 1200), List.of(sync.totalLevel(), sync.experience(), sync.nextLevelXp()));

        // XP granted through SeasonLink lands in the mirrored count: 40 + 30 = 70 after the next
        // ticks.
        SeasonLink.grant(host.player(), 30);
        host.tick(20);
        assertEquals(70, data(host).getExperience());
    }
}
