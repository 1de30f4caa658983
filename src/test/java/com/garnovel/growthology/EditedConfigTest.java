package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;

import com.garnovel.growthology.config.GrowthologyConfig;
import org.junit.jupiter.api.Test;

class EditedConfigTest {
    @Test
    void editedConfigIsUsedAndWrittenBackSanitized() throws Exception {
        Path dir = TestHost.tempDir();
        Path file = dir.resolve("config/garnovel_growthology.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"hostileKillXp\": 25, \"totalLevelCap\": 50, \"skillPointAwardStopLevel\": 90,"
                + " \"skillPointDropChance\": 3.5, \"offClassGearMultiplier\": -1, \"skillPointItemGrantChance\": 0.5}");

        TestHost.start(dir, true);

        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        assertEquals(25, config.hostileKillXp);
        assertEquals(50, config.totalLevelCap);
        // Clamped: the stop level to the cap, chances to 0..1; the old key is read into the new one.
        assertEquals(50, config.skillPointAwardStopLevel);
        assertEquals(1.0, config.skillPointDropChance);
        assertEquals(0.0, config.offClassGearMultiplier);
        assertEquals(0.5, config.skillPointItemBonusTalentChance);
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(50, written.get("skillPointAwardStopLevel").getAsInt());
        assertEquals(0.5, written.get("skillPointItemBonusTalentChance").getAsDouble());
        assertEquals(false, written.has("skillPointItemGrantChance"));
        assertEquals(true, written.has("talentTree"));
    }
}
