/*
 * Works the talent editor screens through a 640x360 client host the way a player would, by
 * pressing labelled buttons and retyping labelled text fields. Each test selects a node with
 * editor and walks one or more editor pages. It then returns to the tree screen, saves and reads
 * the server's config to see what the editors stored. Several steps first change a value and press
 * Cancel, so the saved result also shows that a cancelled page leaves the node or tree as it was.
 * Typed values the editors do not take as they are are checked by what they became on save.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.TreeTestSupport.field;
import static com.garnovel.growthology.TreeTestSupport.press;
import static com.garnovel.growthology.TreeTestSupport.set;
import static com.garnovel.growthology.TreeTestSupport.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.client.screen.TalentNodeEditorScreen;
import com.garnovel.growthology.client.screen.TalentTreeScreen;
import com.garnovel.growthology.client.screen.TalentValueListScreen;
import com.garnovel.growthology.data.SkillCondition;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.SkillMultiplier;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.data.TalentTreeDefinition;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.host.ClientHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The node, effect, condition, multiplier, value-list and tree-settings editors; Save shows the result in the server's tree. */
class TalentEditorsTest {
    /**
     * Marks both mods as loaded before any host starts, so the Required Mods picker below can
     * offer spell_engine and spell_power.
     */
    @BeforeAll
    static void mods() {
        FabricLoaderImpl.INSTANCE.setLoadedMods(List.of("spell_engine", "spell_power"));
    }

    /** The editor open with a node selected (a at 240,197 or b at 160,197). */
    private static ClientHost editor(int nodeX) {
        // Y opens the tree screen, Edit switches it to edit mode and the click selects the node
        // drawn at nodeX; each test relies on that selection when it opens the Node page.
        ClientHost host = TreeTestSupport.start(TreeTestSupport.TREE, true);
        host.pressKey('Y', 0);
        press(host, "Edit");
        host.click(nodeX, 197, 0);
        return host;
    }

    private static TalentTreeDefinition saveAndRead(ClientHost host) {
        // Save is a button of the tree screen, so every editor must already be closed with Done or
        // Cancel; the tree returned is the server's copy, which is what the sync delivered.
        assertInstanceOf(TalentTreeScreen.class, host.screen());
        press(host, "Save");
        assertTrue(shows(host, "Talent tree saved and synchronized."));
        return GarnovelGrowthologyMod.getConfig().talentTree;
    }

    /** In the value-list screen: types a search, then clicks the row of a value. */
    private static void pick(ClientHost host, String search, String value) {
        assertInstanceOf(TalentValueListScreen.class, host.screen());
        // Field 0 is the search box; the rows left after retyping it are the filtered values.
        TreeTestSupport.retype(host, TreeTestSupport.field(host, 0), search);
        press(host, "[ ] " + value);
    }

    @Test
    void nodeEditorPagesApplyOnDoneAndCancelKeepsTheNode() {
        ClientHost host = editor(160);
        press(host, "Node");
        set(host, "Name", "Nope");
        // b is selected here, and the final assertion that b is still named Beta shows Cancel
        // applied nothing.
        press(host, "Cancel");

        host.click(240, 197, 0);
        press(host, "Node");
        set(host, "Name", "Alpha Prime");
        set(host, "Point Cost", "200");
        press(host, "Type: Minor");
        press(host, "Visual");
        // Going to the Visual page and back keeps the typed name and the changed type, so page
        // switches do not drop unapplied input.
        press(host, "Node");
        assertEquals("Alpha Prime", field(host, "Name").method_1882());
        assertTrue(shows(host, "Type: Notable"));
        press(host, "Visual");
        press(host, "Shape: Auto");
        set(host, "Border Color", "#ff8800");
        set(host, "Node Size", "abc");
        // Done applies every page together: Point Cost 200 is saved as 150, Shape: Auto becomes
        // circle, #ff8800 becomes 0xFF8800 and the unparsable size abc becomes 0.
        press(host, "Done");

        TalentTreeDefinition tree = saveAndRead(host);
        TalentNodeDefinition a = tree.getNode("a");
        assertEquals("Alpha Prime", a.name);
        assertEquals(150, a.cost);
        assertEquals("notable", a.type);
        assertEquals("circle", a.shape);
        assertEquals(0xFF8800, a.borderColor);
        assertEquals(0, a.size);
        assertEquals("Beta", tree.getNode("b").name);
    }

