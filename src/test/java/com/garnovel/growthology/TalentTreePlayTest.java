/*
 * Plays the TreeTestSupport.TREE tree as a level-30 player by clicking node positions, and checks
 * the screen's texts against the ranks stored in the player's data. Clicks only add pending ranks
 * until Confirm or key 257 sends them. Right clicks remove pending ranks, and Shift+right click
 * asks to refund confirmed ones. Other tests cover respec, search colouring, the stats panel,
 * switching to Class Skills, panning and zooming, and opening the tree from the skills screen.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.TreeTestSupport.find;
import static com.garnovel.growthology.TreeTestSupport.press;
import static com.garnovel.growthology.TreeTestSupport.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.client.screen.GrowthologyScreen;
import com.garnovel.growthology.client.screen.TalentTreeScreen;
import com.garnovel.growthology.progression.GrowthService;
import java.util.Map;
import net.fabricmc.loader.impl.host.ClientHost;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

/** The talent tree in play mode (nodes of TreeTestSupport.TREE). */
class TalentTreePlayTest {
    private static final int SEARCH_MATCH = 0xFF68D5E8;
    private static final int[] A = {240, 197};
    private static final int[] B = {160, 197};
    private static final int[] X1 = {400, 197};
    private static final int[] X2 = {400, 277};
    /**
     * lvl needs level 40, above the level 30 set in open, so clicking it is refused.
     */
    private static final int[] LVL = {320, 117};

    private static ClientHost open() {
        ClientHost host = TreeTestSupport.start(TreeTestSupport.TREE, true);
        // Level 30 gives the 10 talent points shown below; the last test, without this command,
        // shows 0 / 0.
        host.command("growthology setlevel 30");
        host.pressKey('Y', 0);
        assertInstanceOf(TalentTreeScreen.class, host.screen());
        return host;
    }

    private static void click(ClientHost host, int[] node) {
        host.click(node[0], node[1], 0);
    }

    private static Map<String, Integer> ranks(ClientHost host) {
        return GrowthService.getData(host.player()).getTalentRanks();
    }

    @Test
    void pendingRanksAreConfirmedByButtonOrEnterAndCancelClearsThem() {
        ClientHost host = open();
        click(host, A);
        click(host, A);
        click(host, B);
        // Two ranks of a and one of b are pending, so 3 of the 10 points are held back.
        assertTrue(shows(host, "Talent Points: 7 / 10"));
        assertTrue(shows(host, "Rank added. Press Confirm to apply."));
        host.click(B[0], B[1], 1);
        assertTrue(shows(host, "Pending rank removed."));
        press(host, "Cancel");
        assertTrue(shows(host, "Pending changes cancelled."));
        assertTrue(shows(host, "Talent Points: 10 / 10"));

        click(host, A);
        click(host, B);
        press(host, "Confirm");
        assertEquals(Map.of("a", 1, "b", 1), ranks(host));
        assertTrue(shows(host, "Talents confirmed."));
        // a, which has maxRank 2, now reads 1/2 after one confirmed rank.
        assertTrue(shows(host, "1/2"));
        click(host, A);
        host.pressKey(257, 0);
        assertEquals(2, ranks(host).get("a"));
        assertTrue(shows(host, "2/2"));
        assertTrue(shows(host, "Talent Points: 7 / 10"));
    }

    @Test
    void blockedNodesSayWhyAndShiftRightClickRefunds() {
        ClientHost host = open();
        host.command("growthology talent x1 1");
        click(host, X2);
        // x2 is exclusive with x1, which the command above gave a rank, so x2 is locked and the
        // message names Left Path.
        assertTrue(shows(host, "Locked: Left Path is already taken"));
        click(host, LVL);
        assertTrue(shows(host, "This node can't be taken right now."));
        // A plain right click finds no pending rank on x1 and leaves its confirmed rank; only with
        // Shift held does it request a refund.
        host.click(X1[0], X1[1], 1);
        assertEquals(1, ranks(host).get("x1"));
        host.holdModifiers(ClientHost.SHIFT);
        host.click(X1[0], X1[1], 1);
        host.holdModifiers(0);
        assertTrue(shows(host, "Refund requested."));
        assertFalse(ranks(host).containsKey("x1"));
    }

