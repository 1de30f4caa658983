/*
 * Exercises the numeric rules of the default config: xp per level, the level cap, and the skill
 * and talent point budgets. It also checks how loading a hand-written config file normalizes it.
 * The load test first points the loader's config folder at a fresh temp directory, so
 * GrowthologyConfig.load reads and rewrites only that file.
 */
package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.SkillCategory;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import org.junit.jupiter.api.Test;

class ConfigRulesTest {
    @Test
    void xpThresholdsGrowPerLevelAndStopAtTheCap() {
        GrowthologyConfig config = GrowthologyConfig.defaults();
        assertEquals(30, config.requiredXpForNextLevel(0));
        assertEquals(30, config.requiredXpForNextLevel(1));
        // The threshold is 30 for levels 0 and 1 and 70 at level 5. At level 300, the cap, 0 is
        // required because there is no next level.
        assertEquals(70, config.requiredXpForNextLevel(5));
        assertEquals(0, config.requiredXpForNextLevel(300));

        // One gain can cross several levels; the rest carries over, and nothing is banked at the cap.
        GrowthPlayerData data = new GrowthPlayerData();
        // 75 xp from level 1 spends 30 and then 40, leaving 5 at level 3, and the call returns
        // true. At the cap the same call returns false and keeps 0 xp.
        assertTrue(data.addExperience(30 + 40 + 5, config));
        assertEquals(3, data.getTotalLevel());
        assertEquals(5, data.getExperience());
        data.setTotalLevel(300, config);
        assertFalse(data.addExperience(1000, config));
        assertEquals(0, data.getExperience());
    }

    @Test
    void pointBudgetsFollowLevelsStopLevelAndCaps() {
        GrowthologyConfig config = GrowthologyConfig.defaults();
        assertEquals(0, config.skillPointBudgetForLevel(1));
        // Skill points come one per level above 1 and stop growing at level 300, so level 400
        // still gives 299. Talent points give 3 at level 10 and 100 at level 300, until
        // maxTalentPoints lowers the ceiling to 50.
        assertEquals(9, config.skillPointBudgetForLevel(10));
        assertEquals(299, config.skillPointBudgetForLevel(400));
        assertEquals(3, config.talentPointBudgetForLevel(10));
        assertEquals(100, config.talentPointBudgetForLevel(300));
        config.maxTalentPoints = 50;
        assertEquals(50, config.talentPointBudgetForLevel(300));

        GrowthPlayerData data = new GrowthPlayerData();
        data.setTotalLevel(10, config);
        assertEquals(9, data.getPointBudget(config));
        // Upgrading attack once leaves 8 of the 9 points at level 10.
        assertTrue(data.upgrade("attack", 70, config));
        assertEquals(8, data.getAvailablePoints(config));
    }

    @Test
    void sanitizeNormalizesSkillsAndRestoresBundledOnes() throws Exception {
        Path dir = Files.createTempDirectory("growthology-config");
        FabricLoaderImpl.INSTANCE.setConfigDir(dir);
        // The file mixes a padded mixed-case id with maxLevel 0, an entry with an empty id, a
        // partial override of attack, an empty node list, an empty tag key, out-of-range numbers
        // and the older skillPointItemGrantChance key.
        Files.writeString(dir.resolve("garnovel_growthology.json"), "{\"skills\": ["
                + "{\"id\": \" Custom_Skill \", \"maxLevel\": 0, \"category\": \"arcana\"},"
                + "{\"id\": \"\"},"
                + "{\"id\": \"attack\", \"maxLevel\": 5}],"
                + " \"talentTree\": {\"nodes\": [], \"tagLimits\": {\"\": 3, \"keystone\": 0}},"
                + " \"totalLevelCap\": 50, \"skillPointAwardStopLevel\": 90, \"skillPointDropChance\": 3.5,"
                + " \"offClassGearMultiplier\": -1, \"skillPointItemGrantChance\": 0.5}");

        GrowthologyConfig config = GrowthologyConfig.load();

        SkillDefinition custom = config.getSkill("custom_skill");
        // The padded id is trimmed and lowercased, maxLevel 0 is raised to 1, the missing name
        // falls back to the id, and an unknown category string falls back to COMBAT.
        assertEquals(1, custom.maxLevel);
        assertEquals("custom_skill", custom.name);
        assertEquals(SkillCategory.ARCANA, custom.parsedCategory());
        assertEquals(5, config.getSkill("attack").maxLevel);
        // Bundled skills missing from the file come back, in bundled order, before custom ones.
        assertEquals("attack", config.skills.get(0).id);
        assertEquals("custom_skill", config.skills.get(config.skills.size() - 1).id);
        assertTrue(config.getSkill("mining") != null);
        // An empty tree falls back to the default one.
        assertTrue(config.talentTree.nodes.size() > 40);
        assertEquals(SkillCategory.COMBAT, SkillCategory.fromConfig("no such category"));
        // Clamped: the stop level to the cap, chances to 0..1; the old key is read into the new one and written back.
        assertEquals(50, config.skillPointAwardStopLevel);
        assertEquals(1.0, config.skillPointDropChance);
        assertEquals(0.0, config.offClassGearMultiplier);
        JsonObject written = JsonParser.parseString(Files.readString(dir.resolve("garnovel_growthology.json"))).getAsJsonObject();
        assertEquals(50, written.get("skillPointAwardStopLevel").getAsInt());
        assertEquals(0.5, written.get("skillPointItemBonusTalentChance").getAsDouble());
        assertFalse(written.has("skillPointItemGrantChance"));
    }
}
