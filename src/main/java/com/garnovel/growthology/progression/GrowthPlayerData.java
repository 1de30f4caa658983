/*
 * Keeps one player's progression: total level with leftover experience, skill levels, talent
 * ranks, granted and equipped spells, transforms, bonus and destroyed point counters, and how many
 * full resets were used. Skill and talent budgets are not stored; they are rebuilt on each call
 * from the config's allowance for the current level, plus bonus points, minus destroyed points,
 * clamped to a cap. Available points are that budget minus what the current levels, ranks and
 * transforms cost. Mutators edit the maps in place, while toNbt and fromNbt round-trip every field
 * under fixed keys, with fromNbt clamping loaded numbers.
 */
package com.garnovel.growthology.progression;

import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.SkillDefinition;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

public final class GrowthPlayerData {
    /**
     * Stamped into talentDataVersion by migrateSeparatedProgression; any record carrying a lower
     * value is migrated once, then left alone.
     */
    private static final int CURRENT_TALENT_DATA_VERSION = 2;
    /**
     * Kept at 1 or more by setTotalLevel, mirrorProgress and fromNbt.
     */
    private int totalLevel = 1;
    /**
     * Progress toward the next level; addExperience subtracts each requirement it consumes.
     */
    private int experience;
    private int bonusSkillPoints;
    private int bonusTalentPoints;
    /**
     * Subtracted in pointBudget but not in basePointBudget; inside this class it changes only
     * through copyFrom and fromNbt.
     */
    private int destroyedSkillPoints;
    private int destroyedTalentPoints;
    private int talentDataVersion;
    /**
     * Counts successful respecFull calls; getResetsLeft subtracts it from the resets earned.
     */
    private int resetsUsed;
    private int combatPower;

    public int getCombatPower() { return combatPower; }
    public void setCombatPower(int combatPower) { this.combatPower = combatPower; }
    /**
     * Each threshold reached earns one full reset, so level 210 has earned 2.
     */
    public static final int[] RESET_LEVELS = {150, 200, 300};
    /**
     * Holds only positive levels, because changeLevel and readLevels drop zeros, so a missing id
     * means level 0.
     */
    private final Map<String, Integer> skillLevels = new LinkedHashMap<>();
    private final Map<String, Integer> talentRanks = new LinkedHashMap<>();
    private final Set<String> grantedSpells = new LinkedHashSet<>();
    // The equipped spells; null means none were chosen by hand.
    private List<String> equippedSpells;
    /**
     * Each entry costs config.transformCost skill points in getSpentPoints; respec, respecFull and
     * respecTalents all clear it.
     */
    private final Map<String, String> transforms = new LinkedHashMap<>();

    public Map<String, String> getTransforms() { return transforms; }

    public Set<String> getGrantedSpells() { return grantedSpells; }

    /** Null means none were chosen by hand. */
    public List<String> getEquippedSpells() { return equippedSpells; }

    /** Takes a new loadout; keeps only learned spells and drops duplicates. */
    public void setEquippedSpells(Collection<String> requested, Set<String> learnedActives) {
        // A null request keeps the current manual pick; with none the field stays null, so every
        // learned active counts as equipped. Otherwise the result is filtered to learned ids and
        // deduplicated in source order, and may be empty.
        if (requested == null && equippedSpells == null) return;
        Collection<String> picks = requested != null ? requested
            : equippedSpells != null ? equippedSpells : learnedActives;
        // Example: requested [a, b, a, x] with learned {a, b} stores [a, b], an unmodifiable list.
        this.equippedSpells = picks.stream().filter(learnedActives::contains).distinct().toList();
    }

    public int getTotalLevel() { return totalLevel; }
    public int getExperience() { return experience; }
    public Map<String, Integer> getSkillLevels() { return skillLevels; }
    public int getSkillLevel(String skillId) { return skillLevels.getOrDefault(skillId, 0); }
    public Map<String, Integer> getTalentRanks() { return talentRanks; }
    public int getTalentRank(String nodeId) { return talentRanks.getOrDefault(nodeId, 0); }

    public int getSpentPoints(GrowthologyConfig config) {
        int spent = 0;
        // Only ids in config.skills are summed, so stored levels for other ids cost nothing.
        for (SkillDefinition skill : config.skills) spent += Math.max(0, getSkillLevel(skill.id));
        // Each transform held costs points too.
        return spent + transforms.size() * config.transformCost;
    }

