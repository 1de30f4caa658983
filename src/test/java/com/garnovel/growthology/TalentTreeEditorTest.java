/*
 * Checks the talent tree editor through clicks at the fixed screen positions of
 * TreeTestSupport.TREE nodes and through its buttons and key shortcuts. Each test enters edit mode
 * with edit and changes the tree. It then saves and reads node positions and links back from the
 * server's config through saved and assertAt. Undo, Discard and a save without the root are
 * checked by what the server still holds afterwards.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.TreeTestSupport.press;
import static com.garnovel.growthology.TreeTestSupport.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.data.TalentTreeDefinition;
import java.util.List;
import net.fabricmc.loader.impl.host.ClientHost;
import org.junit.jupiter.api.Test;

/** The talent tree editor (operators only); what Save sends is checked in the server's tree. */
class TalentTreeEditorTest {
    private static final int CTRL = ClientHost.CONTROL;
    private static final int[] ORIGIN = {320, 197};
    private static final int[] A = {240, 197};
    private static final int[] B = {160, 197};
    private static final int[] X1 = {400, 197};
    private static final int[] X2 = {400, 277};

    private static ClientHost edit() {
        ClientHost host = TreeTestSupport.start(TreeTestSupport.TREE, true);
        host.pressKey('Y', 0);
        press(host, "Edit");
        assertNotNull(TreeTestSupport.button(host, "Save"));
        return host;
    }

    private static void click(ClientHost host, int[] at) {
        host.click(at[0], at[1], 0);
    }

    private static TalentTreeDefinition serverTree() {
        return GarnovelGrowthologyMod.getConfig().talentTree;
    }

    private static TalentNodeDefinition saved(String id) {
        return serverTree().getNode(id);
    }

    private static void assertAt(String id, double x, double y) {
        // Positions are doubles, so they are compared within 1e-6.
        assertEquals(x, saved(id).x, 1e-6, id + " x");
        assertEquals(y, saved(id).y, 1e-6, id + " y");
    }

    @Test
    void nonOperatorsHaveNoEditButton() {
        ClientHost host = TreeTestSupport.start(TreeTestSupport.TREE, false);
        host.pressKey('Y', 0);
        assertTrue(TreeTestSupport.widgets(host).stream().noneMatch(w -> w.method_25369().getString().equals("Edit")));
    }

    @Test
    void addLinkUnlinkDeleteAndSave() {
        ClientHost host = edit();
        press(host, "Add");
        assertTrue(shows(host, "Click on the tree to place the new node."));
        // (320, 277) is 80 px below the origin, so the new node is saved at world (0, 80); it
        // stays selected, so Link then joins it to a.
        host.click(320, 277, 0);
        press(host, "Link");
        click(host, A);
        press(host, "Save");
        assertTrue(shows(host, "Talent tree saved and synchronized."));
        assertAt("new_node_1", 0, 80);
        assertEquals(List.of("a"), saved("new_node_1").connections);

        press(host, "Edit");
        click(host, A);
        press(host, "Unlink");
        click(host, B);
        assertTrue(shows(host, "Link removed."));
        // Deleting x2 also removes it from x1's exclusiveWith, as the last assertion checks.
        click(host, X2);
        press(host, "Delete");
        press(host, "Save");
        assertEquals(List.of(), saved("a").connections);
        assertNull(saved("x2"));
        assertEquals(List.of(), saved("x1").exclusiveWith);
    }

