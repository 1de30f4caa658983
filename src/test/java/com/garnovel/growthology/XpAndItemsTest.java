/*
 * Checks how kills, block breaking and using the skill point item change a player's growth data,
 * which level-up payloads are sent, and which items drop or fill the ingredients tab. Each test
 * starts its own host and edits config() values before the action it checks. It then reads the
 * results through data(host), sync(host) and the payloads and messages the host recorded.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.growthology.item.GrowthologyItems;
import com.garnovel.growthology.network.GrowthLevelUpPayload;
import com.garnovel.growthology.progression.GrowthService;
import java.util.List;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7706;
import org.junit.jupiter.api.Test;

class XpAndItemsTest {
    /**
     * Searches the mob's world around the mob's bounds for class_1542 entities of the given item;
     * called after a kill, it counts what that kill dropped.
     */
    private static List<class_1542> dropsAround(class_1309 mob, class_1792 item) {
        return mob.method_37908().method_8390(class_1542.class, mob.method_5829().method_1014(0.5),
                drop -> drop.method_6983().method_31574(item));
    }

    @Test
    void killsGiveXpByMobKindAndALevelUpSendsItsPacket() {
        Host host = ServerTestSupport.start("Steve", true, null);
        host.kill(spawn(host, "zombie"));
        // A zombie kill grants 10 experience; the next asserts show that a cow adds 1 and an iron
        // golem adds nothing.
        assertEquals(10, data(host).getExperience());
        host.kill(spawn(host, "cow"));
        assertEquals(11, data(host).getExperience());
        host.kill(spawn(host, "iron_golem"));
        assertEquals(11, data(host).getExperience());
        assertTrue(TestHost.sent(host, GrowthLevelUpPayload.ID, GrowthLevelUpPayload.CODEC).isEmpty());

        host.kill(spawn(host, "skeleton"));
        host.kill(spawn(host, "spider"));
        // The two hostile kills pass the first level's requirement, so the total level becomes 2
        // and 1 experience is left over.
        assertEquals(2, data(host).getTotalLevel());
        assertEquals(1, data(host).getExperience());
        // Exactly one level-up payload, built from 1 and 2, was sent across all five kills.
        assertEquals(List.of(new GrowthLevelUpPayload(1, 2)), TestHost.sent(host, GrowthLevelUpPayload.ID, GrowthLevelUpPayload.CODEC));
        assertEquals(2, sync(host).totalLevel());
    }

    @Test
    void hostileKillsDropSkillPointsByChanceAndBossesSometimesARespecPoint() {
        Host host = ServerTestSupport.start("Alex", true, null);
        // A chance of 1.0 makes the skill point drop certain, so exactly one is found and then
        // picked up.
        config().skillPointDropChance = 1.0;
        class_1309 zombie = spawn(host, "zombie");
        host.kill(zombie);
        assertEquals(1, dropsAround(zombie, GrowthologyItems.SKILL_POINT).size());
        assertEquals(1, host.pickUp().size());

        config().skillPointDropChance = 0.0;
        class_1309 other = spawn(host, "zombie");
        host.kill(other);
        // At chance 0.0 the second zombie drops nothing, so the chance is read again on each kill.
        assertEquals(0, dropsAround(other, GrowthologyItems.SKILL_POINT).size());

        // 1% per boss kill: with the fixed seed one of a bounded number of withers drops it.
        int kills = 0;
        boolean dropped = false;
        // The 2000 cap stops a drop that never happens from looping forever; the message below
        // reports how many kills were tried.
        while (!dropped && kills < 2000) {
            class_1309 wither = spawn(host, "wither");
            host.kill(wither);
            kills++;
            dropped = !dropsAround(wither, GrowthologyItems.RESPEC_POINT).isEmpty();
            host.tick(1);
        }
        assertTrue(dropped, "no respec point after " + kills + " boss kills");
        // A drop on the very first kill would point to a certain drop rather than a chance, so
        // that also fails.
        assertTrue(kills > 1, "dropped on the first kill: is the chance still 1%?");
    }

    @Test
    void pickaxesEarnMiningXpOnAnyBlockAndAxesChoppingXpOnLogsOnly() {
        Host host = ServerTestSupport.start("Sam", true, null);
        config().miningXp = 2;
        config().choppingXp = 5;
        host.hold("minecraft:iron_pickaxe");
        host.breakBlock("oak_log");
        assertEquals(2, data(host).getExperience());
        host.hold("minecraft:iron_axe");
        host.breakBlock("oak_log");
        assertEquals(7, data(host).getExperience());
        // Stone broken with the axe adds nothing, and neither does a log broken with an empty
        // hand, so the total stays at 7 (2 mining + 5 chopping).
        host.breakBlock("stone");
        host.hold("air");
        host.breakBlock("oak_log");
        assertEquals(7, data(host).getExperience());
    }

    @Test
    void theIngredientsTabHoldsTheSkillPointAndRespecPointItems() {
        ServerTestSupport.start("Lee", false, null);
        // List equality also checks order, so the tab must hold exactly these two items with the
        // skill point first.
        assertEquals(List.of(GrowthologyItems.SKILL_POINT, GrowthologyItems.RESPEC_POINT),
                ItemGroupEvents.buildEntries(class_7706.field_41062).stream().map(class_1799::method_7909).toList());
    }

    @Test
    void skillPointItemGrantsPointsRollsTheBonusAndIsUsedUpOutsideCreative() {
        Host host = ServerTestSupport.start("Kim", true, null);
        config().skillPointItemBonusTalentChance = 1.0;
        host.hold("garnovel_growthology:skill_point");
        class_1799 stack = host.player().method_6047();
        // With three items the count tracks each use: 3 to 2 to 1, still 1 after the creative use,
        // then 0.
        stack.method_7939(3);

        host.use();
        assertEquals(List.of("+1 skill point", "Bonus: +1 talent point!"), lastMessages(host, 2));
        // One use gives 1 skill point and, with the bonus chance at 1.0, also 1 talent point.
        assertEquals(1, data(host).getPointBudget(config()));
        assertEquals(1, data(host).getTalentPointBudget(config()));
        assertEquals(2, stack.method_7947());

        config().skillPointItemBonusTalentChance = 0.0;
        host.use();
        assertEquals(2, data(host).getPointBudget(config()));
        assertEquals(1, data(host).getTalentPointBudget(config()));
        assertEquals(1, stack.method_7947());

        host.player().setCreative(true);
        // In creative mode the point is still granted (budget 3), but the stack is not used up.
        host.use();
        assertEquals(3, data(host).getPointBudget(config()));
        assertEquals(1, stack.method_7947());

        // At both caps the item still says so and is still used.
        host.player().setCreative(false);
        config().skillPointItemBonusTalentChance = 1.0;
        config().skills.forEach(skill -> skill.maxLevel = 1);
        config().maxTalentPoints = 100;
        // Capping every skill at level 1 and setting the player to level 300 brings both budgets
        // to their caps.
        GrowthService.setLevel(host.player(), 300);
        host.use();
        assertEquals(List.of("Skill points are at the cap.", "Bonus talent point lost: talent points are at the cap."), lastMessages(host, 2));
        assertEquals(0, stack.method_7947());
    }

    private static List<String> lastMessages(Host host, int count) {
        List<String> all = TestHost.messages(host);
        // Takes the last count messages in the order they were sent; if fewer than count were
        // recorded, subList throws.
        return all.subList(all.size() - count, all.size());
    }
}
