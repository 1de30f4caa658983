/*
 * Unit-tests the talent tree and point rules with no running server: reachability of nodes through
 * links, whether a refund would cut owned nodes off, spent-point totals, exclusive and tag-limit
 * checks, and tree validation. It also tests the skill and talent point budgets and the one-time
 * migration kept in GrowthPlayerData. Trees are built by hand from bare node definitions, and
 * player data is read from NBT compounds filled with the keys it loads.
 */
package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.data.TalentTreeDefinition;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.TalentTreeRules;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2487;
import org.junit.jupiter.api.Test;

class ProgressionRulesTest {
    private static TalentNodeDefinition node(String id, String... connections) {
        TalentNodeDefinition node = new TalentNodeDefinition();
        node.id = id;
        node.connections = new ArrayList<>(List.of(connections));
        return node;
    }

    /**
     * Marks the first node as the root, so each tree built here has one root unless a test edits
     * it.
     */
    private static TalentTreeDefinition tree(TalentNodeDefinition... nodes) {
        TalentTreeDefinition tree = new TalentTreeDefinition();
        tree.nodes = new ArrayList<>(List.of(nodes));
        tree.nodes.get(0).root = true;
        return tree;
    }

    @Test
    void connectionsFollowLinkDirectionsAndRefundsKeepEveryOwnedNodeReachable() {
        TalentNodeDefinition oneWay = node("one_way", "a");
        // Marking the link to a as one_way stops it being walked from a back to this node.
        oneWay.connectionTypes.put("a", "one_way");
        // r -> a -> b, r -> e -> b, d lists a (walkable back), one_way lists a (not walkable back).
        TalentTreeDefinition tree = tree(node("r", "a", "e"), node("a", "b"), node("b"), node("d", "a"), node("e", "b"), oneWay);
        // An id not in the tree is never connected; the root is connected with nothing owned, and
        // so is a, because the root links to it. b needs an owned neighbour on a path from the
        // root, so it becomes reachable only once a has a rank.
        assertFalse(TalentTreeRules.isConnected(tree, Map.of(), "no_such"));
        assertTrue(TalentTreeRules.isConnected(tree, Map.of(), "r"));
        assertTrue(TalentTreeRules.isConnected(tree, Map.of(), "a"));
        assertFalse(TalentTreeRules.isConnected(tree, Map.of(), "b"));
        assertTrue(TalentTreeRules.isConnected(tree, Map.of("a", 1), "b"));
        assertTrue(TalentTreeRules.isConnected(tree, Map.of("a", 1), "d"));
        assertFalse(TalentTreeRules.isConnected(tree, Map.of("a", 1), "one_way"));

        // Refunding a's only rank would leave owned b without a path, since e is not owned here;
        // with rank 2 one rank remains and nothing is cut off.
        assertFalse(TalentTreeRules.remainsConnectedAfterRefund(tree, Map.of("a", 1, "b", 1), "a"));
        assertTrue(TalentTreeRules.remainsConnectedAfterRefund(tree, Map.of("a", 1, "b", 1), "b"));
        assertTrue(TalentTreeRules.remainsConnectedAfterRefund(tree, Map.of("a", 2, "b", 1), "a"));
        // b stays reachable through e.
        assertTrue(TalentTreeRules.remainsConnectedAfterRefund(tree, Map.of("a", 1, "e", 1, "b", 1), "a"));
        // A node owned only through a link that cannot be walked counts as cut off.
        assertFalse(TalentTreeRules.remainsConnectedAfterRefund(tree, Map.of("a", 1, "one_way", 1), "b"));
    }

    @Test
    void spentPointsExclusivesAndTagLimits() {
        TalentNodeDefinition cheap = node("cheap");
        cheap.cost = -1;
        TalentNodeDefinition pricey = node("pricey");
        pricey.cost = 2;
        TalentTreeDefinition tree = tree(node("r"), cheap, pricey);
        // Only pricey adds points: 3 ranks × cost 2 = 6; cheap with cost -1, the unknown ghost and
        // r with rank -2 add nothing.
        assertEquals(6, TalentTreeRules.spentPoints(tree, Map.of("pricey", 3, "cheap", 5, "ghost", 9, "r", -2)));

        TalentNodeDefinition node = node("n");
        node.exclusiveWith = List.of("x", "y");
        node.tags = List.of("minor", "keystone");
        // Returns the first id in exclusiveWith, in list order, whose rank is above zero: z is not
        // listed, so the result is null, and with x and y both owned x comes first.
        assertNull(TalentTreeRules.activeExclusive(node, id -> id.equals("z") ? 1 : 0));
        assertEquals("y", TalentTreeRules.activeExclusive(node, id -> Map.of("y", 1).getOrDefault(id, 0)));
        assertEquals("x", TalentTreeRules.activeExclusive(node, id -> Map.of("x", 1, "y", 1).getOrDefault(id, 0)));

        TalentNodeDefinition k1 = node("k1");
        k1.tags = List.of("keystone");
        TalentNodeDefinition k2 = node("k2");
        k2.tags = List.of("keystone", "minor");
        TalentTreeDefinition tagged = tree(node("r"), k1, k2, node);
        tagged.tagLimits.put("keystone", 2);
        // With a limit of 2 on keystone, one owned keystone node leaves room; k1 and k2 both owned
        // fill it, so the tag is returned, while minor has no limit and is not returned.
        assertNull(TalentTreeRules.fullTag(tagged, node, id -> id.equals("k1") ? 1 : 0));
        assertEquals("keystone", TalentTreeRules.fullTag(tagged, node, id -> id.startsWith("k") ? 1 : 0));
    }