    @Test
    void valueListPickersSearchChooseOneOrManyAndCancel() {
        ClientHost host = editor(240);
        press(host, "Node");
        press(host, "Visual");
        press(host, "Select");
        assertTrue(shows(host, "Item Icon ID"));
        pick(host, "iron_sw", "minecraft:iron_sword");
        // The item picker takes a single value: clicking a row closes it and fills Item Icon ID.
        assertInstanceOf(TalentNodeEditorScreen.class, host.screen());
        assertEquals("minecraft:iron_sword", field(host, "Item Icon ID").method_1882());

        press(host, "Requirements");
        // The four Select buttons of the Requirements page open, in order, Required Mods, Required
        // Attributes, Tags and Exclusive With, as the saved lists at the end show.
        press(host, "Select", 0);
        pick(host, "spell", "spell_power");
        press(host, "[ ] spell_engine");
        // The mod list stays open and toggles rows, so ticking spell_power and spell_engine and
        // then unticking spell_power leaves only spell_engine.
        press(host, "[x] spell_power");
        assertTrue(shows(host, "[x] spell_engine"));
        press(host, "Done");
        assertEquals("spell_engine", field(host, "Required Mods").method_1882());
        press(host, "Select", 1);
        pick(host, "armor", "minecraft:generic.armor");
        press(host, "Done");
        press(host, "Select", 2);
        press(host, "[ ] keystone");
        // Cancel closes the tag list without applying the ticked keystone, so tags stay empty.
        press(host, "Cancel");
        press(host, "Select", 3);
        // Node a is the one being edited and is not offered as its own exclusive partner.
        assertFalse(shows(host, "[ ] a"));
        press(host, "[ ] b");
        press(host, "Done");
        press(host, "Done");

        TalentNodeDefinition a = saveAndRead(host).getNode("a");
        assertEquals("minecraft:iron_sword", a.iconItem);
        assertEquals(List.of("spell_engine"), a.requiredMods);
        assertEquals(List.of("minecraft:generic.armor"), a.requiredAttributes);
        assertEquals(List.of(), a.tags);
        assertEquals(List.of("b"), a.exclusiveWith);
    }

    @Test
    void bonusRowsAndTheEffectEditor() {
        ClientHost host = editor(240);
        press(host, "Node");
        press(host, "Bonuses");
        press(host, "Add Bonus");
        // Each press moves a cycling button one step: Passive becomes on_attack and Add Value
        // becomes add_multiplied_base in the saved effect.
        press(host, "Trigger: Passive");
        press(host, "Operation: Add Value");
        press(host, "Select", 0);
        press(host, "[ ] target");
        press(host, "Select", 1);
        pick(host, "max_health", "minecraft:generic.max_health");
        press(host, "Select", 2);
        pick(host, "growth", "growthology");
        set(host, "Flat Amount", "2.5");
        set(host, "Chance (percent)", "150");
        set(host, "Cooldown (ticks)", "40");
        // The effect page is taller than the screen; scrolling down brings the Stack Duration
        // toggle into view.
        host.scroll(320, 200, -20);
        press(host, "Stack Duration: Off");
        assertTrue(shows(host, "Stack Duration: On"));
        press(host, "Done");
        assertTrue(shows(host, "1. Attribute -> minecraft:generic.max_health"));

        press(host, "1. Attribute -> minecraft:generic.max_health");
        set(host, "Flat Amount", "99");
        press(host, "Effect Type: Attribute");
        // Cancel on an existing row discards the new amount and type, so the saved effect keeps
        // kind attribute and amount 2.5.
        press(host, "Cancel");
        press(host, "Add Bonus");
        press(host, "Done");
        // X with index 1 deletes the second, empty bonus row added just before.
        press(host, "X", 1);
        assertFalse(shows(host, "2. "));
        press(host, "Done");

        List<SkillEffect> effects = saveAndRead(host).getNode("a").effects;
        assertEquals(1, effects.size());
        SkillEffect effect = effects.get(0);
        assertEquals("attribute", effect.kind);
        assertEquals("on_attack", effect.trigger);
        assertEquals("add_multiplied_base", effect.operation);
        assertEquals("target", effect.target);
        assertEquals("minecraft:generic.max_health", effect.registryId);
        assertEquals("growthology", effect.command);
        assertEquals(2.5, effect.amount);
        // Chance was typed as 150 percent and is saved as 1.0.
        assertEquals(1.0, effect.chance);
        assertEquals(40, effect.cooldownTicks);
        assertTrue(effect.stackDuration);
    }

