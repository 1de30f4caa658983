/*
 * Starts a host on a new, empty temporary folder and checks what startup leaves behind: a default
 * config file on disk, a registered skill_point entry, a registered sync payload codec and a
 * growthology command node. It then decodes the last sync payload sent on join. Finally it checks
 * that the reload command reads an edited file back into the mod's static config.
 */
package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;

import com.garnovel.growthology.network.GrowthSyncPayload;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startWithoutConfigWritesDefaultsAndRegistersEverything() throws Exception {
        Path dir = TestHost.tempDir();
        // The folder starts with no config directory, so the file checked next, with its defaults
        // 300 and 0.02, must have been written during startup.
        Host host = TestHost.start(dir, true);

        Path file = dir.resolve("config/garnovel_growthology.json");
        assertTrue(Files.exists(file));
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(300, written.get("totalLevelCap").getAsInt());
        assertEquals(0.02, written.get("skillPointDropChance").getAsDouble());
        assertTrue(class_7923.field_41178.method_10250(class_2960.method_60655("garnovel_growthology", "skill_point")));
        assertNotNull(PayloadTypeRegistry.playS2C().codec(GrowthologyConstants.SYNC_PACKET_ID));
        assertNotNull(host.server().method_3734().method_9235().getRoot().getChild("growthology"));

        // The join re-applies attributes and sends a sync encoded with the mod's own codec.
        GrowthSyncPayload sync = TestHost.lastSent(host, GrowthSyncPayload.ID, GrowthSyncPayload.CODEC);
        assertEquals(1, sync.totalLevel());
        assertEquals("Steve", sync.playerName());
        assertTrue(sync.attributes().stream().anyMatch(a -> a.id().equals("minecraft:generic.max_health") && a.value() == 20.0));

        // /growthology reload picks up an edited file.
        written.addProperty("hostileKillXp", 42);
        // Only hostileKillXp differs from the written defaults, because the parsed default object
        // is edited and written back whole.
        Files.writeString(file, written.toString());
        host.command("growthology reload");
        assertEquals(42, GarnovelGrowthologyMod.getConfig().hostileKillXp);
        assertEquals("Growthology config reloaded.", TestHost.lastMessage(host));
    }
}