    public int getTalentSpentPoints(GrowthologyConfig config) {
        return TalentTreeRules.spentPoints(config.talentTree, talentRanks);
    }

    public int getPointBudget(GrowthologyConfig config) {
        // The allowance comes from the config for the current totalLevel, so raising the level can
        // raise the budget.
        return pointBudget(config.totalSkillPointCapacity(), config.skillPointBudgetForLevel(totalLevel),
            bonusSkillPoints, destroyedSkillPoints);
    }

    public int getTalentPointBudget(GrowthologyConfig config) {
        return pointBudget(config.maxTalentPoints, config.talentPointBudgetForLevel(totalLevel),
            bonusTalentPoints, destroyedTalentPoints);
    }

    private int pointBudget(int limit, int levelPoints, int bonusPoints, int destroyedPoints) {
        // Done in long so level plus bonus minus destroyed cannot overflow; e.g. 40 + 10 - 60 =
        // -10 gives 0, and 40 + 10 - 0 = 50 with a limit of 45 gives 45.
        long points = (long) levelPoints + bonusPoints - destroyedPoints;
        return (int) Math.min(limit, Math.max(0L, points));
    }

    public int getAvailablePoints(GrowthologyConfig config) {
        // Floored at 0 for when spent exceeds budget, such as after setTotalLevel lowers the
        // level.
        return Math.max(0, getPointBudget(config) - getSpentPoints(config));
    }

    public int getAvailableTalentPoints(GrowthologyConfig config) {
        return Math.max(0, getTalentPointBudget(config) - getTalentSpentPoints(config));
    }

    public boolean addExperience(int amount, GrowthologyConfig config) {
        // Returns false without storing the XP at the cap, so nothing accumulates at max level.
        if (amount <= 0 || totalLevel >= config.totalLevelCap) return false;
        experience += amount;
        boolean leveled = false;
        // Several levels can be gained from one call; e.g. 30 held plus 100 added, with
        // requirements 50 then 60, leaves 20 after two levels. Leftover XP is kept when the cap is
        // reached.
        while (totalLevel < config.totalLevelCap) {
            int required = config.requiredXpForNextLevel(totalLevel);
            // A level without a valid XP requirement stops the loop instead of spinning forever.
            if (required <= 0 || experience < required) break;
            experience -= required;
            totalLevel++;
            leveled = true;
        }
        return leveled;
    }

    public void setTotalLevel(int level, GrowthologyConfig config) {
        // Clamps to the range 1 to the cap and discards experience, unlike mirrorProgress.
        this.totalLevel = Math.max(1, Math.min(config.totalLevelCap, level));
        this.experience = 0;
    }

    public void mirrorProgress(int level, int newExperience, GrowthologyConfig config) {
        this.totalLevel = Math.max(1, Math.min(config.totalLevelCap, level));
        // Sets the values as given without running the level-up loop, even if experience exceeds
        // the next requirement.
        this.experience = Math.max(0, newExperience);
    }

    public boolean upgrade(String skillId, int maxLevel, GrowthologyConfig config) {
        // Each level costs one point in getSpentPoints, so one free point is needed before a level
        // is added.
        if (getAvailablePoints(config) <= 0) return false;
        int current = getSkillLevel(skillId);
        if (current >= maxLevel) return false;
        skillLevels.put(skillId, current + 1);
        return true;
    }

    public boolean downgrade(String skillId) {
        // At level 0 the target -1 clamps to 0, which matches the current value, so it returns
        // false.
        return changeLevel(skillLevels, skillId, getSkillLevel(skillId) - 1);
    }

    public void respec() {
        skillLevels.clear();
        // Resetting the skill tree also takes back the transforms held.
        transforms.clear();
    }

    public int clearSkill(String skillId) {
        // Returns the level that was held, 0 when the skill had none.
        int level = getSkillLevel(skillId);
        if (level > 0) skillLevels.remove(skillId);
        return level;
    }

    public int clearTalent(String nodeId) {
        int rank = getTalentRank(nodeId);
        if (rank > 0) talentRanks.remove(nodeId);
        return rank;
    }

    public int getResetsLeft() {
        int earned = 0;
        // Counts thresholds reached; the floor at 0 covers a level lowered after resets were
        // already spent.
        for (int level : RESET_LEVELS) if (totalLevel >= level) earned++;
        return Math.max(0, earned - resetsUsed);
    }

