/*
 * Checks a client start from end to end: the blur config file it rewrites, the join sync reaching
 * the client state, and the two ways into the talent tree, the Y key and the inventory's T button.
 * The count of sent sync payloads is taken before any key press and serves as the baseline. Each
 * way of opening the tree is then measured by how many syncs it adds.
 */
package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.client.screen.TalentTreeScreen;
import com.garnovel.growthology.network.GrowthSyncPayload;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.host.ClientHost;
import net.minecraft.class_490;
import org.junit.jupiter.api.Test;

class ClientStartTest {
    @Test
    void clientStartAddsBlurExclusionsKeysAndTheInventoryTalentButton() throws Exception {
        Path dir = TestHost.tempDir();
        Path blur = dir.resolve("config/blur.json");
        Files.createDirectories(blur.getParent());
        // The file already lists one excluded screen, so the later check proves that the start
        // appends its own entry rather than replacing the list.
        Files.writeString(blur, "{\"excludedScreens\": [\"other.mod.Screen\"]}");
        ClientHost host = ClientTestSupport.start(dir, "Steve");

        JsonObject written = JsonParser.parseString(Files.readString(blur)).getAsJsonObject();
        String excluded = written.get("excludedScreens").toString();
        assertTrue(excluded.contains("\"other.mod.Screen\"") && excluded.contains("client.screen.GrowthologyScreen\""), excluded);
        assertEquals(10, written.getAsJsonArray("forceDisabledScreens").size());
        // The join's sync reached the client's receiver.
        assertEquals("Steve", ClientTestSupport.state().getPlayerName());

        // Y opens the talent tree right away, alongside a sync request.
        int syncs = TestHost.sent(host, GrowthSyncPayload.ID, GrowthSyncPayload.CODEC).size();
        host.pressKey('Y', 0);
        assertInstanceOf(TalentTreeScreen.class, host.screen());
        host.pressKey(256, 0);
        assertNull(host.screen());

        // E opens the inventory, which gets a "T" button: it asks for a sync and opens the tree over the inventory.
        host.openInventory();
        assertInstanceOf(class_490.class, host.screen());
        assertEquals(List.of("T", "Crafting"), ClientTestSupport.screenText(host));
        host.click(300, 170, 0);
        assertInstanceOf(TalentTreeScreen.class, host.screen());
        // Two more syncs than the baseline: one from the Y press and one from the T button. Key
        // 256 closes the tree each time, back to no screen after Y and back to the inventory
        // screen after T.
        assertEquals(syncs + 2, TestHost.sent(host, GrowthSyncPayload.ID, GrowthSyncPayload.CODEC).size());
        host.pressKey(256, 0);
        assertInstanceOf(class_490.class, host.screen());
    }
}
