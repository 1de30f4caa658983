/*
 * Drives the mod-menu config screen with clicks and a drag at fixed screen points. It edits values
 * on three pages and checks that none of them reach the live config before Save. It then checks
 * that Save writes the file and applies the values, and that Cancel leaves both the live config
 * and the file unchanged.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ClientTestSupport.screenText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.client.screen.GrowthologyConfigScreen;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.host.ClientHost;
import org.junit.jupiter.api.Test;

class ClientConfigScreenTest {
    // Found by rendering at 640x360: page buttons at y 16, rows' controls at x 336..486, Save and Cancel at y 334.
    private static final int PAGE_Y = 26;
    /**
     * x positions of the Integrations and Skill Caps page buttons, both on the PAGE_Y row.
     */
    private static final int INTEGRATIONS_X = 282;
    private static final int SKILL_CAPS_X = 358;

    @Test
    void modMenuConfigPagesEditADraftThatSaveWritesAndAppliesAndCancelDrops() throws Exception {
        ClientHost host = ClientTestSupport.start("Admin", null);
        Path file = GrowthologyConfig.getConfigPath();
        assertTrue(host.openModMenuConfig("garnovel_growthology"));
        assertInstanceOf(GrowthologyConfigScreen.class, host.screen());

        // These two clicks turn Enabled off and move the total level cap from 300 to 501.
        host.click(426, 60, 0);
        host.click(411, 88, 0);
        assertTrue(screenText(host).containsAll(List.of("Enabled: OFF", "Total Level Cap: 501")));
        host.click(INTEGRATIONS_X, PAGE_Y, 0);
        host.click(426, 60, 0);
        assertTrue(screenText(host).contains("Sync With Worldology: ON"));
        host.click(SKILL_CAPS_X, PAGE_Y, 0);
        // Dragging the first skill's slider to the left brings Attack's cap down to 1.
        host.drag(400, 60, 300, 60);
        assertTrue(screenText(host).contains("Attack: 1"));
        // Nothing reaches the mod before Save.
        assertEquals(300, GarnovelGrowthologyMod.getConfig().totalLevelCap);

        // (268, 344) is Save: it closes the screen, writes the JSON file and applies the new
        // values to the live config.
        host.click(268, 344, 0);
        assertNull(host.screen());
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertFalse(saved.get("enabled").getAsBoolean());
        assertEquals(501, saved.get("totalLevelCap").getAsInt());
        assertTrue(saved.get("syncWithWorldology").getAsBoolean());
        GrowthologyConfig applied = GarnovelGrowthologyMod.getConfig();
        assertEquals(501, applied.totalLevelCap);
        assertEquals(1, applied.getSkill("attack").maxLevel);

        // Cancel drops the draft: neither the live config nor the file changes.
        String before = Files.readString(file);
        host.openModMenuConfig("garnovel_growthology");
        host.click(426, 60, 0);
        // (372, 344) is Cancel. The re-toggled Enabled is dropped, so the live config keeps the
        // saved false and the file stays exactly as it was.
        host.click(372, 344, 0);
        assertNull(host.screen());
        assertFalse(GarnovelGrowthologyMod.getConfig().enabled);
        assertEquals(before, Files.readString(file));
    }
}