    /** Resets the skill tree; false when no reset is left (they are earned at levels 150/200/300). */
    public boolean respecFull() {
        // Checked before clearing, so a failed call changes nothing.
        if (getResetsLeft() <= 0) return false;
        skillLevels.clear();
        // Removes the transforms but leaves the learned spells alone.
        transforms.clear();
        resetsUsed++;
        return true;
    }

    public void respecTalents() {
        // Leaves skill levels alone and does not use up a reset.
        talentRanks.clear();
        transforms.clear();
    }

    /** Adds bonus skill tree points, clamped to the total cap; false if the cap is already reached. */
    public boolean addBonusSkillPoints(int amount, GrowthologyConfig config) {
        // Room equals cap minus min(cap, level allowance + bonus), with destroyed points ignored;
        // e.g. cap 100, allowance 60, bonus 30 and a request of 25 adds 10. Negative requests
        // become 0 and return false.
        int added = Math.min(Math.max(0, amount), config.totalSkillPointCapacity()
            - basePointBudget(config.totalSkillPointCapacity(),
                config.skillPointBudgetForLevel(totalLevel), bonusSkillPoints));
        if (added <= 0) return false;
        bonusSkillPoints += added;
        return true;
    }

    /** Adds bonus talent points, clamped to the total cap; false if the cap is already reached. */
    public boolean addBonusTalentPoints(int amount, GrowthologyConfig config) {
        int added = Math.min(Math.max(0, amount), config.maxTalentPoints
            - basePointBudget(config.maxTalentPoints,
                config.talentPointBudgetForLevel(totalLevel), bonusTalentPoints));
        if (added <= 0) return false;
        bonusTalentPoints += added;
        return true;
    }

    private int basePointBudget(int limit, int levelPoints, int bonusPoints) {
        return (int) Math.min(limit, Math.max(0L, (long) levelPoints + bonusPoints));
    }

    public boolean migrateSeparatedProgression(GrowthologyConfig config) {
        // Gathers the configured skill ids that the migration keeps.
        Set<String> skillIds = config.skills.stream()
            .map(skill -> skill.id).collect(Collectors.toSet());
        return migrateSeparatedProgression(skillIds);
    }

    boolean migrateSeparatedProgression(Set<String> validSkillIds) {
        if (talentDataVersion >= CURRENT_TALENT_DATA_VERSION) return false;
        // Drops entries of rank 0 and ids that are no longer valid skills.
        skillLevels.entrySet().removeIf(entry -> entry.getValue() <= 0
            || !validSkillIds.contains(entry.getKey()));
        // Refunds every old talent rank and clears the destroyed talent points.
        talentRanks.clear();
        destroyedTalentPoints = 0;
        talentDataVersion = CURRENT_TALENT_DATA_VERSION;
        return true;
    }

    public boolean changeSkillLevel(String skillId, int level) {
        return changeLevel(skillLevels, skillId, level);
    }

    public boolean changeTalentRank(String nodeId, int rank) {
        return changeLevel(talentRanks, nodeId, rank);
    }

    private static boolean changeLevel(Map<String, Integer> levels, String id, int value) {
        // Negatives clamp to 0, and 0 removes the key so the maps keep only positive values.
        // Returns false when the value is unchanged.
        int clamped = Math.max(0, value);
        int current = levels.getOrDefault(id, 0);
        if (current == clamped) return false;
        if (clamped == 0) levels.remove(id); else levels.put(id, clamped);
        return true;
    }

