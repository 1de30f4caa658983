/*
 * Holds the mod's tunable settings as public fields that Gson writes as pretty-printed JSON in the
 * Fabric config directory. It also builds the built-in skill list, the per-skill bonus multipliers
 * and a generated radial talent tree. load() lays the file's top-level keys over a serialized
 * defaults object, then deserializes, sanitizes and rewrites the file; save() sanitizes before
 * writing too. sanitize normalizes and merges skills and runs the effect migrations before the
 * talent tree pass, because tree nodes take their names and icons from the sanitized skills. The
 * same JSON form is used for network sync, copies and talent tree replacement.
 */
package com.garnovel.growthology.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.data.ClassDefinition;
import com.garnovel.growthology.data.SkillCondition;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.SkillMilestone;
import com.garnovel.growthology.data.SkillMultiplier;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.data.TalentTreeDefinition;
import com.garnovel.growthology.data.TransformOption;
import com.garnovel.growthology.progression.TalentTreeRules;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class GrowthologyConfig {
    /**
     * One shared Gson instance serves the config file, network JSON, copy() and talent tree JSON,
     * so all of them have the same field names and layout.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    /**
     * sanitize clamps this to 1..10000 first, because several later clamps use it as their upper
     * bound.
     */
    public int totalLevelCap = 300;
    public int pointsPerLevel = 1;
    /**
     * Levels above this stop adding to both the skill point and talent point budgets; sanitize
     * keeps it within 1..totalLevelCap.
     */
    public int skillPointAwardStopLevel = 300;
    /**
     * Caps talentPointBudgetForLevel and is the upper bound for each node's cost, maxRank and
     * requiredSpentPoints in sanitizeTalentTree.
     */
    public int maxTalentPoints = 150;
    /**
     * With the defaults (3 levels per point, 1 point per level), level 300 yields 300 / 3 = 100
     * talent points, under the cap of 150.
     */
    public int levelsPerTalentPoint = 3;
    /**
     * Gson reads this field from JSON under either key name and always writes it under the first;
     * sanitize clamps it to 0..1.
     */
    @SerializedName(value = "skillPointItemBonusTalentChance", alternate = {"skillPointItemGrantChance"})
    public double skillPointItemBonusTalentChance = 0.20D;
    /**
     * Makes the tree replacement in sanitize run at most once: sanitize sets it to true after the
     * check, and the saved file keeps it true.
     */
    public boolean expandedDefaultTreeApplied = false;

    /**
     * Along with xpGrowthPerLevel this feeds requiredXpForNextLevel; sanitize keeps the base at 1
     * or more and the growth at 0 or more.
     */
    public int baseXpToNextLevel = 30;
    public int xpGrowthPerLevel = 10;
    public int hostileKillXp = 10;
    public int passiveKillXp = 1;
    public int miningXp = 1;
    public int choppingXp = 1;
    public boolean syncWithWorldology = false;

    /**
     * Clamped to 1..totalLevelCap; the weight multiplier below is clamped to 1..10.
     */
    public int affixQualityThresholdLevel = 50;
    public double affixHighQualityWeightMultiplier = 1.15D;
    public boolean affixWeaponLevelGateEnabled = true;
    /**
     * sanitize clamps each tier from epic to strange with the tier before it as the floor, so the
     * required levels never go down along the chain.
     */
    public int affixEpicRequiredLevel = 1;
    public int affixLegendaryRequiredLevel = 31;
    public int affixMythicRequiredLevel = 51;
    public int affixUnrivaledRequiredLevel = 71;
    public int affixStrangeRequiredLevel = 101;

    /** Classes given by class:-tagged talents, with their gear and bonuses. None by default. */
    public List<ClassDefinition> classes = new ArrayList<>();
    /** Spell transforms a pure-class player can choose, each costing transformCost talent points. */
    public List<TransformOption> transformOptions = new ArrayList<>();
    /**
     * Clamped to 0..10000 by sanitize.
     */
    public int transformCost = 3;
    public boolean classSkillsFromTalentsOnly = true;
    /** Share of another class's gear stats that is kept; 0.2 keeps a fifth. */
    public double offClassGearMultiplier = 0.2D;
    /**
     * This and the bonus multiplier below are clamped to 0..1, like skillPointDropChance; the two
     * spell grant values are only kept non-negative.
     */
    public double offClassXpMultiplier = 0.5D;
    public double offClassBonusMultiplier = 0.5D;
    public double skillPointDropChance = 0.02D;
    public double spellGrantBasePower = 2.0D;
    public double spellGrantPowerBonus = 0.1D;

    /**
     * These initializers run for defaults() and also when Gson builds an instance through the
     * no-arg constructor, so any key missing from JSON keeps the built-in value.
     */
    public List<SkillDefinition> skills = defaultSkills();
    public Map<String, Double> skillBonusMultipliers = defaultSkillBonusMultipliers();
    public TalentTreeDefinition talentTree = defaultTalentTree();

    public static GrowthologyConfig load() {
        // The defaults serve both as the fallback for any failure and as the base that the file's
        // keys are merged onto.
        GrowthologyConfig defaults = defaults();
        Path path = getConfigPath();
        try {
            Files.createDirectories(path.getParent());
            // On first run the defaults are written out as-is, so a full file exists to edit.
            if (Files.notExists(path)) {
                defaults.save(path);
                return defaults;
            }
            try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // getAsJsonObject throws if the file's top level is not a JSON object; that lands
                // in the catch below and the defaults are returned.
                JsonObject loaded = JsonParser.parseReader(reader).getAsJsonObject();
                // The merge is shallow: each top-level key in the file replaces the whole default
                // value. A file that has only talentTree keeps every default number
                // (maxTalentPoints stays 150), but any talentTree object replaces the generated
                // tree entirely.
                JsonObject merged = GSON.toJsonTree(defaults).getAsJsonObject();
                for (String key : loaded.keySet()) {
                    merged.add(key, loaded.get(key));
                }
                // sanitize runs before the save so clamped values, restored default skills and
                // migrated effects are written back. save sanitizes again, and by then
                // expandedDefaultTreeApplied is already true.
                GrowthologyConfig config = GSON.fromJson(merged, GrowthologyConfig.class);
                config.sanitize();
                config.save(path);
                return config;
            }
        } catch (Exception exception) {
            GarnovelGrowthologyMod.LOGGER.error("Failed to load Growthology config {}, using defaults.", path, exception);
            return defaults;
        }
    }

    public static GrowthologyConfig defaults() {
        // Returns a new instance on each call, so callers can change it without affecting anyone
        // else.
        return new GrowthologyConfig();
    }

    public static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("garnovel_growthology.json");
    }

    public GrowthologyConfig copy() {
        // A JSON round trip gives a deep copy: nested skill, effect and node objects are rebuilt,
        // so editing the copy leaves this instance unchanged.
        return GSON.fromJson(GSON.toJson(this), GrowthologyConfig.class);
    }

    public Map<String, SkillDefinition> skillMap() {
        // LinkedHashMap keeps the order of the skills list; if two skills share an id, the later
        // one wins.
        Map<String, SkillDefinition> map = new LinkedHashMap<>();
        for (SkillDefinition skill : this.skills) {
            map.put(skill.id, skill);
        }
        return map;
    }

    public SkillDefinition getSkill(String id) {
        // A linear scan that returns the first skill with this exact id, or null when none
        // matches.
        for (SkillDefinition skill : this.skills) {
            if (skill.id.equals(id)) {
                return skill;
            }
        }
        return null;
    }

    public boolean isStandaloneSkill(String id) {
        // A skill counts as standalone only if it exists and no tree node names it as its skillId.
        // With the generated tree, the vulnerability and mana skills are standalone, because they
        // are not in TREE_SKILLS.
        if (getSkill(id) == null || this.talentTree == null || this.talentTree.nodes == null) {
            return false;
        }
        for (TalentNodeDefinition node : this.talentTree.nodes) {
            if (node != null && id.equals(node.skillId)) {
                return false;
            }
        }
        return true;
    }

    public double getSkillBonusMultiplier(String skillId) {
        // Skills with no entry, such as the mana skills, get a neutral 1.0; sanitize lowercases
        // the keys and clamps the values to 0..10.
        return this.skillBonusMultipliers.getOrDefault(skillId, 1.0D);
    }

    public int requiredXpForNextLevel(int currentLevel) {
        // At or above the cap no further level is possible, so 0 is returned instead of a cost.
        if (currentLevel >= this.totalLevelCap) {
            return 0;
        }
        // Level 1 costs the base alone and each level after it adds the growth. With 30 and 10,
        // level 1 needs 30, level 2 needs 40 and level 5 needs 70; level 0 or below is priced as
        // level 1, and the result is at least 1.
        return Math.max(1, this.baseXpToNextLevel + Math.max(0, currentLevel - 1) * this.xpGrowthPerLevel);
    }

    public int skillPointBudgetForLevel(int level) {
        // Level 1 earns nothing, because the count starts from the second level. With the stop at
        // 300 and 1 point per level, level 10 has 9 points and level 400 has 299.
        int eligibleLevels = Math.max(0, Math.min(level, this.skillPointAwardStopLevel) - 1);
        return eligibleLevels * this.pointsPerLevel;
    }

    public int talentPointBudgetForLevel(int level) {
        // Unlike the skill budget, level 1 is counted here, and only whole blocks of
        // levelsPerTalentPoint count. Level 10 with 3 per point gives 10 / 3 = 3. sanitize keeps
        // the divisor at 1 or more.
        int eligibleLevels = Math.max(0, Math.min(level, this.skillPointAwardStopLevel));
        int granted = (eligibleLevels / this.levelsPerTalentPoint) * this.pointsPerLevel;
        return Math.min(this.maxTalentPoints, granted);
    }

    public int totalSkillPointCapacity() {
        // The sum is kept in a long, with an early return, so a very large total stops at
        // Integer.MAX_VALUE instead of wrapping; negative maxLevel values count as 0.
        long total = 0L;
        for (SkillDefinition skill : this.skills) {
            if (skill != null) {
                total += Math.max(0, skill.maxLevel);
                if (total >= Integer.MAX_VALUE) {
                    return Integer.MAX_VALUE;
                }
            }
        }
        return (int) total;
    }

    public String toNetworkJson() {
        // The whole config, skills and tree included, is sent as it stands; the sending side has
        // normally sanitized it already through load or save.
        return GSON.toJson(this);
    }

    public static GrowthologyConfig fromNetworkJson(String json) {
        // A null result, as Gson gives for empty input, falls back to defaults; otherwise the
        // received values are used without sanitize.
        GrowthologyConfig config = GSON.fromJson(json, GrowthologyConfig.class);
        return config == null ? defaults() : config;
    }

    public String talentTreeJson() {
        return GSON.toJson(this.talentTree);
    }

    public void replaceTalentTree(String json) throws IOException {
        TalentTreeDefinition loaded = GSON.fromJson(json, TalentTreeDefinition.class);
        // Rejected before validation, so TalentTreeRules always gets at least one node.
        if (loaded == null || loaded.nodes == null || loaded.nodes.isEmpty()) {
            throw new IOException("Talent tree must contain at least one node.");
        }
        // All messages returned by the rule check are joined with "; " into one exception, and the
        // current tree is left as it was.
        List<String> errors = TalentTreeRules.validationErrors(loaded);
        if (!errors.isEmpty()) {
            throw new IOException(String.join("; ", errors));
        }
        // The new tree is assigned before the save, so this instance keeps it even if writing the
        // file throws; save then sanitizes the tree's nodes.
        this.talentTree = loaded;
        save(getConfigPath());
    }

    public void save(Path path) throws IOException {
        // Sanitizing first means the file never gets unclamped values or null lists, whatever the
        // caller changed directly in the public fields.
        sanitize();
        // Writes to a sibling file such as "garnovel_growthology.json.tmp" first, so a failed write
        // never leaves a truncated file at the real path.
        Path temporaryPath = path.resolveSibling(path.getFileName() + ".tmp");
        try (BufferedWriter writer = Files.newBufferedWriter(temporaryPath, StandardCharsets.UTF_8)) {
            GSON.toJson(this, writer);
        }
        try {
            // An atomic move swaps the whole file in one step, so a reader sees either the old
            // content or the new.
            Files.move(temporaryPath, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception exception) {
            try {
                // Used where the file system does not support atomic moves: a plain replace of the
                // existing file.
                Files.move(temporaryPath, path, StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ignored) {
                // If even the plain move fails, the config is written straight to the real path
                // and the temporary file is removed; exceptions from this last write reach the
                // caller.
                try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                    GSON.toJson(this, writer);
                }
                Files.deleteIfExists(temporaryPath);
            }
        }
    }

    private void sanitize() {
        // This goes first because the stop level, affix levels and node required levels below are
        // clamped against it. For example, a stop level of 500 with a cap of 300 becomes 300.
        this.totalLevelCap = clamp(this.totalLevelCap, 1, 10000);
        this.pointsPerLevel = clamp(this.pointsPerLevel, 0, 100);
        this.skillPointAwardStopLevel = clamp(this.skillPointAwardStopLevel, 1, this.totalLevelCap);
        this.maxTalentPoints = clamp(this.maxTalentPoints, 1, 10000);
        this.levelsPerTalentPoint = clamp(this.levelsPerTalentPoint, 1, 10000);
        this.skillPointItemBonusTalentChance = Math.max(0.0D, Math.min(1.0D, this.skillPointItemBonusTalentChance));
        this.baseXpToNextLevel = clamp(this.baseXpToNextLevel, 1, 1000000);
        this.xpGrowthPerLevel = clamp(this.xpGrowthPerLevel, 0, 1000000);
        this.hostileKillXp = clamp(this.hostileKillXp, 0, 100000);
        this.passiveKillXp = clamp(this.passiveKillXp, 0, 100000);
        this.miningXp = clamp(this.miningXp, 0, 100000);
        this.choppingXp = clamp(this.choppingXp, 0, 100000);
        this.affixQualityThresholdLevel = clamp(this.affixQualityThresholdLevel, 1, this.totalLevelCap);
        this.affixHighQualityWeightMultiplier = Math.max(1.0D, Math.min(10.0D, this.affixHighQualityWeightMultiplier));
        this.affixEpicRequiredLevel = clamp(this.affixEpicRequiredLevel, 1, this.totalLevelCap);
        // Each tier's floor is the tier before it. An epic level of 25 with legendary at 20 raises
        // legendary to 25, and that 25 is then the floor for mythic.
        this.affixLegendaryRequiredLevel = clamp(this.affixLegendaryRequiredLevel, this.affixEpicRequiredLevel, this.totalLevelCap);
        this.affixMythicRequiredLevel = clamp(this.affixMythicRequiredLevel, this.affixLegendaryRequiredLevel, this.totalLevelCap);
        this.affixUnrivaledRequiredLevel = clamp(this.affixUnrivaledRequiredLevel, this.affixMythicRequiredLevel, this.totalLevelCap);
        this.affixStrangeRequiredLevel = clamp(this.affixStrangeRequiredLevel, this.affixUnrivaledRequiredLevel, this.totalLevelCap);
        if (this.classes == null) {
            this.classes = new ArrayList<>();
        }
        if (this.transformOptions == null) {
            this.transformOptions = new ArrayList<>();
        }
        this.transformCost = clamp(this.transformCost, 0, 10000);
        this.offClassGearMultiplier = Math.max(0.0D, Math.min(1.0D, this.offClassGearMultiplier));
        this.offClassXpMultiplier = Math.max(0.0D, Math.min(1.0D, this.offClassXpMultiplier));
        this.offClassBonusMultiplier = Math.max(0.0D, Math.min(1.0D, this.offClassBonusMultiplier));
        this.skillPointDropChance = Math.max(0.0D, Math.min(1.0D, this.skillPointDropChance));
        this.spellGrantBasePower = Math.max(0.0D, this.spellGrantBasePower);
        this.spellGrantPowerBonus = Math.max(0.0D, this.spellGrantPowerBonus);

        // A fresh built-in list gives the order for the merge and, through defaultById, the
        // fallback icon textures and the set of bundled ids for preferBundledSkillIcons.
        List<SkillDefinition> defaultSkills = defaultSkills();
        Map<String, SkillDefinition> defaultById = new LinkedHashMap<>();
        for (SkillDefinition skill : defaultSkills) {
            defaultById.put(skill.id, skill);
        }
        Map<String, SkillDefinition> sanitizedSkills = new LinkedHashMap<>();
        if (this.skills != null) {
            for (SkillDefinition skill : this.skills) {
                // Skills with no usable id are dropped, since every later lookup keys on the id.
                if (skill == null || skill.id == null || skill.id.isBlank()) {
                    continue;
                }
                // Ids are trimmed and lowercased, so " Attack" replaces the built-in "attack"; if
                // two entries normalize to the same id, the later one is kept.
                skill.id = skill.id.trim().toLowerCase();
                // Each fallback builds on the one before: a missing name becomes the id, and a
                // missing description then becomes that name.
                skill.name = blankTo(skill.name, skill.id);
                skill.description = blankTo(skill.description, skill.name);
                skill.category = blankTo(skill.category, "combat");
                skill.iconItem = blankTo(skill.iconItem, "minecraft:paper");
                SkillDefinition defaultSkill = defaultById.get(skill.id);
                // Only bundled skills have a default to fall back on; all the built-in definitions
                // use an empty texture anyway.
                skill.iconTexture = blankTo(skill.iconTexture, defaultSkill == null ? "" : defaultSkill.iconTexture);
                skill.maxLevel = clamp(skill.maxLevel, 1, 10000);
                if (skill.baseEffects == null) {
                    skill.baseEffects = new ArrayList<>();
                }
                if (skill.milestones == null) {
                    skill.milestones = new ArrayList<>();
                }
                sanitizeEffects(skill.baseEffects);
                for (SkillMilestone milestone : skill.milestones) {
                    sanitizeEffects(milestone.effects);
                }
                sanitizedSkills.put(skill.id, skill);
            }
        }
        // Built-in skills keep their built-in order, each replaced by the config's version when
        // one exists. Built-ins missing from the file are restored, so a default skill cannot be
        // removed by deleting it; config-only skills follow in file order.
        List<SkillDefinition> merged = new ArrayList<>();
        for (SkillDefinition skill : defaultSkills) {
            SkillDefinition sanitized = sanitizedSkills.remove(skill.id);
            merged.add(sanitized == null ? skill : sanitized);
        }
        merged.addAll(sanitizedSkills.values());
        this.skills = merged;
        // The migrations run on the merged list, so they also reach skills that came from the
        // file, and they run before the bundled icon pass.
        migrateLegacyPercentBasedSkills();
        migrateRenamedAttributes();
        preferBundledSkillIcons(defaultById);

        // The defaults are copied first, then the config entries are laid over them with
        // lowercased keys and values clamped to 0..10. Entries with blank keys or null values are
        // skipped, so a default multiplier cannot be removed.
        Map<String, Double> mergedMultipliers = new LinkedHashMap<>(defaultSkillBonusMultipliers());
        if (this.skillBonusMultipliers != null) {
            for (Map.Entry<String, Double> entry : this.skillBonusMultipliers.entrySet()) {
                if (entry.getKey() != null && !entry.getKey().isBlank() && entry.getValue() != null) {
                    mergedMultipliers.put(entry.getKey().trim().toLowerCase(), clampMultiplier(entry.getValue()));
                }
            }
        }
        this.skillBonusMultipliers = mergedMultipliers;
        // Runs once per config. A tree that looks like the small skill-only layout is swapped for
        // the generated one. A new config's own tree has 349 nodes, so it fails the 40-node test,
        // stays, and only the flag is set.
        if (!this.expandedDefaultTreeApplied) {
            if (isLegacyDefaultTree()) {
                this.talentTree = defaultTalentTree();
            }
            this.expandedDefaultTreeApplied = true;
        }
        // This goes last because nodes copy names, descriptions and icons from the skills that
        // have just been sanitized.
        sanitizeTalentTree();
    }

    private boolean isLegacyDefaultTree() {
        // Trees with more than 40 nodes, or with no node list, are never treated as the small
        // layout.
        if (this.talentTree == null || this.talentTree.nodes == null || this.talentTree.nodes.size() > 40) {
            return false;
        }
        Set<String> knownIds = new HashSet<>(skillMap().keySet());
        // "origin" is the one id allowed besides skill ids; every node must be non-null and use a
        // known id. An empty node list passes allMatch and also counts.
        knownIds.add("origin");
        return this.talentTree.nodes.stream().allMatch(node -> node != null && knownIds.contains(node.id));
    }

    private void sanitizeTalentTree() {
        // A null tree is replaced with the generated one, so the steps below can dereference it.
        if (this.talentTree == null) {
            this.talentTree = defaultTalentTree();
        }
        this.talentTree.id = blankTo(this.talentTree.id, "garnovel");
        this.talentTree.name = blankTo(this.talentTree.name, "Garnovel Passive Tree");
        this.talentTree.backgroundTexture = blankTo(this.talentTree.backgroundTexture, "");
        if (this.talentTree.tagLimits == null) {
            this.talentTree.tagLimits = new LinkedHashMap<>();
        }
        // Tag limits with a blank key, a null value or a value below 1 are removed.
        this.talentTree.tagLimits.entrySet().removeIf(entry -> entry.getKey() == null || entry.getKey().isBlank()
                || entry.getValue() == null || entry.getValue() < 1);
        // Without any nodes the tree cannot be used, so the whole object is regenerated, replacing
        // the id, name and tag limits just set.
        if (this.talentTree.nodes == null || this.talentTree.nodes.isEmpty()) {
            this.talentTree = defaultTalentTree();
        }
        Map<String, TalentNodeDefinition> sanitized = new LinkedHashMap<>();
        for (TalentNodeDefinition node : this.talentTree.nodes) {
            if (node == null || node.id == null || node.id.isBlank()) {
                continue;
            }
            // Node ids are normalized the same way as skill ids; skillId falls back to the node's
            // own id, so a node named after a skill points at that skill.
            node.id = node.id.trim().toLowerCase();
            node.skillId = blankTo(node.skillId, node.id).trim().toLowerCase();
            // When the referenced skill exists, it supplies the name, description and icons;
            // otherwise the node id, its name, paper and an empty texture are used.
            SkillDefinition skill = getSkill(node.skillId);
            node.name = blankTo(node.name, skill == null ? node.id : skill.name);
            node.description = blankTo(node.description, skill == null ? node.name : skill.description);
            node.type = blankTo(node.type, "minor").toLowerCase();
            node.iconItem = blankTo(node.iconItem, skill == null ? "minecraft:paper" : skill.iconItem);
            node.iconTexture = blankTo(node.iconTexture, skill == null ? "" : skill.iconTexture);
            node.frameTexture = blankTo(node.frameTexture, "");
            node.tooltipFrameTexture = blankTo(node.tooltipFrameTexture, "");
            node.backgroundTexture = blankTo(node.backgroundTexture, "");
            node.shape = blankTo(node.shape, "auto").toLowerCase();
            node.size = clamp(node.size, 0, 128);
            node.iconSize = clamp(node.iconSize, 0, 128);
            // Cost, rank and spent-point requirements are capped by maxTalentPoints, and the level
            // requirement by totalLevelCap, so a node is never out of reach because of its own
            // numbers.
            node.cost = clamp(node.cost, 0, this.maxTalentPoints);
            node.maxRank = clamp(node.maxRank, 1, this.maxTalentPoints);
            node.requiredLevel = clamp(node.requiredLevel, 0, this.totalLevelCap);
            node.requiredSpentPoints = clamp(node.requiredSpentPoints, 0, this.maxTalentPoints);
            // Null collections become empty ones, so the link cleanup below and any later reader
            // can iterate without null checks.
            if (node.connections == null) {
                node.connections = new ArrayList<>();
            }
            if (node.connectionTypes == null) {
                node.connectionTypes = new LinkedHashMap<>();
            }
            if (node.exclusiveWith == null) {
                node.exclusiveWith = new ArrayList<>();
            }
            if (node.requiredMods == null) {
                node.requiredMods = new ArrayList<>();
            }
            if (node.requiredAttributes == null) {
                node.requiredAttributes = new ArrayList<>();
            }
            if (node.tags == null) {
                node.tags = new ArrayList<>();
            }
            if (node.effects == null) {
                node.effects = new ArrayList<>();
            }
            sanitizeEffects(node.effects);
            // If two nodes share an id after normalization, the later node object takes the
            // earlier one's place in the order.
            sanitized.put(node.id, node);
        }
        this.talentTree.nodes = new ArrayList<>(sanitized.values());
        // This second pass runs after the full id set is known: it drops links to missing nodes,
        // self-links and nulls, and keeps a connection type only for a remaining connection whose
        // kind is direct, long or one_way.
        for (TalentNodeDefinition node : this.talentTree.nodes) {
            node.connections.removeIf(id -> id == null || id.equals(node.id) || !sanitized.containsKey(id));
            node.exclusiveWith.removeIf(id -> id == null || id.equals(node.id) || !sanitized.containsKey(id));
            node.connectionTypes.entrySet().removeIf(entry -> !node.connections.contains(entry.getKey())
                    || (!"direct".equals(entry.getValue()) && !"long".equals(entry.getValue())
                    && !"one_way".equals(entry.getValue())));
        }
    }

    private static void sanitizeEffects(List<SkillEffect> effects) {
        // Lists that are still null are left alone; callers that need a list create it before this
        // call.
        if (effects == null) {
            return;
        }
        // Null entries are removed first, so the loop below can set fields without checks.
        effects.removeIf(Objects::isNull);
        for (SkillEffect effect : effects) {
            // Kind, operation, trigger and the types and comparisons below are lowercased, while
            // targets and ids keep their case.
            effect.kind = blankTo(effect.kind, "attribute").toLowerCase();
            effect.target = blankTo(effect.target, "");
            effect.registryId = blankTo(effect.registryId, "");
            effect.command = blankTo(effect.command, "");
            effect.operation = blankTo(effect.operation, "add_value").toLowerCase();
            effect.trigger = blankTo(effect.trigger, "passive").toLowerCase();
            // Chance is kept in 0..1 and the amplifier in 0..255; durationTicks must be at least
            // 1, while cooldown and active duration may be 0.
            effect.chance = Math.max(0.0D, Math.min(1.0D, effect.chance));
            effect.cooldownTicks = clamp(effect.cooldownTicks, 0, 1000000);
            effect.durationTicks = clamp(effect.durationTicks, 1, 1000000);
            effect.activeDurationTicks = clamp(effect.activeDurationTicks, 0, 1000000);
            effect.amplifier = clamp(effect.amplifier, 0, 255);
            if (effect.conditions == null) {
                effect.conditions = new ArrayList<>();
            }
            if (effect.multipliers == null) {
                effect.multipliers = new ArrayList<>();
            }
            for (SkillCondition condition : effect.conditions) {
                condition.type = blankTo(condition.type, "always").toLowerCase();
                condition.subject = blankTo(condition.subject, "player").toLowerCase();
                condition.target = blankTo(condition.target, "");
                condition.comparison = blankTo(condition.comparison, "gte").toLowerCase();
            }
            for (SkillMultiplier multiplier : effect.multipliers) {
                multiplier.type = blankTo(multiplier.type, "constant").toLowerCase();
                multiplier.subject = blankTo(multiplier.subject, "player").toLowerCase();
                multiplier.target = blankTo(multiplier.target, "");
                // A divisor within 1e-9 of zero is replaced by 1.
                if (Math.abs(multiplier.divisor) < 1.0E-9D) {
                    multiplier.divisor = 1.0D;
                }
                // An inverted range collapses to its minimum, so maximum is never below minimum.
                if (multiplier.maximum < multiplier.minimum) {
                    multiplier.maximum = multiplier.minimum;
                }
            }
        }
    }

    private static int clamp(int value, int minimum, int maximum) {
        // When the bounds cross, the minimum wins, because Math.max is applied last.
        return Math.max(minimum, Math.min(maximum, value));
    }

    private static double clampMultiplier(double value) {
        return Math.max(0.0D, Math.min(10.0D, value));
    }

    private static String blankTo(String value, String fallback) {
        // Whitespace-only strings count as blank; a non-blank value is returned as-is, without
        // trimming.
        return value == null || value.isBlank() ? fallback : value;
    }

    /** Moves effects that still use renamed attribute ids over to their current ids. */
    private void migrateRenamedAttributes() {
        // Each entry maps an attribute id to the one that replaces it. Both target and registryId
        // are checked, and ids not in the map are left alone.
        Map<String, String> renamed = new LinkedHashMap<>();
        renamed.put("rpgmana:mana", "garnovel_mana:mana");
        renamed.put("rpgmana:manaregen", "garnovel_mana:mana_regen");
        renamed.put("rpgmana:manacost", "garnovel_mana:mana_cost");
        renamed.put("rpgmana:mana_damage_reduction", "garnovel_mana:mana_damage_reduction");
        renamed.put("rpgmana:mind_over_matter", "garnovel_mana:mind_over_matter");
        renamed.put("extraspellattributes:vulnerability", "garnovel_affixes:vulnerability");
        renamed.put("extraspellattributes:vulnerability_damage", "garnovel_affixes:vulnerability_damage");
        renamed.put("extraspellattributes:vulnerability_armor", "garnovel_affixes:vulnerability_armor");
        renamed.put("extraspellattributes:vulnerability_critchance", "garnovel_affixes:vulnerability_spell_crit_chance");
        // Base effects, milestone effects and tree node effects are all covered, with null checks
        // at each level.
        if (this.skills != null) for (SkillDefinition skill : this.skills) {
            if (skill == null) continue;
            retargetEffects(skill.baseEffects, renamed);
            if (skill.milestones != null) for (SkillMilestone milestone : skill.milestones) {
                if (milestone != null) retargetEffects(milestone.effects, renamed);
            }
        }
        if (this.talentTree != null && this.talentTree.nodes != null) for (TalentNodeDefinition node : this.talentTree.nodes) {
            if (node != null) retargetEffects(node.effects, renamed);
        }
    }

    private static void retargetEffects(List<SkillEffect> effects, Map<String, String> renamed) {
        if (effects == null) return;
        for (SkillEffect effect : effects) {
            if (effect == null) continue;
            // The lookup is exact and case-sensitive, so only ids written exactly as the keys are
            // rewritten.
            String target = renamed.get(effect.target);
            if (target != null) effect.target = target;
            String registry = renamed.get(effect.registryId);
            if (registry != null) effect.registryId = registry;
        }
    }

    private void migrateLegacyPercentBasedSkills() {
        // Each call rewrites a skill's effect only when the target, the amount (within 1e-7) and
        // the operation all match the given values. Critical's 0.0025 add_value chance becomes
        // 0.002 add_multiplied_total, which is the built-in value. Rewritten effects no longer
        // match, so running sanitize again changes nothing.
        migrateBaseEffect("critical", "critical_strike:chance", 0.0025D, "add_value", 0.002D, "add_multiplied_total"); migrateMilestoneEffect("critical", "critical_strike:damage", 0.05D, "add_value", 0.04D, "add_multiplied_total");
        migrateBaseEffect("spell_power", "spell_power:generic", 0.15D, "add_value", 0.005D, "add_multiplied_total");
        migrateBaseEffect("spell_crit", "spell_power:critical_chance", 0.0025D, "add_value", 0.002D, "add_multiplied_total"); migrateMilestoneEffect("spell_crit", "spell_power:critical_damage", 0.05D, "add_value", 0.04D, "add_multiplied_total");
        migrateBaseEffect("spell_haste", "spell_power:haste", 0.01D, "add_value", 0.002D, "add_multiplied_total");
        // Besides the amount, this call and the weakpoint calls change the target. Draw speed
        // moves from haste to pull_time with a negative amount; weakpoint's base and milestone
        // targets trade crit chance and crit damage.
        migrateBaseEffect("draw_speed", "ranged_weapon:haste", 0.0025D, "add_value", -0.0025D, "add_value", "ranged_weapon:pull_time");
        migrateBaseEffect("weakpoint", "garnovel_affixes:crit_chance", 0.0025D, "add_value", 0.0025D, "add_value", "garnovel_affixes:crit_damage"); migrateMilestoneEffect("weakpoint", "garnovel_affixes:crit_damage", 0.05D, "add_value", 0.15D, "add_value", "garnovel_affixes:crit_chance");
    }

    /** Clears the texture of every bundled skill so its bundled icon is used. */
    private void preferBundledSkillIcons(Map<String, SkillDefinition> defaultById) {
        // Every skill is non-null here, because the merge only adds sanitized and built-in
        // definitions.
        for (SkillDefinition skill : this.skills) if (defaultById.containsKey(skill.id)) skill.iconTexture = "";
    }
    private void migrateBaseEffect(String skillId, String oldTarget, double oldAmount, String oldOperation, double newAmount, String newOperation) {
        // The six-argument form leaves the target unchanged by passing the old target as the new
        // one.
        migrateBaseEffect(skillId, oldTarget, oldAmount, oldOperation, newAmount, newOperation, oldTarget);
    }
    private void migrateBaseEffect(String skillId, String oldTarget, double oldAmount, String oldOperation, double newAmount, String newOperation, String newTarget) {
        // Only the first skill with this id is touched, and only its base effects, compared on
        // amountPerLevel.
        SkillDefinition skill = getSkill(skillId); if (skill == null) return;
        for (SkillEffect effect : skill.baseEffects) if (oldTarget.equals(effect.target) && !(Math.abs(effect.amountPerLevel - oldAmount) > 1.0E-7D) && oldOperation.equalsIgnoreCase(effect.operation)) {effect.amountPerLevel = newAmount; effect.operation = newOperation; effect.target = newTarget;}
    }
    private void migrateMilestoneEffect(String skillId, String oldTarget, double oldAmount, String oldOperation, double newAmount, String newOperation) {
        migrateMilestoneEffect(skillId, oldTarget, oldAmount, oldOperation, newAmount, newOperation, oldTarget);
    }
    private void migrateMilestoneEffect(String skillId, String oldTarget, double oldAmount, String oldOperation, double newAmount, String newOperation, String newTarget) {
        // Milestone effects are compared on their flat amount field, because the milestone
        // builders set amount rather than amountPerLevel.
        SkillDefinition skill = getSkill(skillId); if (skill == null) return;
        for (SkillMilestone milestone : skill.milestones) for (SkillEffect effect : milestone.effects) if (oldTarget.equals(effect.target) && !(Math.abs(effect.amount - oldAmount) > 1.0E-7D) && oldOperation.equalsIgnoreCase(effect.operation)) {effect.amount = newAmount; effect.operation = newOperation; effect.target = newTarget;}
    }

    public static Map<String, Double> defaultSkillBonusMultipliers() {
        // A new mutable map on each call, so sanitize can lay config entries over it without
        // changing later defaults.
        Map<String, Double> map = new LinkedHashMap<>();
        map.put("attack", 1.0D); map.put("ranged", 3.0D); map.put("defense", 1.0D);
        map.put("critical", 5.0D); map.put("weakpoint", 5.0D); map.put("armor_piercing", 3.0D); map.put("true_damage", 3.0D);
        map.put("draw_speed", 3.0D); map.put("projectile_speed", 3.0D);
        map.put("damage_reduction", 3.0D); map.put("resistance", 3.0D); map.put("vitality", 3.0D); map.put("health_bonus", 3.0D);
        map.put("recovery", 3.0D); map.put("endurance", 3.0D); map.put("spell_guard", 3.0D); map.put("reabsorption", 3.0D);
        map.put("speed", 3.0D); map.put("attack_speed", 1.0D); map.put("jump_height", 3.0D);
        map.put("mining", 3.0D); map.put("chopping", 3.0D); map.put("luck", 1.0D);
        map.put("spell_power", 3.0D); map.put("arcane_power", 3.0D); map.put("fire_power", 3.0D); map.put("frost_power", 3.0D);
        map.put("healing_power", 3.0D); map.put("spell_crit", 5.0D); map.put("spell_haste", 3.0D); map.put("evasion", 3.0D); map.put("lifesteal", 3.0D); map.put("spell_vampire", 3.0D);
        return map;
    }

    private static List<SkillDefinition> defaultSkills() {
        // New objects are built on each call, so sanitize can change the config's skills without
        // touching the defaults it compares them to. maxLevel is not set here; sanitize clamps it
        // to at least 1.
        List<SkillDefinition> skills = new ArrayList<>();
        // Base effects scale with skill level through amountPerLevel, while each milestone adds a
        // fixed amount once its level is reached.
        skills.add(skill("attack", "Attack", "Direct melee power.", "combat", "minecraft:iron_sword", base(attribute("minecraft:generic.attack_damage", 0.15D, "add_value")), milestones(
                milestone(5, "Armor Break I", attributeFlat("more_rpg_classes:armor_piercing", 1.0D, "add_value")),
                milestone(10, "Armor Break II", attributeFlat("more_rpg_classes:armor_piercing", 1.0D, "add_value")),
                milestone(25, "Brutal Force", attributeFlat("minecraft:generic.attack_damage", 0.03D, "add_multiplied_total")))));
        skills.add(skill("ranged", "Ranged", "Projectile damage and handling.", "combat", "minecraft:bow", base(attribute("ranged_weapon:damage", 0.15D, "add_value")), milestones(
                milestone(5, "Steady Draw", attributeFlat("ranged_weapon:haste", 0.02D, "add_value")),
                milestone(10, "Heavy Shot", attributeFlat("ranged_weapon:velocity", 0.02D, "add_value")))));
        skills.add(skill("defense", "Defense", "Armor and armor toughness.", "combat", "minecraft:iron_chestplate", base(attribute("minecraft:generic.armor", 0.2D, "add_value")), milestones(
                milestone(10, "Tempered Guard", attributeFlat("minecraft:generic.armor_toughness", 1.0D, "add_value")),
                milestone(25, "Hardened Guard", attributeFlat("minecraft:generic.armor_toughness", 1.0D, "add_value")))));
        skills.add(skill("critical", "Critical", "Physical critical chance and damage.", "combat", "minecraft:netherite_sword", base(attribute("critical_strike:chance", 0.002D, "add_multiplied_total")), milestones(
                milestone(10, "Critical Impact I", attributeFlat("critical_strike:damage", 0.04D, "add_multiplied_total")),
                milestone(25, "Critical Impact II", attributeFlat("critical_strike:damage", 0.04D, "add_multiplied_total")))));
        skills.add(skill("weakpoint", "Weakpoint", "Garnovel weakpoint hit chance and damage.", "combat", "minecraft:target", base(attribute("garnovel_affixes:crit_damage", 0.0025D, "add_value")), milestones(
                milestone(10, "Weakpoint Impact I", attributeFlat("garnovel_affixes:crit_chance", 0.15D, "add_value")),
                milestone(25, "Weakpoint Impact II", attributeFlat("garnovel_affixes:crit_chance", 0.15D, "add_value")))));
        skills.add(skill("vulnerability_damage", "Vulnerability Damage", "Extra damage dealt to a target that is already vulnerable.", "combat", "minecraft:netherite_scrap", base(attribute("garnovel_affixes:vulnerability_damage", 0.50D, "add_value")), milestones()));
        skills.add(skill("vulnerability_spell_damage", "Spell Vulnerability Damage", "Extra damage applied by spell criticals on a vulnerable target.", "arcana", "minecraft:amethyst_cluster", base(attribute("garnovel_affixes:vulnerability_spell_crit_damage", 0.50D, "add_value")), milestones()));
        skills.add(skill("vulnerability", "Vulnerability", "Chance for a hit to mark the target as vulnerable.", "combat", "minecraft:spider_eye", base(attribute("garnovel_affixes:vulnerability", 0.05D, "add_value")), milestones()));
        skills.add(skill("vulnerability_armor", "Armor Vulnerability", "Chance to ignore a vulnerable target's armor.", "combat", "minecraft:shears", base(attribute("garnovel_affixes:vulnerability_armor", 0.10D, "add_value")), milestones()));
        skills.add(skill("vulnerability_spell_chance", "Spell Vulnerability", "Chance for spells to critically strike a vulnerable target.", "arcana", "minecraft:glow_ink_sac", base(attribute("garnovel_affixes:vulnerability_spell_crit_chance", 0.05D, "add_value")), milestones()));
        skills.add(skill("armor_piercing", "Armor Piercing", "Ignore part of enemy armor.", "combat", "minecraft:iron_sword", base(attribute("more_rpg_classes:armor_piercing", 0.05D, "add_value")), milestones(milestone(20, "Piercing Edge", attributeFlat("more_rpg_classes:armor_piercing", 1.0D, "add_value")))));
        skills.add(skill("true_damage", "True Damage", "Portion of damage bypassing armor.", "combat", "minecraft:diamond_sword", base(attribute("garnovel_affixes:true_damage", 0.0005D, "add_value")), milestones()));

        skills.add(skill("draw_speed", "Draw Speed", "Bow draw and ranged handling speed.", "combat", "minecraft:crossbow", base(attribute("ranged_weapon:pull_time", -0.0025D, "add_value")), milestones()));
        skills.add(skill("projectile_speed", "Projectile Speed", "Projectile velocity.", "combat", "minecraft:arrow", base(attribute("ranged_weapon:velocity", 0.0025D, "add_value")), milestones()));

        // Special effects use their own kind instead of an attribute id; the target is empty
        // unless the kind needs one, as tool_speed_percent does with pickaxe or axe.
        skills.add(skill("damage_reduction", "Damage Reduction", "Flat incoming damage reduction.", "survival", "minecraft:shield", base(special("damage_reduction_percent", "", 0.0015D)), milestones(
                milestone(10, "Defiance", attributeFlat("extraspellattributes:defi", 1.0D, "add_value")),
                milestone(25, "Endurance", attributeFlat("extraspellattributes:endurance", 0.02D, "add_value")))));
        skills.add(skill("resistance", "Resistance", "Knockback and spell resistance.", "survival", "minecraft:amethyst_shard", base(
                attribute("minecraft:generic.knockback_resistance", 0.002D, "add_value"),
                attribute("spell_power:resistance.generic", 0.002D, "add_value")), milestones(
                milestone(15, "Spell Suppression", attributeFlat("extraspellattributes:spellsuppression", 0.02D, "add_value")))));
        skills.add(skill("vitality", "Vitality", "Maximum health.", "survival", "minecraft:red_dye", base(attribute("minecraft:generic.max_health", 0.5D, "add_value")), milestones(
                milestone(10, "Physique I", attributeFlat("extraspellattributes:physique", 1.0D, "add_value")),
                milestone(25, "Physique II", attributeFlat("extraspellattributes:physique", 1.0D, "add_value")))));
        skills.add(skill("health_bonus", "Health Bonus", "Percentage-based extra health.", "survival", "minecraft:golden_apple", base(attribute("minecraft:generic.max_health", 0.0025D, "add_multiplied_total")), milestones(
                milestone(20, "Reabsorption", attributeFlat("extraspellattributes:reabsorption", 1.0D, "add_value")))));
        skills.add(skill("recovery", "Recovery", "Passive regeneration.", "survival", "minecraft:ghast_tear", base(special("regen_flat_per_second", "", 0.01D)), milestones(
                milestone(15, "Determination", attributeFlat("extraspellattributes:determination", 0.02D, "add_value")))));
        skills.add(skill("endurance", "Endurance", "Extra endurance from Extra Spell Attributes.", "survival", "minecraft:chainmail_chestplate", base(attribute("extraspellattributes:endurance", 0.002D, "add_value")), milestones()));
        skills.add(skill("spell_guard", "Spell Guard", "Spell suppression against hostile magic.", "survival", "minecraft:enchanted_book", base(attribute("extraspellattributes:spellsuppression", 0.002D, "add_value")), milestones()));
        skills.add(skill("reabsorption", "Reabsorption", "Improve extra-health recovery tools.", "survival", "minecraft:honey_bottle", base(attribute("extraspellattributes:reabsorption", 0.01D, "add_value")), milestones()));

        skills.add(skill("speed", "Speed", "Movement speed.", "utility", "minecraft:sugar", base(attribute("minecraft:generic.movement_speed", 0.0025D, "add_multiplied_total")), milestones(
                milestone(10, "Finesse", attributeFlat("extraspellattributes:finesse", 1.0D, "add_value")))));
        skills.add(skill("attack_speed", "Attack Speed", "Melee attack cadence.", "utility", "minecraft:wooden_sword", base(attribute("minecraft:generic.attack_speed", 0.01D, "add_value")), milestones()));
        skills.add(skill("jump_height", "Jump Height", "Jump power.", "utility", "minecraft:rabbit_foot", base(special("jump_height_percent", "", 0.0025D)), milestones()));
        skills.add(skill("mining", "Mining", "Pickaxe break speed.", "utility", "minecraft:iron_pickaxe", base(special("tool_speed_percent", "pickaxe", 0.01D)), milestones(
                milestone(10, "Efficient Mining", attributeFlat("minecraft:player.mining_efficiency", 0.1D, "add_value")))));
        skills.add(skill("chopping", "Chopping", "Axe break speed.", "utility", "minecraft:iron_axe", base(special("tool_speed_percent", "axe", 0.01D)), milestones()));
        skills.add(skill("luck", "Luck", "Loot and luck-based rolls.", "utility", "minecraft:emerald", base(attribute("minecraft:generic.luck", 0.1D, "add_value")), milestones()));

        skills.add(skill("spell_power", "Spell Power", "General spell power.", "arcana", "minecraft:book", base(attribute("spell_power:generic", 0.005D, "add_multiplied_total")), milestones(
                milestone(10, "Attunement", attributeFlat("extraspellattributes:attunement", 1.0D, "add_value")))));
        skills.add(skill("arcane_power", "Arcane Power", "Arcane spell power.", "arcana", "minecraft:ender_pearl", base(attribute("spell_power:arcane", 0.15D, "add_value")), milestones()));
        skills.add(skill("fire_power", "Fire Power", "Fire spell power.", "arcana", "minecraft:blaze_powder", base(attribute("spell_power:fire", 0.15D, "add_value")), milestones()));
        skills.add(skill("frost_power", "Frost Power", "Frost spell power.", "arcana", "minecraft:snowball", base(attribute("spell_power:frost", 0.15D, "add_value")), milestones()));
        skills.add(skill("healing_power", "Healing Power", "Healing spell power.", "arcana", "minecraft:glistering_melon_slice", base(attribute("spell_power:healing", 0.15D, "add_value")), milestones()));
        skills.add(skill("spell_crit", "Spell Critical", "Spell critical chance and damage.", "arcana", "minecraft:ender_eye", base(attribute("spell_power:critical_chance", 0.002D, "add_multiplied_total")), milestones(
                milestone(10, "Amplify Spell I", attributeFlat("spell_power:critical_damage", 0.04D, "add_multiplied_total")),
                milestone(25, "Amplify Spell II", attributeFlat("spell_power:critical_damage", 0.04D, "add_multiplied_total")))));
        skills.add(skill("spell_haste", "Spell Haste", "Casting speed.", "arcana", "minecraft:blaze_powder", base(attribute("spell_power:haste", 0.002D, "add_multiplied_total")), milestones()));
        skills.add(skill("evasion", "Evasion", "Spell Engine evasion chance.", "arcana", "minecraft:feather", base(attribute("spell_engine:evasion_chance", 0.0015D, "add_value")), milestones()));
        skills.add(skill("lifesteal", "Lifesteal", "Health returned from weapon damage.", "arcana", "minecraft:fermented_spider_eye", base(attribute("more_rpg_classes:lifesteal_modifier", 0.001D, "add_value")), milestones()));
        skills.add(skill("spell_vampire", "Spell Vampire", "Health returned from spell damage.", "arcana", "minecraft:glistering_melon_slice", base(attribute("more_rpg_classes:spell_vampire", 0.001D, "add_value")), milestones()));

        // The mana skills are not in TREE_SKILLS, so the generated tree has no nodes for them.
        skills.add(skill("mana", "Mana Wellspring", "Maximum Spell Mana.", "arcana", "minecraft:lapis_lazuli", base(attribute("garnovel_mana:mana", 2.0D, "add_value")), milestones()));
        skills.add(skill("mana_regeneration", "Mana Flow", "Spell Mana regeneration.", "arcana", "minecraft:prismarine_crystals", base(attribute("garnovel_mana:mana_regen", 0.1D, "add_value")), milestones()));
        skills.add(skill("mana_efficiency", "Mana Efficiency", "Reduces Spell Mana costs.", "arcana", "minecraft:amethyst_shard", base(attribute("garnovel_mana:mana_cost", -0.005D, "add_multiplied_total")), milestones()));
        skills.add(skill("mind_over_matter", "Mind over Matter", "Redirects part of incoming damage to Spell Mana.", "arcana", "minecraft:echo_shard", base(attribute("garnovel_mana:mind_over_matter", 0.02D, "add_value")), milestones()));
        return skills;
    }

    /**
     * A skill id plus ".png" is appended to this prefix for each generated node's icon texture.
     */
    private static final String SKILL_TEX = "garnovel_growthology:textures/gui/skills/";
    /**
     * The tree generator takes these in order, one per group of symmetric nodes. The rings have 58
     * groups and this list has 33 entries, so every listed skill appears and the cursor wraps
     * around for the last 25 groups.
     */
    private static final String[] TREE_SKILLS = {
            "attack", "attack_speed", "armor_piercing", "critical", "weakpoint", "true_damage",
            "ranged", "draw_speed", "projectile_speed",
            "defense", "resistance", "damage_reduction", "endurance", "spell_guard",
            "vitality", "health_bonus", "recovery", "reabsorption",
            "spell_power", "arcane_power", "fire_power", "frost_power", "healing_power",
            "spell_crit", "spell_haste", "spell_vampire", "lifesteal",
            "speed", "jump_height", "evasion", "mining", "chopping", "luck"
    };
    // ring size + radius; every ring's node count is divisible by the symmetry factor
    private static final int TREE_SYMMETRY = 6;
    /**
     * Each entry is {node count, radius}. The ring counts add up to 348 nodes, which with the
     * origin gives 349.
     */
    private static final int[][] TREE_RINGS = {{6, 80}, {6, 150}, {12, 225}, {12, 300}, {24, 385}, {24, 465}, {24, 545}, {48, 635}, {48, 720}, {48, 805}, {48, 890}, {48, 975}};

    /** Builds the default passive tree: concentric rings of nodes repeated symmetrically around the origin. */
    private static TalentTreeDefinition defaultTalentTree() {
        TalentTreeDefinition tree = new TalentTreeDefinition();
        // The origin is the root: node() gives it cost 0, and every first-ring node hangs from it.
        TalentNodeDefinition origin = node("origin", 0.0D, 0.0D, "root", 1);
        origin.name = "Awakening";
        origin.description = "The heart of your growth. Every path radiates from here.";
        origin.iconTexture = SKILL_TEX + "generic.png";
        tree.nodes.add(origin);

        int symmetry = TREE_SYMMETRY;
        TalentNodeDefinition[][] rings = new TalentNodeDefinition[TREE_RINGS.length][];
        Set<String> usedSkills = new HashSet<>();
        int skillCursor = 0;
        for (int ring = 0; ring < TREE_RINGS.length; ring++) {
            int count = TREE_RINGS[ring][0];
            double radius = TREE_RINGS[ring][1];
            // segment is the number of nodes in one sixth of the ring. Each group places one node
            // in each sixth, so a skill's copies are 60 degrees apart.
            int segment = count / symmetry;
            TalentNodeDefinition[] nodes = new TalentNodeDefinition[count];
            for (int group = 0; group < segment; group++) {
                // The cursor moves once per group, not per copy, so all six copies of a group
                // share one skill.
                String skillId = TREE_SKILLS[skillCursor++ % TREE_SKILLS.length];
                boolean prominent = group == 0;
                // The last ring's first group is keystone. Any other ring's first group is notable
                // when the ring's node count differs from the ring inside it, or when the ring
                // index is 2, 5, 8 or 11; everything else is minor. So ring 2 (12 after 6) is
                // notable, while ring 1 (6 after 6) stays minor.
                String type = ring == TREE_RINGS.length - 1 && prominent ? "keystone"
                        : ring > 0 && count != TREE_RINGS[ring - 1][0] && prominent ? "notable"
                        : prominent && ring % 3 == 2 ? "notable" : "minor";
                int maxRank = "keystone".equals(type) ? 5 : "notable".equals(type) ? 8 : 5;
                for (int sym = 0; sym < symmetry; sym++) {
                    // Slots run group-first within each sixth. In ring 2, with segment 2, copy 1
                    // of group 0 takes slot 2, at 2·2π/12, which is 60 degrees.
                    int slot = sym * segment + group;
                    double angle = slot * Math.PI * 2.0D / count;
                    String id;
                    // Only the first copy of a skill's first group uses the bare skill id. The
                    // other copies, and every group after the list wraps, get ids like "r0_1", so
                    // all ids stay unique.
                    if (sym == 0 && !usedSkills.contains(skillId)) {
                        id = skillId;
                        usedSkills.add(skillId);
                    } else {
                        id = "r" + ring + "_" + slot;
                    }
                    // Polar to Cartesian around the origin at (0, 0).
                    TalentNodeDefinition copy = node(id, radius * Math.cos(angle), radius * Math.sin(angle), type, maxRank);
                    copy.skillId = skillId;
                    copy.iconTexture = SKILL_TEX + skillId + ".png";
                    nodes[slot] = copy;
                    tree.nodes.add(copy);
                }
            }
            rings[ring] = nodes;
        }

        for (int ring = 0; ring < TREE_RINGS.length; ring++) {
            int count = TREE_RINGS[ring][0];
            if (ring == 0) {
                // The origin links to every first-ring node.
                for (int slot = 0; slot < count; slot++) origin.connections.add(rings[0][slot].id);
            } else {
                int previous = TREE_RINGS[ring - 1][0];
                for (int slot = 0; slot < count; slot++) {
                    double angle = slot * Math.PI * 2.0D / count;
                    double nearest = Double.MAX_VALUE;
                    double[] distances = new double[previous];
                    for (int other = 0; other < previous; other++) {
                        double otherAngle = other * Math.PI * 2.0D / previous;
                        // atan2 of the sine and cosine wraps the angle difference into -π..π, so a
                        // slot near 350 degrees measures as close to 0 degrees rather than far
                        // from it.
                        distances[other] = Math.abs(Math.atan2(Math.sin(angle - otherAngle), Math.cos(angle - otherAngle)));
                        nearest = Math.min(nearest, distances[other]);
                    }
                    for (int other = 0; other < previous; other++) {
                        // Links go from parent to child, and ties within 0.0001 rad link to every
                        // closest parent. In ring 2, slot 1 at 30 degrees is equally far from ring
                        // 1's slots at 0 and 60 degrees, so it gets two parents; slot 0 gets one.
                        if (distances[other] <= nearest + 0.0001D) rings[ring - 1][other].connections.add(rings[ring][slot].id);
                    }
                }
            }
            // The two outermost rings also link each node to its next neighbour, and the modulo
            // closes each ring into a loop.
            if (ring >= TREE_RINGS.length - 2) {
                for (int slot = 0; slot < count; slot++) {
                    rings[ring][slot].connections.add(rings[ring][(slot + 1) % count].id);
                }
            }
        }
        // The cap of 6 keystone-tagged nodes equals the number of keystones the generator makes,
        // one per sixth of the outer ring.
        tree.tagLimits.put("keystone", symmetry);
        return tree;
    }

    private static TalentNodeDefinition node(String id, double x, double y, String type, int maxRank) {
        TalentNodeDefinition node = new TalentNodeDefinition();
        node.id = id;
        // skillId starts as the node's own id; the tree generator overwrites it for ring nodes.
        node.skillId = id;
        node.x = x;
        node.y = y;
        node.type = type;
        node.shape = "root".equals(type) ? "octagon" : "keystone".equals(type) ? "hexagon" : "notable".equals(type) ? "diamond" : "circle";
        node.size = "root".equals(type) ? 48 : "keystone".equals(type) ? 42 : "notable".equals(type) ? 34 : 28;
        // The type is also added as a tag, so tag limits such as the keystone cap apply to nodes
        // by type.
        node.tags.add(type);
        node.maxRank = maxRank;
        node.root = "root".equals(type);
        // Only the root is free; every other generated node costs one point per rank.
        node.cost = node.root ? 0 : 1;
        return node;
    }

    private static SkillDefinition skill(String id, String name, String description, String category, String iconItem,
                                        List<SkillEffect> baseEffects, List<SkillMilestone> milestones) {
        // This overload leaves the icon texture empty.
        return skill(id, name, description, category, iconItem, "", baseEffects, milestones);
    }

    private static SkillDefinition skill(String id, String name, String description, String category, String iconItem,
                                        String iconTexture, List<SkillEffect> baseEffects, List<SkillMilestone> milestones) {
        SkillDefinition definition = new SkillDefinition();
        definition.id = id;
        definition.name = name;
        definition.description = description;
        definition.category = category;
        definition.iconItem = iconItem;
        definition.iconTexture = iconTexture;
        definition.baseEffects = baseEffects;
        definition.milestones = milestones;
        return definition;
    }

    private static List<SkillEffect> base(SkillEffect... effects) {
        // List.of returns an unmodifiable list, so it is copied into an ArrayList; sanitize and
        // the migrations need lists they can change, for example with removeIf.
        return new ArrayList<>(List.of(effects));
    }

    private static List<SkillMilestone> milestones(SkillMilestone... milestones) {
        return new ArrayList<>(List.of(milestones));
    }

    private static SkillMilestone milestone(int level, String label, SkillEffect... effects) {
        SkillMilestone milestone = new SkillMilestone();
        milestone.level = level;
        milestone.label = label;
        milestone.effects = new ArrayList<>(List.of(effects));
        return milestone;
    }

    private static SkillEffect attribute(String target, double amountPerLevel, String operation) {
        // Sets amountPerLevel, so the value scales with skill level; attributeFlat below sets the
        // fixed amount used by milestones.
        SkillEffect effect = new SkillEffect();
        effect.kind = "attribute";
        effect.target = target;
        effect.amountPerLevel = amountPerLevel;
        effect.operation = operation;
        return effect;
    }

    private static SkillEffect attributeFlat(String target, double amount, String operation) {
        SkillEffect effect = new SkillEffect();
        effect.kind = "attribute";
        effect.target = target;
        effect.amount = amount;
        effect.operation = operation;
        return effect;
    }

    private static SkillEffect special(String kind, String target, double amountPerLevel) {
        // No operation is set here, so sanitizeEffects fills in add_value.
        SkillEffect effect = new SkillEffect();
        effect.kind = kind;
        effect.target = target;
        effect.amountPerLevel = amountPerLevel;
        return effect;
    }
}