    @Test
    void respecNeedsTwoPressesAndARespecPoint() {
        ClientHost host = open();
        press(host, "Respec Talents");
        assertTrue(shows(host, "No talent points spent."));
        host.command("growthology talent a 2");
        press(host, "Respec Talents");
        assertTrue(shows(host, "Click Respec again to reset all talents (uses a Respec Point)"));
        // The second press is the confirmation; without a respec_point item it is refused and a
        // keeps both ranks.
        press(host, "Respec Talents");
        assertTrue(shows(host, "You need a Respec Point to reset your talents."));
        // In creative the item is needed too, as on the server.
        host.player().setCreative(true);
        host.pump();
        press(host, "Respec Talents");
        press(host, "Respec Talents");
        assertTrue(shows(host, "You need a Respec Point to reset your talents."));
        host.player().setCreative(false);
        assertEquals(2, ranks(host).get("a"));

        host.give("garnovel_growthology:respec_point", 1);
        press(host, "Respec Talents");
        press(host, "Respec Talents");
        assertTrue(shows(host, "Talents reset."));
        assertTrue(ranks(host).isEmpty());
        assertTrue(shows(host, "Talent Points: 10 / 10"));
    }

    /** The colours the tree's shapes use within 20 px of a node's centre. */
    private static java.util.Set<Integer> colours(ClientHost host, int[] node) {
        // A fresh context, rendered with the mouse far off-screen so that no node is under the
        // cursor.
        class_332 context = new class_332(640, 360);
        host.screen().renderWithTooltip(context, -1000, -1000, 0);
        return context.method_51450().vertices().stream()
                .filter(v -> Math.hypot(v.x() - node[0], v.y() - node[1]) < 20)
                .map(v -> v.color()).collect(java.util.stream.Collectors.toSet());
    }

    @Test
    void searchHighlightsStatsShowTotalsAndThePanelSwitchKeepsPendingRanks() {
        ClientHost host = open();
        TreeTestSupport.click(host, TreeTestSupport.field(host, 0));
        // bet matches Beta, so only b's shapes carry SEARCH_MATCH.
        host.typeText("bet");
        assertTrue(colours(host, B).contains(SEARCH_MATCH));
        assertFalse(colours(host, A).contains(SEARCH_MATCH));

        host.command("growthology talent a 2");
        host.command("growthology talent x1 1");
        press(host, "Stats");
        assertTrue(shows(host, "Passive bonuses"));
        assertTrue(shows(host, "Max Health: +5"));
        press(host, "Stats");
        assertFalse(shows(host, "Passive bonuses"));

        // a 2 and x1 1, set by command, plus a pending b make 4 spent, so 6 / 10 shows on Class
        // Skills; the pending b survives the switch, and Confirm stores it.
        click(host, B);
        press(host, "Class Skills");
        assertEquals("Class Skills", host.screen().method_25440().getString());
        assertTrue(shows(host, "Talent Points: 6 / 10"));
        press(host, "Talents");
        assertEquals("Talent Tree", host.screen().method_25440().getString());
        press(host, "Confirm");
        assertEquals(1, ranks(host).get("b"));
    }

    @Test
    void dragPansTheWheelZoomsAndCenterResets() {
        ClientHost host = open();
        class_332.Drawn start = find(host, "0/2");
        // Mouse button 2 drags the view; the (40, 20) move shifts the 0/2 label by the same
        // amount.
        host.press(560, 300, 2);
        host.moveMouse(600, 320);
        host.release();
        class_332.Drawn panned = find(host, "0/2");
        assertEquals(start.x() + 40, panned.x());
        assertEquals(start.y() + 20, panned.y());

        // Scrolling up at the screen centre zooms, moving the label left and down from where it
        // was after the pan.
        host.scroll(320, 197, 2);
        class_332.Drawn zoomed = find(host, "0/2");
        assertTrue(zoomed.x() < panned.x() && zoomed.y() > panned.y(), zoomed + " after " + panned);
        press(host, "Center");
        // Center restores the view the screen opened with, down to the label's drawn position.
        assertEquals(start, find(host, "0/2"));
    }

    @Test
    void theTreeOpensFromTheSkillsScreen() {
        ClientHost host = TreeTestSupport.start(TreeTestSupport.TREE, true);
        host.pressKey('C', 0);
        assertInstanceOf(GrowthologyScreen.class, host.screen());
        class_332.Drawn button = find(host, "Talent Tree");
        // The click lands a little inside where the Talent Tree label is drawn.
        host.click(button.x() + 10, button.y() + 3, 0);
        assertInstanceOf(TalentTreeScreen.class, host.screen());
        // 0 / 0 because this player was never given a level.
        assertNotNull(find(host, "Talent Points: 0 / 0"));
    }
}