    public void copyFrom(GrowthPlayerData source) {
        // A null source leaves this object untouched.
        if (source == null) return;
        totalLevel = source.totalLevel;
        experience = source.experience;
        bonusSkillPoints = source.bonusSkillPoints;
        bonusTalentPoints = source.bonusTalentPoints;
        destroyedSkillPoints = source.destroyedSkillPoints;
        destroyedTalentPoints = source.destroyedTalentPoints;
        talentDataVersion = source.talentDataVersion;
        resetsUsed = source.resetsUsed;
        // Clears before copying, so entries absent from source do not survive.
        skillLevels.clear(); skillLevels.putAll(source.skillLevels);
        talentRanks.clear(); talentRanks.putAll(source.talentRanks);
        grantedSpells.clear(); grantedSpells.addAll(source.grantedSpells);
        equippedSpells = source.equippedSpells;
        transforms.clear(); transforms.putAll(source.transforms);
        // combatPower is not copied.
    }

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        // These keys must match the ones fromNbt reads.
        nbt.method_10569("totalLevel", totalLevel); nbt.method_10569("experience", experience);
        nbt.method_10569("bonusSkillPoints", bonusSkillPoints);
        nbt.method_10569("bonusTalentPoints", bonusTalentPoints);
        nbt.method_10569("destroyedSkillPoints", destroyedSkillPoints);
        nbt.method_10569("destroyedTalentPoints", destroyedTalentPoints);
        nbt.method_10569("talentDataVersion", talentDataVersion);
        nbt.method_10569("resetsUsed", resetsUsed);
        nbt.method_10569("combatPower", combatPower);
        nbt.method_10566("skills", writeLevels(skillLevels));
        nbt.method_10566("talents", writeLevels(talentRanks));
        // The spell list is always written, even when empty.
        class_2499 spells = new class_2499();
        grantedSpells.forEach(id -> spells.add(class_2519.method_23256(id)));
        nbt.method_10566("grantedSpells", spells);
        class_2487 transformsNbt = new class_2487();
        transforms.forEach(transformsNbt::method_10582);
        nbt.method_10566("transforms", transformsNbt);
        // Written only for a manual pick, so a missing key loads back as null, while an empty pick
        // is still written as an empty list.
        if (equippedSpells != null) {
            class_2499 equipped = new class_2499();
            equippedSpells.forEach(id -> equipped.add(class_2519.method_23256(id)));
            nbt.method_10566("equippedSpells", equipped);
        }
        return nbt;
    }

    private static class_2487 writeLevels(Map<String, Integer> levels) {
        class_2487 nbt = new class_2487();
        // Each id becomes its own key holding its level or rank.
        levels.forEach(nbt::method_10569);
        return nbt;
    }

    public static GrowthPlayerData fromNbt(class_2487 nbt) {
        GrowthPlayerData data = new GrowthPlayerData();
        // The level is at least 1 and every counter is non-negative, whatever the saved values
        // were.
        data.totalLevel = Math.max(1, nbt.method_10550("totalLevel"));
        data.experience = Math.max(0, nbt.method_10550("experience"));
        data.bonusSkillPoints = Math.max(0, nbt.method_10550("bonusSkillPoints"));
        data.bonusTalentPoints = Math.max(0, nbt.method_10550("bonusTalentPoints"));
        data.destroyedSkillPoints = Math.max(0, nbt.method_10550("destroyedSkillPoints"));
        data.destroyedTalentPoints = Math.max(0, nbt.method_10550("destroyedTalentPoints"));
        data.talentDataVersion = Math.max(0, nbt.method_10550("talentDataVersion"));
        data.resetsUsed = Math.max(0, nbt.method_10550("resetsUsed"));
        data.combatPower = Math.max(0, nbt.method_10550("combatPower"));
        // readLevels skips non-positive values, keeping the positive-only rule of the maps.
        readLevels(nbt, "skills", data.skillLevels);
        readLevels(nbt, "talents", data.talentRanks);
        class_2499 spells = nbt.method_10554("grantedSpells", 8);
        for (int i = 0; i < spells.size(); i++) data.grantedSpells.add(spells.method_10608(i));
        class_2487 transformsNbt = nbt.method_10562("transforms");
        for (String id : transformsNbt.method_10541()) data.transforms.put(id, transformsNbt.method_10558(id));
        // Checked first so a missing list leaves equippedSpells null, meaning no manual pick.
        if (nbt.method_10573("equippedSpells", 9)) {
            class_2499 equipped = nbt.method_10554("equippedSpells", 8);
            data.equippedSpells = equipped.stream().map(class_2520::method_10714).toList();
        }
        return data;
    }

    private static void readLevels(class_2487 parent, String key, Map<String, Integer> levels) {
        // Returns without touching the map when the key is missing or holds another type.
        if (!parent.method_10573(key, 10)) return;
        class_2487 nbt = parent.method_10562(key);
        for (String id : nbt.method_10541()) {
            int value = nbt.method_10550(id);
            if (value > 0) levels.put(id, value);
        }
    }

}
