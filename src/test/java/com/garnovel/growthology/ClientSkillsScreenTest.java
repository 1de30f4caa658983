/*
 * Checks the client side of progression. The first test checks that the client state mirrors what
 * the server synced. The second opens the skills screen with C, spends, clears and resets skills
 * through its buttons, and closes it with K. Clicks go to fixed points found at 640x360, and
 * skills are picked by their tile's position in the scrolled grid.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ClientTestSupport.frames;
import static com.garnovel.growthology.ClientTestSupport.lastClientChat;
import static com.garnovel.growthology.ClientTestSupport.screenText;
import static com.garnovel.growthology.ClientTestSupport.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.client.screen.GrowthologyScreen;
import com.garnovel.growthology.network.SkillActionPayload;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.screen.GrowthologyScreenHandler;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.host.ClientHost;
import org.junit.jupiter.api.Test;

class ClientSkillsScreenTest {
    // Points found by rendering the skills screen at 640x360 (panel at 132,70).
    private static final int PLUS_ONE_X = 317;
    private static final int MAX_X = 358;
    private static final int CLEAR_X = 402;
    private static final int RESET_X = 445;
    private static final int ACTION_Y = 263;

    @Test
    void theClientStateShowsWhatTheServerSynced() {
        ClientHost host = ClientTestSupport.start("Sync", """
                {"expandedDefaultTreeApplied": true, "hostileKillXp": 7, "talentTree": {"nodes": [
                  {"id": "root", "root": true, "cost": 0, "connections": ["a"]},
                  {"id": "a", "skillId": "vitality", "maxRank": 3}]}}""");
        host.command("growthology setlevel 12");
        host.command("growthology addxp 5");
        host.command("growthology talent a 1");
        // The skill action is sent from the client, and pumping carries it to the server and
        // brings the resulting sync back.
        ClientPlayNetworking.send(new SkillActionPayload("attack", 2));
        host.pump();

        assertEquals(12, state().getTotalLevel());
        assertEquals(5, state().getExperience());
        // The next-level XP comes from the config's XP curve at the current level.
        assertEquals(GarnovelGrowthologyMod.getConfig().requiredXpForNextLevel(12), state().getNextLevelXp());
        assertEquals(2, state().getSkillLevel("attack"));
        // Level 12 gives 11 skill points, one per level above 1 as level 5's 4 points show below,
        // and attack's 2 leave 9.
        assertEquals(9, state().getAvailablePoints());
        assertEquals(1, state().getTalentRank("a"));
        assertEquals(3, state().getAvailableTalentPoints());
        assertEquals("Sync", state().getPlayerName());
        assertTrue(state().canEditTree());
        // vitality: 0.5 max health per rank times its multiplier 3.
        assertTrue(state().getAttributes().stream().anyMatch(a -> a.id().equals("minecraft:generic.max_health") && a.value() == 21.5));
        // The server config arrives with the sync too, including the custom kill XP and the tree
        // nodes in their order.
        assertEquals(7, state().getServerConfig().hostileKillXp);
        assertEquals(List.of("root", "a"), state().getServerConfig().talentTree.nodes.stream().map(n -> n.id).toList());
    }

    @Test
    void keyCOpensTheSkillsScreenWhoseButtonsSpendClearAndReset() {
        ClientHost host = ClientTestSupport.start("Skills", null);
        host.command("growthology setlevel 5");
        host.pressKey('C', 0);
        assertInstanceOf(GrowthologyScreen.class, host.screen());
        assertInstanceOf(GrowthologyScreenHandler.class, host.player().field_7512);
        // Level 5 gives 4 points, and Attack starts at 0 of its cap of 70.
        assertTrue(screenText(host).containsAll(List.of("Level 5", "Points 4", "Attack", "Level 0/70    [Bonus: 0]")));

        // The Attributes tab shows the player's profile; a category tab brings the skills back.
        host.click(446, 135, 0);
        assertTrue(screenText(host).containsAll(List.of("Name  Skills", "Max Health", "20")));
        host.click(241, 135, 0);
        assertTrue(screenText(host).contains("Damage Reduction"));
        // Scrolling the grid one row down brings the eighth survival skill into view; its tile selects it.
        host.scroll(200, 200, -1);
        // Twenty frames are rendered after the scroll, so the grid has moved before the tile at
        // (203, 227) is clicked.
        frames(host, 20);
        host.click(203, 227, 0);
        assertTrue(screenText(host).contains("Reabsorption"));

        GrowthPlayerData data = GrowthService.getData(host.player());
        host.click(PLUS_ONE_X, ACTION_Y, 0);
        assertEquals(1, data.getSkillLevel("reabsorption"));
        host.click(MAX_X, ACTION_Y, 0);
        // Max spends the 3 remaining points, taking reabsorption from 1 to 4 and the points to 0.
        assertEquals(4, data.getSkillLevel("reabsorption"));
        assertTrue(screenText(host).containsAll(List.of("Points 0", "Level 4/70    [Bonus: +0]")));

        // Clear and Reset each need a second press.
        host.click(CLEAR_X, ACTION_Y, 0);
        assertTrue(screenText(host).contains("Press Clear again to clear this skill"));
        assertEquals(4, data.getSkillLevel("reabsorption"));
        host.click(CLEAR_X, ACTION_Y, 0);
        assertEquals(0, data.getSkillLevel("reabsorption"));
        // Selecting another skill disarms Clear, so that skill needs its own second press.
        host.click(167, 227, 0);
        host.click(PLUS_ONE_X, ACTION_Y, 0);
        host.click(203, 227, 0);
        host.click(PLUS_ONE_X, ACTION_Y, 0);
        // Clear is armed on reabsorption, then spell_guard is selected and Clear is pressed once,
        // which only arms it again.
        host.click(CLEAR_X, ACTION_Y, 0);
        host.click(167, 227, 0);
        host.click(CLEAR_X, ACTION_Y, 0);
        assertEquals(1, data.getSkillLevel("spell_guard"));
        host.click(RESET_X, ACTION_Y, 0);
        // Below the level that grants a reset, Reset answers at once on the client.
        assertEquals("No skill resets available yet.", lastClientChat());
        host.command("growthology setlevel 150");
        host.click(RESET_X, ACTION_Y, 0);
        // At level 150 the first press only arms Reset and shows how many resets are left; the
        // second press sends it.
        assertEquals("Press Reset again to reset all skills (resets left: 1)", lastClientChat());
        assertEquals(1, data.getSkillLevel("reabsorption"));
        host.click(RESET_X, ACTION_Y, 0);
        assertEquals(Map.of(), data.getSkillLevels());
        assertEquals("Skills reset. Resets left: 0", TestHost.lastMessage(host));

        // K closes the screen, and the server closes its handler.
        host.pressKey('K', 0);
        assertNull(host.screen());
        assertFalse(host.player().field_7512 instanceof GrowthologyScreenHandler);
    }
}