    @Test
    void conditionAndMultiplierEditors() {
        ClientHost host = editor(240);
        press(host, "Node");
        press(host, "Bonuses");
        press(host, "Add Bonus");
        host.scroll(320, 200, -20);
        press(host, "Conditions (0)");
        press(host, "Type: Always");
        press(host, "Subject: Player");
        press(host, "Comparison: at least");
        press(host, "Select");
        pick(host, "spell", "spell_engine");
        host.scroll(320, 200, -10);
        assertTrue(List.of("Entity Type", "Radius", "Minimum Count").stream().allMatch(label -> shows(host, label)));
        press(host, "Negate: Off");
        host.scroll(320, 200, 10);
        press(host, "Add");
        // After Add the list holds two rows; selecting the second and pressing Delete removes it,
        // so only the Mod Loaded condition is saved.
        press(host, "1. Mod Loaded");
        press(host, "2. Always");
        press(host, "Delete");
        press(host, "Done");
        press(host, "Multipliers (0)");
        press(host, "Type: Constant");
        press(host, "Select");
        pick(host, "armor", "minecraft:generic.armor");
        set(host, "Scale", "0.5");
        set(host, "Divisor", "0");
        press(host, "Add");
        press(host, "Done");
        press(host, "Conditions (1)");
        host.scroll(320, 200, -10);
        // Negate is already On from the first visit; toggling it here and cancelling leaves the
        // saved condition negated.
        press(host, "Negate: On");
        press(host, "Cancel");
        press(host, "Done");
        press(host, "Done");

        SkillEffect effect = saveAndRead(host).getNode("a").effects.get(0);
        assertEquals(1, effect.conditions.size());
        SkillCondition condition = effect.conditions.get(0);
        assertEquals("mod_loaded", condition.type);
        assertEquals("target", condition.subject);
        assertEquals("gt", condition.comparison);
        assertEquals("spell_engine", condition.target);
        assertTrue(condition.negate);
        assertEquals(1, effect.multipliers.size());
        SkillMultiplier multiplier = effect.multipliers.get(0);
        assertEquals("attribute_value", multiplier.type);
        assertEquals("minecraft:generic.armor", multiplier.target);
        assertEquals(0.5, multiplier.scale);
        // The divisor typed as 0 is saved as 1.0.
        assertEquals(1.0, multiplier.divisor);
    }

    @Test
    void treeSettingsApplyOnDoneAndCancelKeepsThem() {
        ClientHost host = editor(240);
        // At this height the Tag Limits box lies below the viewport, over the Cancel button.
        host.resize(640, 260);
        press(host, "Tree");
        set(host, "Tree Name", "Nope");
        press(host, "Cancel");
        press(host, "Tree");
        assertEquals("keystone=1", field(host, "Tag Limits (tag=max, ...)").method_1882());
        set(host, "Tree Name", "My Tree");
        set(host, "Background Texture", "garnovel_growthology:textures/gui/bg.png");
        set(host, "Background Color", "#102030");
        set(host, "Grid Color", "zz");
        // Scrolling moves the Tag Limits box up, out of the Cancel button's area, before set
        // clicks the field.
        host.scroll(320, 150, -3);
        set(host, "Tag Limits (tag=max, ...)", "keystone=2, notable=1, bad, x=0");
        press(host, "Done");

        TalentTreeDefinition tree = saveAndRead(host);
        assertEquals("My Tree", tree.name);
        assertEquals("garnovel_growthology:textures/gui/bg.png", tree.backgroundTexture);
        assertEquals(0x102030, tree.backgroundColor);
        // The unparsable grid colour zz is saved as 0, and the entries bad, which has no equals
        // sign, and x=0 are left out of the limits.
        assertEquals(0, tree.gridColor);
        assertEquals(Map.of("keystone", 2, "notable", 1), tree.tagLimits);
    }
}
