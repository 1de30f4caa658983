/*
 * Applies player progression changes on the server: experience, skill levels, talent ranks, level
 * changes, resets and bonus points. Each change reads the player's GrowthPlayerData through
 * getData and then calls method_80 on the server's GrowthProgressState. Attributes are reapplied
 * only where the change can affect them. Every public entry point except the bonus-point methods,
 * and except addExperience and tickMirror when they return early, ends in syncPlayer, which sends
 * the client a full GrowthSyncPayload. When Worldology sync is on and the bridge is available,
 * level and experience come from tickMirror, and addExperience does nothing.
 */
package com.garnovel.growthology.progression;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.integration.AffixologyBridge;
import com.garnovel.growthology.integration.WorldologyBridge;
import com.garnovel.growthology.item.GrowthologyItems;
import com.garnovel.growthology.network.GrowthLevelUpPayload;
import com.garnovel.growthology.network.GrowthSyncPayload;
import com.garnovel.growthology.network.GrowthologyNetworking;
import com.garnovel.growthology.runtime.GrowthEffects;
import com.garnovel.growthology.runtime.PlayerClasses;
import com.garnovel.growthology.runtime.SpellGrants;
import com.garnovel.growthology.runtime.TalentTriggeredEffects;
import com.garnovel.growthology.runtime.Transformations;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class GrowthService {

    private GrowthService() {
    }

    /**
     * Looks up or creates the record in the per-server state, keyed by the player's method_5667
     * value, so every caller shares one live instance per player.
     */
    public static GrowthPlayerData getData(class_3222 player) {
        GrowthProgressState state = GrowthProgressState.get(player.method_5682());
        GrowthPlayerData data = state.getOrCreate(player.method_5667());
        // A migration that changed the record is written back at once with method_80, so callers
        // never need to repeat it.
        if (data.migrateSeparatedProgression(GarnovelGrowthologyMod.getConfig())) {
            state.method_80();
        }
        return data;
    }

    /**
     * Adds experience only when the mod is enabled and Worldology is not driving progression;
     * otherwise tickMirror owns the values and an added amount would be overwritten.
     */
    public static void addExperience(class_3222 player, int amount) {
        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        if (!config.enabled || config.syncWithWorldology && WorldologyBridge.isAvailable()) {
            return;
        }

        GrowthPlayerData data = getData(player);
        int oldLevel = data.getTotalLevel();
        // The amount is scaled by the class multiplier and rounded, e.g. 10 × 1.25 = 12.5, which
        // becomes 13.
        boolean leveledUp = data.addExperience((int) Math.round(amount * PlayerClasses.xpMultiplier(player)), config);

        // The level-up payload goes only to clients that registered its channel, but the sync
        // below is sent either way.
        if (leveledUp && ServerPlayNetworking.canSend(player, GrowthLevelUpPayload.ID)) {
            ServerPlayNetworking.send(player, new GrowthLevelUpPayload(oldLevel, data.getTotalLevel()));
        }

        // State is flagged even without a level-up because the experience value itself changed.
        GrowthProgressState.get(player.method_5682()).method_80();
        if (leveledUp) {
            GrowthEffects.reapplyAttributes(player, data);
        }
        syncPlayer(player);
    }

    /**
     * Returns silently for a disabled mod, a zero amount or an unknown skill id, and then no sync
     * is sent.
     */
    public static void handleSkillAction(class_3222 player, String skillId, int amount) {
        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        SkillDefinition skill = config.getSkill(skillId);
        if (!config.enabled || amount == 0 || skill == null) {
            return;
        }
        handleSkillAction(player, config, skill, amount);
    }

    /**
     * amount is a code: Integer.MIN_VALUE clears the skill, any other negative value drops one
     * level, Integer.MAX_VALUE tries up to maxLevel, and a positive value tries that many levels,
     * capped at maxLevel.
     */
    private static void handleSkillAction(class_3222 player, GrowthologyConfig config, SkillDefinition skill, int amount) {
        GrowthPlayerData data = getData(player);
        int old = data.getSkillLevel(skill.id);
        boolean changed = false;

        if (amount == Integer.MIN_VALUE) {
            changed = data.clearSkill(skill.id) > 0;
        } else if (amount < 0) {
            changed = data.downgrade(skill.id);
        } else {
            // E.g. amount 5 with maxLevel 3 tries 3 upgrades, and the loop stops at the first one
            // data.upgrade refuses, such as one short of points.
            int levels = amount == Integer.MAX_VALUE ? skill.maxLevel : Math.min(amount, skill.maxLevel);
            for (int i = 0; i < levels; i++) {
                if (data.upgrade(skill.id, skill.maxLevel, config)) {
                    changed = true;
                } else {
                    break;
                }
            }
        }

        if (changed) {
            GrowthProgressState.get(player.method_5682()).method_80();
            GrowthEffects.reapplyAttributes(player, data);
            // The event name is chosen by comparing the new level with the level before the call,
            // so a clear or a downgrade fires on_skill_removed.
            TalentTriggeredEffects.fire(player, null, data.getSkillLevel(skill.id) > old ? "on_skill_learned" : "on_skill_removed");
        }
        syncPlayer(player);
    }

    /**
     * Uses the same amount codes as handleSkillAction. Root nodes are never changed here, and an
     * unchanged result still syncs the client.
     */
    public static void handleTalentAction(class_3222 player, String nodeId, int amount) {
        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        TalentNodeDefinition node = config.talentTree.getNode(nodeId);
        // A node that costs points, whose skill is not configured and which has no effects of its
        // own is treated as disabled.
        boolean disabledCategory = node != null && node.cost > 0
                && config.getSkill(node.skillId) == null
                && node.effects.isEmpty();
        if (!config.enabled || amount == 0 || node == null || node.root || disabledCategory) {
            return;
        }

        GrowthPlayerData data = getData(player);
        int old = data.getTalentRank(node.id);
        boolean changed = false;
        if (amount == Integer.MIN_VALUE) {
            // A refund is refused if it would cut off another ranked node from every root. Clearing
            // removes every rank, so the check sees the node at its last rank.
            Map<String, Integer> lastRank = new LinkedHashMap<>(data.getTalentRanks());
            lastRank.put(node.id, Math.min(1, old));
            if (TalentTreeRules.remainsConnectedAfterRefund(config.talentTree, lastRank, node.id)) {
                changed = data.clearTalent(node.id) > 0;
            }
        } else if (amount < 0) {
            // A one-rank refund at rank 2 or more always passes the check; at rank 1 it must not
            // strand another ranked node.
            if (old > 0 && TalentTreeRules.remainsConnectedAfterRefund(config.talentTree, data.getTalentRanks(), node.id)) {
                changed = data.changeTalentRank(node.id, old - 1);
            }
        } else {
            // E.g. rank 1, amount 2, maxRank 3 tries two more ranks. canAllocate is re-checked
            // before each one, so points and limits are seen after every rank.
            int rankUps = amount == Integer.MAX_VALUE ? node.maxRank : Math.min(amount, node.maxRank);
            for (int i = 0; i < rankUps && canAllocate(player, data, node); i++) {
                // The |= keeps changed true once any rank-up succeeded, even if a later attempt
                // reports no change.
                changed |= data.changeTalentRank(node.id, data.getTalentRank(node.id) + 1);
            }
        }

        if (changed) {
            GrowthProgressState.get(player.method_5682()).method_80();
            GrowthEffects.reapplyAttributes(player, data);
            TalentTriggeredEffects.fire(player, null, data.getTalentRank(node.id) > old ? "on_skill_learned" : "on_skill_removed");
        }
        syncPlayer(player);
    }

    /**
     * The cheap checks run first: rank cap and free points, then tree connection, class, level and
     * spent-point gates, exclusivity, tag limits, and last the loaded-mod and attribute
     * requirements.
     */
    private static boolean canAllocate(class_3222 player, GrowthPlayerData data, TalentNodeDefinition node) {
        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        if (data.getTalentRank(node.id) >= node.maxRank || data.getAvailableTalentPoints(config) < node.cost) {
            return false;
        }
        if (!TalentTreeRules.isConnected(config.talentTree, data.getTalentRanks(), node.id)
                || !PlayerClasses.canLearn(data, node)
                || data.getTotalLevel() < node.requiredLevel
                || data.getTalentSpentPoints(config) < node.requiredSpentPoints) {
            return false;
        }
        if (TalentTreeRules.activeExclusive(node, data::getTalentRank) != null) {
            return false;
        }
        if (TalentTreeRules.fullTag(config.talentTree, node, data::getTalentRank) != null) {
            return false;
        }
        // Every listed mod must be loaded, and an empty list adds no requirement.
        for (String modId : node.requiredMods) {
            if (!FabricLoader.getInstance().isModLoaded(modId)) {
                return false;
            }
        }
        for (String attributeName : node.requiredAttributes) {
            // An attribute name that does not parse, or that is not in the attribute registry,
            // refuses the node.
            class_2960 attributeId = class_2960.method_12829(attributeName);
            if (attributeId == null || class_7923.field_41190.method_55841(attributeId).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Has no enabled check, so it changes the level even when the mod is disabled.
     */
    public static void setLevel(class_3222 player, int level) {
        GrowthPlayerData data = getData(player);
        data.setTotalLevel(level, GarnovelGrowthologyMod.getConfig());
        GrowthProgressState.get(player.method_5682()).method_80();
        GrowthEffects.reapplyAttributes(player, data);
        syncPlayer(player);
    }

    /**
     * Resets all spent points. With nothing spent it only syncs, and when respecFull refuses, the
     * player gets the reset_locked message and nothing is saved.
     */
    public static void respec(class_3222 player) {
        GrowthPlayerData data = getData(player);
        if (data.getSpentPoints(GarnovelGrowthologyMod.getConfig()) <= 0) {
            syncPlayer(player);
            return;
        }
        // respecFull reports whether the reset happened, and the success message then shows the
        // resets that remain.
        if (!data.respecFull()) {
            player.method_7353(class_2561.method_43471("message.garnovel_growthology.reset_locked"), true);
            syncPlayer(player);
            return;
        }
        GrowthProgressState.get(player.method_5682()).method_80();
        GrowthEffects.reapplyAttributes(player, data);
        player.method_7353(class_2561.method_43469("message.garnovel_growthology.reset_done", data.getResetsLeft()), true);
        syncPlayer(player);
    }

    /**
     * Resets only talent ranks, and costs one respec point item from the inventory.
     */
    public static void respecTalents(class_3222 player) {
        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        GrowthPlayerData data = getData(player);
        if (data.getTalentSpentPoints(config) <= 0) {
            syncPlayer(player);
            return;
        }
        // The item is taken before the ranks are cleared, so a missing item leaves both the ranks
        // and the inventory unchanged.
        if (!consumeRespecPoint(player)) {
            player.method_7353(
                    class_2561.method_43471("message.garnovel_growthology.respec_point_required"),
                    true
            );
            syncPlayer(player);
            return;
        }
        data.respecTalents();
        GrowthProgressState.get(player.method_5682()).method_80();
        GrowthEffects.reapplyAttributes(player, data);
        player.method_7353(class_2561.method_43471("message.garnovel_growthology.talents_reset"), true);
        syncPlayer(player);
    }

    /**
     * Scans slots in index order and uses the first stack of the respec point item. It returns
     * false when none is found.
     */
    private static boolean consumeRespecPoint(class_3222 player) {
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(GrowthologyItems.RESPEC_POINT)) {
                // When player.method_7337() is true the stack is kept, but the check still
                // succeeds.
                if (!player.method_7337()) {
                    stack.method_7934(1);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Adds bonus points without reapplying attributes. It returns false for a non-positive amount
     * or when the data refuses the points, and in either case nothing is saved or synced.
     */
    public static boolean addSkillPoints(class_3222 player, int amount) {
        if (amount <= 0) {
            return false;
        }
        GrowthPlayerData data = getData(player);
        if (!data.addBonusSkillPoints(amount, GarnovelGrowthologyMod.getConfig())) {
            return false;
        }
        GrowthProgressState.get(player.method_5682()).method_80();
        syncPlayer(player);
        return true;
    }

    public static boolean addTalentPoints(class_3222 player, int amount) {
        if (amount <= 0) {
            return false;
        }
        GrowthPlayerData data = getData(player);
        if (!data.addBonusTalentPoints(amount, GarnovelGrowthologyMod.getConfig())) {
            return false;
        }
        GrowthProgressState.get(player.method_5682()).method_80();
        syncPlayer(player);
        return true;
    }

    /**
     * Runs under the opposite condition from addExperience: it copies Worldology's level and
     * experience into the local data only when sync is on and the bridge is available.
     */
    public static void tickMirror(class_3222 player) {
        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        if (!config.enabled || !config.syncWithWorldology || !WorldologyBridge.isAvailable()) {
            return;
        }
        WorldologyBridge.ProgressSnapshot progress = WorldologyBridge.getPlayerProgress(player.method_5682(), player.method_5667());
        if (progress == null || progress.level() <= 0) {
            return;
        }
        GrowthPlayerData data = getData(player);
        // Nothing is written or sent unless the level or the experience differs, so repeated calls
        // with equal values are cheap. Attributes are reapplied only for a level change.
        boolean levelChanged = data.getTotalLevel() != progress.level();
        boolean xpChanged = data.getExperience() != progress.experience();
        if (!levelChanged && !xpChanged) {
            return;
        }
        data.mirrorProgress(progress.level(), progress.experience(), config);
        GrowthProgressState.get(player.method_5682()).method_80();
        if (levelChanged) {
            GrowthEffects.reapplyAttributes(player, data);
        }
        syncPlayer(player);
    }

    /**
     * Holds the last config JSON sent to each player. Weak keys let an entry go once its player
     * object is unreachable.
     */
    private static final Map<class_3222, String> SENT_CONFIG =
            new WeakHashMap<>();

    private static String configFor(class_3222 player, GrowthologyConfig config) {
        String json = config.toNetworkJson();
        // Compares by identity. An empty string is sent only when toNetworkJson returns the very
        // String instance stored last for this player, and the map is updated either way.
        return SENT_CONFIG.put(player, json) == json ? "" : json;
    }

    /**
     * Spell grants and transformations are refreshed before the payload is built. Level,
     * experience and next-level XP come from the local data unless a Worldology snapshot with a
     * positive level replaces all three.
     */
    public static void syncPlayer(class_3222 player) {
        SpellGrants.refresh(player);
        if (SpellGrants.SPELL_ENGINE) {
            Transformations.pruneAndSend(player, getData(player));
        }
        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        GrowthPlayerData data = getData(player);
        boolean syncWithWorldology = config.syncWithWorldology && WorldologyBridge.isAvailable();
        int level = data.getTotalLevel();
        int experience = data.getExperience();
        int nextLevelXp = config.requiredXpForNextLevel(level);
        if (syncWithWorldology) {
            WorldologyBridge.ProgressSnapshot worldologyProgress = WorldologyBridge.getPlayerProgress(player.method_5682(), player.method_5667());
            if (worldologyProgress != null && worldologyProgress.level() > 0) {
                level = worldologyProgress.level();
                experience = worldologyProgress.experience();
                nextLevelXp = worldologyProgress.nextLevelXp();
            }
        }
        // The skill and talent maps are copied into new LinkedHashMaps, so the payload keeps their
        // order and does not share the data's own maps.
        GrowthologyNetworking.sendTo(player, new GrowthSyncPayload(
                level,
                experience,
                nextLevelXp,
                data.getPointBudget(config),
                data.getSpentPoints(config),
                data.getTalentPointBudget(config),
                data.getTalentSpentPoints(config),
                syncWithWorldology,
                new LinkedHashMap<>(data.getSkillLevels()),
                new LinkedHashMap<>(data.getTalentRanks()),
                player.method_5477().getString(),
                WorldologyBridge.getPlayerTierName(player.method_5682(), player.method_5667()),
                AffixologyBridge.getHighestEquippedEnhancement(player),
                collectAttributes(player),
                player.method_5687(2),
                configFor(player, config),
                data.getResetsLeft()
        ));
    }

    /**
     * Lists every registered attribute for which the player has an instance, with its method_6201
     * and method_6194 values.
     */
    private static List<GrowthSyncPayload.AttributeSnapshot> collectAttributes(class_3222 player) {
        List<GrowthSyncPayload.AttributeSnapshot> attributes = new ArrayList<>();
        for (class_6880.class_6883<class_1320> entry : class_7923.field_41190.method_40270().toList()) {
            class_1324 instance = player.method_5996(entry);
            if (instance != null) {
                String id = entry.method_40237().method_29177().toString();
                attributes.add(new GrowthSyncPayload.AttributeSnapshot(id, instance.method_6201(), instance.method_6194()));
            }
        }
        // Sorting by id gives the client the same order on every sync, whatever the registry
        // iteration order.
        attributes.sort(Comparator.comparing(GrowthSyncPayload.AttributeSnapshot::id));
        return attributes;
    }
}
