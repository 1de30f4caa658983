/*
 * Holds the client's copy of the player's growth data, which apply(GrowthSyncPayload) overwrites
 * on each server sync and the getters read back. A talent revision counter goes up when the talent
 * ranks or the server config JSON change, so readers can compare revisions to spot such changes.
 * The spell loadout and transforms come from their own payloads and are cleared on disconnect. The
 * tree save status is set by markTreeSaving before a save and replaced by the server's result
 * payload.
 */
package com.garnovel.growthology.client;

import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.network.GrowthSyncPayload;
import com.garnovel.growthology.network.SaveTalentTreeResultPayload;
import com.garnovel.growthology.network.SpellLoadoutPayload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class GrowthologyClientState {
    /**
     * These level and XP values only hold until the first sync arrives.
     */
    private int totalLevel = 1;
    private int experience = 0;
    private int nextLevelXp = 30;

    private int skillPointBudget = 0;
    private int skillSpentPoints = 0;

    private int talentPointBudget = 0;
    private int talentSpentPoints = 0;
    private boolean worldologyMirrored = false;

    private final Map<String, Integer> skillLevels = new LinkedHashMap<>();
    private final Map<String, Integer> talentRanks = new LinkedHashMap<>();

    private String playerName = "";
    private String worldTierName = "N/A";
    /**
     * Stays at -1 until a sync supplies a tier.
     */
    private int enhancementTier = -1;
    private final List<GrowthSyncPayload.AttributeSnapshot> attributes = new ArrayList<>();
    private boolean canEditTree;
    private int resetsLeft;
    /**
     * Keeps the defaults until a non-empty config JSON arrives, and falls back to them when that
     * JSON fails to parse.
     */
    private GrowthologyConfig serverConfig = GrowthologyConfig.defaults();
    private String treeSaveStatus = "";
    private boolean treeSaveSucceeded;
    /**
     * Null before the first snapshot and again after a disconnect, so getSpellLoadout callers must
     * handle null.
     */
    private SpellLoadoutPayload.Snapshot spellLoadout;

    public void apply(SpellLoadoutPayload.Snapshot payload) {
        this.spellLoadout = payload;
    }

    public SpellLoadoutPayload.Snapshot getSpellLoadout() {
        return spellLoadout;
    }

    public void clearSpellLoadout() {
        this.spellLoadout = null;
        this.transforms = Map.of();
    }

    /**
     * Starts as an empty immutable map and is reset to one on disconnect.
     */
    private Map<String, String> transforms = Map.of();

    public Map<String, String> getTransforms() {
        return transforms;
    }

    public void setTransforms(Map<String, String> transforms) {
        // The incoming map is stored by reference only when its contents differ, so an equal map
        // keeps the current instance.
        if (!this.transforms.equals(transforms)) {
            this.transforms = transforms;
        }
    }

    private int talentRevision;

    public int getTalentRevision() {
        return talentRevision;
    }

    public void apply(GrowthSyncPayload payload) {
        this.totalLevel = payload.totalLevel();
        this.experience = payload.experience();
        this.nextLevelXp = payload.nextLevelXp();
        this.skillPointBudget = payload.skillPointBudget();
        this.skillSpentPoints = payload.skillSpentPoints();
        this.talentPointBudget = payload.talentPointBudget();
        this.talentSpentPoints = payload.talentSpentPoints();
        this.worldologyMirrored = payload.worldologyMirrored();

        // Skill levels are replaced on every sync, but talent ranks are replaced only when they
        // differ, because that is what advances the revision.
        this.skillLevels.clear();
        this.skillLevels.putAll(payload.skillLevels());
        // Identical ranks leave talentRevision unchanged, while any added, removed or changed rank
        // raises it by one. If the config changes in the same sync, it rises by two in total.
        if (!talentRanks.equals(payload.talentRanks())) {
            this.talentRanks.clear();
            this.talentRanks.putAll(payload.talentRanks());
            this.talentRevision++;
        }
        this.playerName = payload.playerName();
        this.worldTierName = payload.worldTierName();
        this.enhancementTier = payload.enhancementTier();
        this.attributes.clear();
        this.attributes.addAll(payload.attributes());
        this.canEditTree = payload.canEditTree();
        this.resetsLeft = payload.resetsLeft();
        // An empty JSON keeps the current config. serverConfigJson starts null, so the first
        // non-empty JSON always counts as new.
        if (!payload.configJson().isEmpty() && !payload.configJson().equals(serverConfigJson)) {
            talentRevision++;
            serverConfigJson = payload.configJson();
            try {
                this.serverConfig = GrowthologyConfig.fromNetworkJson(payload.configJson());
            } catch (RuntimeException ignored) {
                this.serverConfig = GrowthologyConfig.defaults();
            }
        }
    }

    public int getTotalLevel() {
        return totalLevel;
    }

    public int getExperience() {
        return experience;
    }

    public int getNextLevelXp() {
        return nextLevelXp;
    }

    public int getPointBudget() {
        return skillPointBudget;
    }

    public int getSpentPoints() {
        return skillSpentPoints;
    }

    public int getResetsLeft() {
        return resetsLeft;
    }

    private String serverConfigJson;

    /**
     * Clamped at zero: with a budget of 5 and 7 spent, this returns 0, not -2.
     */
    public int getAvailablePoints() {
        return Math.max(0, skillPointBudget - skillSpentPoints);
    }

    public boolean isWorldologyMirrored() {
        return worldologyMirrored;
    }

    /**
     * Skills missing from the last sync read as level 0.
     */
    public int getSkillLevel(String skillId) {
        return skillLevels.getOrDefault(skillId, 0);
    }

    public int getTalentPointBudget() {
        return talentPointBudget;
    }

    public int getTalentSpentPoints() {
        return talentSpentPoints;
    }

    public int getAvailableTalentPoints() {
        return Math.max(0, talentPointBudget - talentSpentPoints);
    }

    public int getTalentRank(String nodeId) {
        return talentRanks.getOrDefault(nodeId, 0);
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getWorldTierName() {
        return worldTierName;
    }

    public int getEnhancementTier() {
        return enhancementTier;
    }

    public List<GrowthSyncPayload.AttributeSnapshot> getAttributes() {
        // Returns a copy, so callers cannot change the list that apply refills.
        return List.copyOf(attributes);
    }

    public boolean canEditTree() {
        return canEditTree;
    }

    public GrowthologyConfig getServerConfig() {
        return serverConfig;
    }

    public void apply(SaveTalentTreeResultPayload payload) {
        this.treeSaveSucceeded = payload.success();
        this.treeSaveStatus = payload.message();
    }

    /**
     * Clears the success flag until the server's result payload overwrites both fields.
     */
    public void markTreeSaving() {
        this.treeSaveSucceeded = false;
        this.treeSaveStatus = "Saving talent tree...";
    }

    public String getTreeSaveStatus() {
        return treeSaveStatus;
    }

    public boolean treeSaveSucceeded() {
        return treeSaveSucceeded;
    }
}
