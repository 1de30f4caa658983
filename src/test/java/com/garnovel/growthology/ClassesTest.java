/*
 * Checks the class rules that class-tagged talents drive: which class a player has, which talents
 * they may learn, how another class's gear cuts XP and bonuses, and how the power command reports
 * combat power. All three tests use CONFIG, in which the warrior owns swords and an armor bonus
 * and the mage owns a stick and an iron helmet. Each test starts its player at level 30 so that
 * points are available.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.PlayerClasses;
import com.garnovel.worldology.SeasonLink;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.LocalConnection;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

class ClassesTest {
    /**
     * The root links to three single-rank talents: w1 and the ultimate w_ult are tagged warrior
     * and m1 is tagged mage, so buying from both sides gives a mixed set.
     */
    static final String CONFIG = """
            {"expandedDefaultTreeApplied": true,
             "classes": [
               {"id": "warrior", "name": "Warrior", "gear": ["#minecraft:swords"], "bonus": {"minecraft:generic.armor": 2}},
               {"id": "mage", "name": "Mage", "gear": ["minecraft:stick", "minecraft:iron_helmet"]}],
             "talentTree": {"nodes": [
               {"id": "root", "root": true, "cost": 0, "connections": ["w1", "w_ult", "m1"]},
               {"id": "w1", "tags": ["class:warrior"], "effects": [{"target": "minecraft:generic.max_health", "amount": 4}]},
               {"id": "w_ult", "tags": ["class:warrior", "ultimate"], "effects": [{"target": "minecraft:generic.luck", "amount": 1}]},
               {"id": "m1", "tags": ["class:mage"], "effects": [{"target": "minecraft:generic.luck", "amount": 1}]}]}}""";

    private static Host start(String player) {
        Host host = ServerTestSupport.start(player, true, CONFIG);
        GrowthService.setLevel(host.player(), 30);
        return host;
    }

    @Test
    void classTaggedTalentsGiveTheClassAndItsLearningRules() {
        Host host = start("Steve");
        host.tick(10);
        // With no class-tagged talent the class message names Freelancer, and a single warrior
        // talent is enough to become Warrior.
        assertEquals("Class: Freelancer", TestHost.lastMessage(host));
        talent(host, "w1", 1);
        host.tick(10);
        assertEquals("Class: Warrior", TestHost.lastMessage(host));
        assertEquals("warrior", PlayerClasses.classOf(data(host)));

        // Mixed classes have no class, and an ultimate needs a pure one.
        talent(host, "m1", 1);
        host.tick(10);
        assertEquals("Class: Freelancer", TestHost.lastMessage(host));
        talent(host, "w_ult", 1);
        assertEquals(0, data(host).getTalentRank("w_ult"));
        // Refunding m1 makes the set purely warrior again, so w_ult is then accepted.
        talent(host, "m1", -1);
        talent(host, "w_ult", 1);
        assertEquals(1, data(host).getTalentRank("w_ult"));
        // Another class's ultimate now locks every mage node.
        talent(host, "m1", 1);
        assertEquals(Map.of("w1", 1, "w_ult", 1), data(host).getTalentRanks());
    }

    @Test
    void anotherClassesGearCutsXpAndBonusesAndWornGearIsScaled() {
        Host host = start("Alex");
        talent(host, "w1", 1);
        host.hold("minecraft:diamond_sword");
        host.tick(10);
        // Own gear: the class bonus on top of the talent.
        assertEquals(2.0, attribute(host.player(), "generic.armor"), 1e-9);
        // 24 is the base 20 plus w1's +4, and the armor 2 comes from the warrior bonus while a
        // sword is held.
        assertEquals(24.0, attribute(host.player(), "generic.max_health"), 1e-9);

        host.hold("minecraft:stick");
        host.tick(10);
        assertEquals(0.0, attribute(host.player(), "generic.armor"), 1e-9);
        // Holding the mage's stick drops the class armor bonus to 0 and halves w1's +4 to +2,
        // giving 22.
        assertEquals(22.0, attribute(host.player(), "generic.max_health"), 1e-9);
        host.kill(spawn(host, "zombie"));
        // XP from the kill is cut as well, and SeasonLink.xp shows the same halving applied to 7.
        assertEquals(5, data(host).getExperience());
        // 7 at 0.5 rounds half-up to 4.
        assertEquals(4, SeasonLink.xp(host.player(), 7));

        // Worn mage armor keeps a fifth of its +2 armor.
        host.hold("minecraft:diamond_sword");
        host.player().method_5673(class_1304.field_6169, new class_1799(Host.item("minecraft:iron_helmet")));
        host.tick(10);
        // 2.4 is the warrior bonus 2 plus a fifth of the helmet's +2, that is 0.4. With a sword
        // back in hand, XP is no longer cut, so 10 stays 10.
        assertEquals(2.4, attribute(host.player(), "generic.armor"), 1e-9);
        assertTrue(TestHost.messages(host).contains("Other-class gear: its affixes and attributes work at 20%."));
        assertEquals(10, SeasonLink.xp(host.player(), 10));
    }

    @Test
    void powerCommandShowsThePartsAndTheRanking() {
        Host host = start("Kim");
        talent(host, "w1", 1);
        skill(host, "vitality", 2);
        host.command("/growthology power");
        // 3574 is the sum of the listed parts: 0 + 7 + 7 + 0 + 560 + 0 + 3000. A world part of 560
        // fits 100 + 23 × 20 at level 30. The rank shows a dash until the ranking has been built
        // on ticks.
        assertEquals("Kim - Combat Power 3574 (rank -): gear 0, body 7, talents 7, skills 0, world 560, tier 0, class 3000",
                TestHost.lastMessage(host));

        host.server().connect(new LocalConnection(), UUID.randomUUID(), "Lee");
        // After 100 ticks with a second player, the ranking puts the host's player first and the
        // newcomer, at 100, second. Passing a name reports that other player instead.
        host.tick(100);
        host.command("/growthology power");
        assertTrue(TestHost.lastMessage(host).startsWith("Kim - Combat Power 3574 (rank #1)"), TestHost.lastMessage(host));
        host.command("/growthology power Lee");
        assertTrue(TestHost.lastMessage(host).startsWith("Lee - Combat Power 100 (rank #2)"), TestHost.lastMessage(host));
    }
}
