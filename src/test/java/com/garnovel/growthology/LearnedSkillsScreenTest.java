/*
 * Runs the learned-spells client screens with spell_engine and spell_power reported as loaded. The
 * config has two classes, two projectile transforms costing 2 points each, and a tree whose three
 * nodes each grant one spell. open levels the player to 30 through commands, buys the three nodes
 * and goes through the talent tree's Learned Skills button, so every test starts on that screen.
 * The loadout and transform tests read what the client last sent as SpellLoadoutPayload.Snapshot
 * and TransformPayload.Sync.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.TreeTestSupport.press;
import static com.garnovel.growthology.TreeTestSupport.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.client.screen.LearnedSkillsScreen;
import com.garnovel.growthology.client.screen.TalentTreeScreen;
import com.garnovel.growthology.network.SpellLoadoutPayload;
import com.garnovel.growthology.network.TransformPayload;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.host.ClientHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The learned-skills screen (Spell Engine loaded), opened from the talent tree's Learned Skills button. */
class LearnedSkillsScreenTest {
    private static final String CONFIG = """
            {"expandedDefaultTreeApplied": true,
             "classes": [{"id": "wizard", "name": "Wizard", "bonus": {"spell_power:fire": 2}},
                         {"id": "knight", "name": "Knight", "bonus": {"minecraft:generic.armor": 3}}],
             "transformOptions": [{"id": "seeker", "category": "projectile", "name": "Seeker", "homing": 30},
                                  {"id": "swift", "category": "projectile", "name": "Swift", "cooldownFraction": 0.2}],
             "transformCost": 2,
             "talentTree": {"nodes": [
              {"id": "origin", "root": true, "type": "root", "cost": 0, "connections": ["fire", "frost", "ward"]},
              {"id": "fire", "name": "Fire School", "tags": ["class:wizard"], "connections": ["frost"],
               "effects": [{"kind": "spell_grant", "target": "wizards:fireball"}]},
              {"id": "frost", "name": "Frost School", "tags": ["class:wizard"],
               "effects": [{"kind": "spell_grant", "target": "wizards:frostbolt"}]},
              {"id": "ward", "name": "Ward", "effects": [{"kind": "spell_grant", "target": "wizards:fire_ward"}]}]}}""";

    @BeforeAll
    static void mods() {
        // Set once for the class, before any host starts.
        FabricLoaderImpl.INSTANCE.setLoadedMods(List.of("spell_engine", "spell_power"));
    }

    private static ClientHost open() {
        ClientHost host = TreeTestSupport.start(CONFIG, true);
        host.command("growthology setlevel 30");
        host.command("growthology talent fire 1");
        host.command("growthology talent frost 1");
        host.command("growthology talent ward 1");
        host.pressKey('Y', 0);
        press(host, "Learned Skills");
        assertInstanceOf(LearnedSkillsScreen.class, host.screen());
        return host;
    }

    private static List<String> equipped(ClientHost host) {
        // Reads the equipped list from the last loadout snapshot the client sent.
        return TestHost.lastSent(host, SpellLoadoutPayload.Snapshot.ID, SpellLoadoutPayload.Snapshot.CODEC).equipped();
    }

    @Test
    void learnedTreeAndClassBonusTabs() {
        ClientHost host = open();
        List<String> texts = TreeTestSupport.texts(host);
        // Until the player confirms a loadout, every learned active is equipped.
        assertEquals(List.of("Wizard", "Slot 1", "Fire School", "Fireball"), texts.subList(1, 5));
        assertTrue(texts.contains("Frost School"));
        assertTrue(texts.contains("Other Spells"));
        assertTrue(texts.contains("Ward"));
        assertTrue(texts.contains("Passive"));

        press(host, "Class Bonus");
        texts = TreeTestSupport.texts(host);
        assertTrue(texts.contains("Your class: Wizard"));
        // The Class Bonus tab groups the classes: Knight and its +3 armor bonus sit under Melee,
        // and Wizard under Magic.
        assertEquals(List.of("Melee", "Knight", "Class bonus:", "  +3 Armor", "Magic", "Wizard"),
                texts.subList(texts.indexOf("Melee"), texts.indexOf("Melee") + 6));
        press(host, "Learned");
        host.pressKey(256, 0);
        assertInstanceOf(TalentTreeScreen.class, host.screen());
    }

    @Test
    void loadoutMovesDisablesEnablesAndConfirms() {
        ClientHost host = open();
        press(host, "Loadout");
        assertFalse(TreeTestSupport.button(host, "Confirm").field_22763);
        press(host, "Disable");
        press(host, "Disable");
        press(host, "Enable");
        press(host, "Enable");
        // Two disables followed by two enables leave both spells equipped. The down arrow then
        // moves Fireball below Frostbolt, which is the order Confirm sends.
        press(host, "\u2193");
        press(host, "Confirm");
        assertEquals(List.of("wizards:frostbolt", "wizards:fireball"), equipped(host));
        host.clientTick();

        // In the second round the up arrow at index 1 moves Fireball back to the top, and Disable
        // at index 1 turns off Frostbolt, so only Fireball is sent.
        press(host, "\u2191", 1);
        press(host, "Disable", 1);
        assertTrue(shows(host, "Disabled"));
        press(host, "Confirm");
        assertEquals(List.of("wizards:fireball"), equipped(host));
        press(host, "Learned");
        assertTrue(shows(host, "Slot 1"));
    }

    @Test
    void transformTabChoosesAndClearsAnOption() {
        ClientHost host = open();
        press(host, "Transforms");
        // 29 points are available before any transform; choosing Seeker costs 2, leaving 27, and
        // Clear gives them back.
        assertTrue(shows(host, "Each transformation costs 2 points (available: 29)"));
        press(host, "Seeker");
        host.clientTick();
        // Choosing Seeker sends a transform map keyed by Fireball.
        assertEquals(Map.of("wizards:fireball", "seeker"),
                TestHost.lastSent(host, TransformPayload.Sync.ID, TransformPayload.Sync.CODEC).transforms());
        assertTrue(shows(host, "Current: Seeker"));
        assertTrue(shows(host, "(available: 27)"));

        press(host, "Clear");
        host.clientTick();
        assertEquals(Map.of(), TestHost.lastSent(host, TransformPayload.Sync.ID, TransformPayload.Sync.CODEC).transforms());
        assertTrue(shows(host, "(available: 29)"));
    }
}