    @Test
    void validationCollectsEveryProblem() {
        assertEquals(List.of("tree has no nodes"), TalentTreeRules.validationErrors(new TalentTreeDefinition()));
        TalentNodeDefinition free = node("free", "later", "gone");
        free.cost = -1;
        TalentNodeDefinition noRank = node("free");
        noRank.maxRank = 0;
        TalentTreeDefinition tree = new TalentTreeDefinition();
        // Built without tree(), so no node is a root. Per-node errors come first in node order:
        // free's negative cost, the blank id, then the second free as a duplicate with its zero
        // maxRank; tree-level errors follow. later is listed after free yet raises no error, so
        // links are checked against all ids, while gone matches none.
        tree.nodes = new ArrayList<>(List.of(free, node(" "), noRank, node("later")));
        assertEquals(List.of("invalid cost or rank: free", "node has no id", "duplicate node id: free", "invalid cost or rank: free",
                "tree has no root node", "unknown connection free -> gone"), TalentTreeRules.validationErrors(tree));
    }

    /** Two skills of 10 levels (a capacity of 20) and at most 5 talent points. */
    private static GrowthologyConfig smallConfig() {
        GrowthologyConfig config = GrowthologyConfig.defaults();
        config.skills = new ArrayList<>();
        for (String id : List.of("one", "two")) {
            SkillDefinition skill = new SkillDefinition();
            skill.id = id;
            skill.maxLevel = 10;
            config.skills.add(skill);
        }
        config.maxTalentPoints = 5;
        return config;
    }

    @Test
    void budgetsClampBonusesToTheCapsAndDestroyedPointsToZero() {
        GrowthologyConfig config = smallConfig();
        class_2487 nbt = new class_2487();
        // totalLevel 10 with 4 destroyed points gives a skill budget of 9 − 4 = 5.
        nbt.method_10569("totalLevel", 10);
        nbt.method_10569("destroyedSkillPoints", 4);
        GrowthPlayerData data = GrowthPlayerData.fromNbt(nbt);
        assertEquals(5, data.getPointBudget(config));
        // The headroom to the capacity of 20 ignores destroyed points: 9 from levels leave 11.
        assertTrue(data.addBonusSkillPoints(100, config));
        // After the 11-point bonus the capacity is full, so one more point is refused, and the
        // budget becomes 5 + 11 = 16.
        assertFalse(data.addBonusSkillPoints(1, config));
        assertEquals(16, data.getPointBudget(config));
        // Talent bonuses clamp to maxTalentPoints, here 5, and a further point is refused.
        assertTrue(data.addBonusTalentPoints(100, config));
        assertEquals(5, data.getTalentPointBudget(config));
        assertFalse(data.addBonusTalentPoints(1, config));

        // With 1000 destroyed points, the budget and available points clamp at 0 instead of going
        // negative, and an upgrade is refused.
        nbt.method_10569("destroyedSkillPoints", 1000);
        GrowthPlayerData ruined = GrowthPlayerData.fromNbt(nbt);
        ruined.changeSkillLevel("one", 3);
        assertEquals(0, ruined.getPointBudget(config));
        assertEquals(0, ruined.getAvailablePoints(config));
        assertFalse(ruined.upgrade("one", 10, config));
    }

    @Test
    void migrationDropsUnknownSkillsAndRefundsOldTalentsOnce() {
        GrowthologyConfig config = smallConfig();
        class_2487 skills = new class_2487();
        skills.method_10569("one", 3);
        skills.method_10569("retired", 2);
        class_2487 talents = new class_2487();
        talents.method_10569("old_node", 2);
        class_2487 nbt = new class_2487();
        nbt.method_10569("totalLevel", 12);
        nbt.method_10569("destroyedSkillPoints", 1);
        nbt.method_10569("destroyedTalentPoints", 3);
        nbt.method_10566("skills", skills);
        nbt.method_10566("talents", talents);
        GrowthPlayerData data = GrowthPlayerData.fromNbt(nbt);
        // Before migration the data holds skills one and retired, talent old_node at rank 2, and a
        // talent budget of 1.
        assertEquals(1, data.getTalentPointBudget(config));

        // Migration keeps only skills the config defines, clears the talent ranks and raises the
        // talent budget from 1 to 4; the skill budget is 11 − 1 = 10, from totalLevel 12 and one
        // destroyed point.
        assertTrue(data.migrateSeparatedProgression(config));
        assertEquals(Map.of("one", 3), data.getSkillLevels());
        assertEquals(Map.of(), data.getTalentRanks());
        assertEquals(4, data.getTalentPointBudget(config));
        assertEquals(10, data.getPointBudget(config));
        // A second call returns false, and so does a call on data read back from toNbt, so the
        // migrated state is written to NBT and the refund happens once.
        assertFalse(data.migrateSeparatedProgression(config));
        assertFalse(GrowthPlayerData.fromNbt(data.toNbt()).migrateSeparatedProgression(config));
    }
}
