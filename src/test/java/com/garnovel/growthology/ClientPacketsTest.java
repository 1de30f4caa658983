/*
 * Sends client-to-server payloads straight into a test server and checks the results through
 * synced data, chat messages and sent packets. The tests cover skill add, max, remove and clear
 * actions, each talent allocation rule, refunds that would disconnect the tree, skill and talent
 * resets, sync and screen requests, saving an edited tree, and persistence across a restart. The
 * skill and talent helpers take a rank change, where Integer.MAX_VALUE means as many as possible
 * and Integer.MIN_VALUE means clear, as the assertions show.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.network.*;
import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.screen.GrowthologyScreenHandler;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.LocalConnection;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

class ClientPacketsTest {
    /** A small tree: every rule has a node of its own, all linked from the root. */
    static final String TREE = """
            {"expandedDefaultTreeApplied": true, "talentTree": {"tagLimits": {"keystone": 1}, "nodes": [
              {"id": "root", "root": true, "cost": 0,
               "connections": ["a", "lvl", "spent", "x1", "x2", "k1", "k2", "mod", "attr", "attr_ok", "big"]},
              {"id": "a", "skillId": "vitality", "maxRank": 3, "connections": ["b"]},
              {"id": "b", "skillId": "vitality", "connections": ["far"]},
              {"id": "far", "skillId": "vitality"},
              {"id": "lvl", "skillId": "vitality", "requiredLevel": 40},
              {"id": "spent", "skillId": "vitality", "requiredSpentPoints": 4},
              {"id": "x1", "skillId": "vitality", "exclusiveWith": ["x2"]},
              {"id": "x2", "skillId": "vitality", "exclusiveWith": ["x1"]},
              {"id": "k1", "skillId": "vitality", "tags": ["keystone"]},
              {"id": "k2", "skillId": "vitality", "tags": ["keystone"]},
              {"id": "mod", "skillId": "vitality", "requiredMods": ["other_mod"]},
              {"id": "attr", "skillId": "vitality", "requiredAttributes": ["minecraft:generic.no_such"]},
              {"id": "attr_ok", "skillId": "vitality", "requiredAttributes": ["minecraft:generic.armor"]},
              {"id": "big", "skillId": "vitality", "cost": 20}]}}""";

    /**
     * Every test starts at level 30, which the skill test shows is worth 29 skill points.
     */
    private static Host start(String player) {
        Host host = ServerTestSupport.start(player, true, TREE);
        GrowthService.setLevel(host.player(), 30);
        return host;
    }

    private static Map<String, Integer> ranks(Host host) {
        return sync(host).talentRanks();
    }

    @Test
    void skillActionsAddMaxRemoveAndClear() {
        Host host = start("Steve");
        skill(host, "attack", 1);
        assertEquals(Map.of("attack", 1), sync(host).skillLevels());
        // Max: as many levels as the 29 points allow.
        skill(host, "attack", Integer.MAX_VALUE);
        assertEquals(Map.of("attack", 29), sync(host).skillLevels());
        skill(host, "attack", -1);
        assertEquals(Map.of("attack", 28), sync(host).skillLevels());
        // MIN_VALUE clears the skill, and an unknown skill id is ignored without creating an
        // entry.
        skill(host, "attack", Integer.MIN_VALUE);
        assertEquals(Map.of(), sync(host).skillLevels());
        skill(host, "no_such_skill", 1);
        assertEquals(Map.of(), data(host).getSkillLevels());
    }

    @Test
    void talentPurchasesFollowEveryAllocationRule() {
        Host host = start("Alex");
        // far is not yet linked to an owned node, spent needs 4 points already spent, and the root
        // cannot be bought, so none of the three gains a rank.
        for (String node : List.of("far", "spent", "root")) talent(host, node, 1);
        assertEquals(Map.of(), ranks(host));
        talent(host, "a", 1);
        // MAX_VALUE fills a up to its maxRank of 3, and the extra purchase of a that follows
        // changes nothing.
        talent(host, "a", Integer.MAX_VALUE);
        // By the time spent is tried, a's 3 ranks plus b's 1 make the 4 spent points it requires.
        for (String node : List.of("a", "b", "far", "spent")) talent(host, node, 1);
        assertEquals(Map.of("a", 3, "b", 1, "far", 1, "spent", 1), ranks(host));

        // Each node tests one rule. x2 is refused once x1 is owned, and k2 once the keystone limit
        // of 1 is used. lvl needs level 40, mod needs other_mod loaded, attr names an attribute
        // that does not exist, and big costs 20. Of these, only x1, k1 and attr_ok are added.
        for (String node : List.of("x1", "x2", "k1", "k2", "lvl", "mod", "attr", "attr_ok", "big")) talent(host, node, 1);
        assertEquals(Map.of("a", 3, "b", 1, "far", 1, "spent", 1, "x1", 1, "k1", 1, "attr_ok", 1), ranks(host));
        // 9 owned ranks at one point each: 3 + 1 + 1 + 1 + 1 + 1 + 1.
        assertEquals(9, sync(host).talentSpentPoints());

        GrowthService.setLevel(host.player(), 40);
        talent(host, "lvl", 1);
        // The loaded-mod list is restored in finally so that later tests do not see other_mod.
        FabricLoaderImpl.INSTANCE.setLoadedMods(List.of("other_mod"));
        try {
            talent(host, "mod", 1);
        } finally {
            FabricLoaderImpl.INSTANCE.setLoadedMods(List.of());
        }
        assertEquals(1, data(host).getTalentRank("lvl"));
        assertEquals(1, data(host).getTalentRank("mod"));
    }

    @Test
    void refundsThatWouldCutTheTreeAreRefused() {
        Host host = start("Sam");
        talent(host, "a", 2);
        talent(host, "b", 1);
        talent(host, "far", 1);
        // Clearing a from rank 2 would cut b and far off as well.
        talent(host, "a", Integer.MIN_VALUE);
        assertEquals(Map.of("a", 2, "b", 1, "far", 1), ranks(host));
        // From rank 2 a stays owned; from rank 1 it would cut b and far off, as clearing b would cut far.
        talent(host, "a", -1);
        talent(host, "a", -1);
        talent(host, "b", Integer.MIN_VALUE);
        assertEquals(Map.of("a", 1, "b", 1, "far", 1), ranks(host));
        // Refunding from the outer node inward works: far first, then b, then a.
        talent(host, "far", Integer.MIN_VALUE);
        talent(host, "b", -1);
        talent(host, "a", -1);
        assertEquals(Map.of(), ranks(host));
    }

    @Test
    void resetsUseAResetForSkillsAndARespecPointForTalents() {
        Host host = start("Kim");
        // Level 150 gives the single skill reset used here.
        GrowthService.setLevel(host.player(), 150);
        skill(host, "attack", 3);
        send(host, ResetSkillsPayload.CODEC, new ResetSkillsPayload());
        assertEquals("Skills reset. Resets left: 0", TestHost.lastMessage(host));
        assertEquals(Map.of(), sync(host).skillLevels());
        assertEquals(0, sync(host).resetsLeft());
        skill(host, "attack", 1);
        send(host, ResetSkillsPayload.CODEC, new ResetSkillsPayload());
        assertEquals("No skill resets available yet.", TestHost.lastMessage(host));
        assertEquals(1, data(host).getSkillLevel("attack"));

        talent(host, "a", 1);
        // Without a Respec Point the reset is refused and the talent keeps its rank.
        send(host, ResetTalentsPayload.CODEC, new ResetTalentsPayload());
        assertEquals("You need a Respec Point to reset your talents.", TestHost.lastMessage(host));
        assertEquals(1, data(host).getTalentRank("a"));
        host.give("garnovel_growthology:respec_point", 1);
        // The held stack is kept so the test can check afterwards that the reset used it up.
        class_1799 respec = host.player().method_6047();
        send(host, ResetTalentsPayload.CODEC, new ResetTalentsPayload());
        assertEquals("Talents reset.", TestHost.lastMessage(host));
        assertEquals(Map.of(), ranks(host));
        assertTrue(respec.method_7960());

        host.give("garnovel_growthology:respec_point", 1);
        host.player().setCreative(true);
        talent(host, "a", 1);
        // In creative mode the reset still goes through, but the Respec Point stays in hand.
        send(host, ResetTalentsPayload.CODEC, new ResetTalentsPayload());
        assertEquals(Map.of(), ranks(host));
        assertEquals(1, host.player().method_6047().method_7947());
    }

    @Test
    void requestSyncAndOpenScreenAnswerWithASyncThenTheScreen() {
        Host host = start("Ann");
        int syncs = syncCount(host);
        // A sync request is answered with exactly one more sync payload.
        send(host, RequestGrowthSyncPayload.CODEC, new RequestGrowthSyncPayload());
        assertEquals(syncs + 1, syncCount(host));

        List<LocalConnection.Packet> sent = host.connection().sentToClient();
        int before = sent.size();
        send(host, OpenGrowthologyScreenPayload.CODEC, new OpenGrowthologyScreenPayload());
        List<LocalConnection.Packet> after = sent.subList(before, sent.size());
        // Opening the screen sends two packets in order, a sync and then the screen. It also sets
        // the server-side handler.
        assertEquals(2, after.size());
        assertEquals(GrowthSyncPayload.ID.comp_2242(), ((LocalConnection.CustomPayload) after.get(0)).id());
        assertEquals("Garnovel Growthology", ((LocalConnection.OpenScreen) after.get(1)).title().getString());
        assertInstanceOf(GrowthologyScreenHandler.class, host.player().field_7512);
    }

    @Test
    void saveTreeTakesAnOperatorsValidTreeOnly() throws Exception {
        Host host = start("Joe");
        LocalConnection other = new LocalConnection();
        host.server().connect(other, UUID.randomUUID(), "Other");
        host.pump();
        long otherSyncs = syncsTo(other);

        // The tree links next back to start and is accepted: it is saved to the config file and
        // synced to the other player as well.
        send(host, SaveTalentTreePayload.CODEC, new SaveTalentTreePayload(
                "{\"nodes\": [{\"id\": \"start\", \"root\": true}, {\"id\": \"next\", \"connections\": [\"start\"]}]}"));
        assertEquals(new SaveTalentTreeResultPayload(true, "Talent tree saved and synchronized."), lastResult(host));
        assertEquals("Talent tree saved.", TestHost.lastMessage(host));
        assertEquals(List.of("start", "next"), config().talentTree.nodes.stream().map(n -> n.id).toList());
        assertTrue(Files.readString(GrowthologyConfig.getConfigPath()).contains("\"next\""));
        assertEquals(otherSyncs + 1, syncsTo(other));

        // A tree with no root is refused, and the reason appears in both the result payload and
        // the chat message.
        send(host, SaveTalentTreePayload.CODEC, new SaveTalentTreePayload("{\"nodes\": [{\"id\": \"lonely\"}]}"));
        assertEquals(new SaveTalentTreeResultPayload(false, "tree has no root node"), lastResult(host));
        assertEquals("Failed to save talent tree: tree has no root node", TestHost.lastMessage(host));

        // Without operator rights even a valid tree is refused, and the config keeps the two nodes
        // saved earlier.
        host.setOperator(false);
        send(host, SaveTalentTreePayload.CODEC, new SaveTalentTreePayload("{\"nodes\": [{\"id\": \"mine\", \"root\": true}]}"));
        assertEquals(new SaveTalentTreeResultPayload(false, "Administrator permission is required to edit talent nodes."), lastResult(host));
        assertEquals("Only operators can edit the talent tree.", TestHost.lastMessage(host));
        assertNull(config().talentTree.getNode("mine"));
        assertEquals(2, config().talentTree.nodes.size());
    }

    /**
     * Counts the sync payloads sent over one connection, used to see that a saved tree reaches
     * other players.
     */
    private static long syncsTo(LocalConnection connection) {
        return connection.sentToClient().stream().filter(packet -> packet instanceof LocalConnection.CustomPayload payload
                && payload.id().equals(GrowthSyncPayload.ID.comp_2242())).count();
    }

    /**
     * Returns the latest save result sent to the host's player.
     */
    private static SaveTalentTreeResultPayload lastResult(Host host) {
        return TestHost.lastSent(host, SaveTalentTreeResultPayload.ID, SaveTalentTreeResultPayload.CODEC);
    }

    @Test
    void progressSurvivesARestartOnTheSameWorld() {
        Host host = start("Bea");
        GrowthService.addExperience(host.player(), 15);
        // Two extra points on top of level 30's 29 make the budget of 31 checked after the
        // restart.
        GrowthService.addSkillPoints(host.player(), 2);
        skill(host, "attack", 4);
        talent(host, "a", 2);
        // The restart reloads the same world, so everything checked below comes from saved data.
        host.restart();

        assertEquals(30, data(host).getTotalLevel());
        assertEquals(15, data(host).getExperience());
        assertEquals(31, sync(host).skillPointBudget());
        assertEquals(Map.of("attack", 4), sync(host).skillLevels());
        assertEquals(Map.of("a", 2), sync(host).talentRanks());
        // The join re-applies what the talents give: vitality's 0.5 per rank times its multiplier 3.
        assertEquals(23.0, attribute(host.player(), "generic.max_health"), 1e-9);
    }
}