    @Test
    void copyPasteAndTheMirrorToolsThenSave() {
        ClientHost host = edit();
        click(host, A);
        press(host, "Copy");
        press(host, "Paste");
        // The copy lands where the mouse is: on the Paste button (449, 342).
        click(host, ORIGIN);
        press(host, "Set Anchor");
        assertTrue(shows(host, "Mirror anchor set."));
        click(host, X1);
        // Mirror Copy saves a new node, x1_mirror, while Mirror Move below changes x2 itself.
        press(host, "Mirror Copy");
        assertTrue(shows(host, "Mirrored copies of 1 nodes."));
        press(host, "Flip: Left/Right");
        click(host, X2);
        assertNotNull(TreeTestSupport.button(host, "Flip: Up/Down"));
        press(host, "Mirror Move");
        assertTrue(shows(host, "Mirrored 1 nodes."));
        press(host, "Clear Anchor");
        assertTrue(shows(host, "Mirror anchor cleared."));
        press(host, "Mirror Move");
        assertTrue(shows(host, "Select a node and press Set Anchor first."));
        press(host, "Save");

        // The Paste button's centre (449, 342) minus the origin's screen point (320, 197) gives
        // (129, 145); x1 at x 80, reflected about the origin anchor, gives -80; x2 at y 80,
        // flipped Up/Down, gives -80.
        assertAt("a_copy", 129, 145);
        assertAt("x1_mirror", -80, 0);
        assertAt("x2", 80, -80);
    }

    @Test
    void undoStepsBackAndDiscardRestoresTheTree() {
        ClientHost host = edit();
        press(host, "Undo");
        assertTrue(shows(host, "Nothing to undo."));
        click(host, B);
        press(host, "Delete");
        click(host, X1);
        press(host, "Delete");
        press(host, "Undo");
        // Each click on a node and each delete took a snapshot.
        assertTrue(shows(host, "Undone. 3 undo steps left."));
        press(host, "Discard");
        assertTrue(shows(host, "Edits discarded."));
        assertNotNull(TreeTestSupport.button(host, "Edit"));
        press(host, "Edit");
        press(host, "Save");
        assertNotNull(saved("b"));
        assertNotNull(saved("x1"));
    }

    @Test
    void boxAndCtrlSelectionMoveTogetherWhenDragged() {
        ClientHost host = edit();
        // A box around a and b, then Ctrl+click adds x1 and takes it away again.
        host.drag(130, 170, 260, 220);
        host.holdModifiers(CTRL);
        click(host, X1);
        click(host, X1);
        click(host, X2);
        host.holdModifiers(0);
        // Dragging one selected node moves every selected node by the same (20, 40): a goes from
        // (-80, 0) to (-60, 40), b to (-140, 40) and x2 to (100, 120), while x1, taken out again,
        // stays at (80, 0).
        host.press(A[0], A[1], 0);
        host.moveMouse(A[0] + 20, A[1] + 40);
        host.release();
        press(host, "Save");
        assertAt("a", -60, 40);
        assertAt("b", -140, 40);
        assertAt("x2", 100, 120);
        assertAt("x1", 80, 0);
    }

    @Test
    void keyboardShortcutsAndARejectedSave() {
        ClientHost host = edit();
        click(host, X1);
        // Ctrl+D places a copy of x1 under the mouse, and (480, 277) on screen is world (160, 80),
        // as saved for x1_copy.
        host.moveMouse(480, 277);
        host.pressKey('D', CTRL);
        host.moveMouse(480, 117);
        host.pressKey('C', CTRL);
        host.pressKey('V', CTRL);
        // Ctrl+Z undoes the paste, so no x1_copy_copy reaches the server.
        host.pressKey('Z', CTRL);
        host.pressKey('A', CTRL);
        host.pressKey(261, 0);
        assertTrue(shows(host, "The tree has no start node: set a node's type to Root"));
        // Ctrl+Z steps back from key 261 pressed with everything selected, so the following save
        // is accepted.
        host.pressKey('Z', CTRL);
        host.pressKey('S', CTRL);
        assertTrue(shows(host, "Talent tree saved and synchronized."));
        assertAt("x1_copy", 160, 80);
        assertNull(saved("x1_copy_copy"));

        press(host, "Edit");
        click(host, ORIGIN);
        host.pressKey(261, 0);
        host.pressKey('S', CTRL);
        // The save with origin removed is refused: the message names the missing root, and the
        // server still holds origin.
        assertTrue(shows(host, "tree has no root node"));
        assertNotNull(saved("origin"));
    }
}
