package com.garnovel.growthology.runtime;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.api.GrowthologyApi;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.data.TransformOption;
import com.garnovel.growthology.network.TransformPayload;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthProgressState;
import com.garnovel.growthology.progression.GrowthService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;

/**
 * Class-locked spell transformations.
 *
 * <p>A transformation is a {@link TransformOption} modifier layer attached to one specific class
 * spell. {@link Se} builds the Spell Engine modifier from the option JSON and caches it per
 * (spell, option) pair.
 *
 * <p>Lock rules: you must be a class, the class perk that granted the spell must be learned and at
 * max rank, and you may hold at most one transformation per spell.
 *
 * <p>This class also holds the homing/acquire pair used for homing projectiles.
 */
public final class Transformations {
    private Transformations() {
    }

    /** lock states: must be a class, the class must own the spell, and must be maxed out */
    public static final String CLASSLESS = "classless";
    public static final String NOT_LEARNED = "not_learned";
    public static final String NOT_MAX = "not_max";

    /** the class perk node that grants a spell, if any */
    public static TalentNodeDefinition classNode(GrowthologyConfig cfg, String baseSpellId) {
        for (TalentNodeDefinition node : cfg.talentTree.nodes) {
            if (PlayerClasses.nodeClass(node) == null) continue;
            for (SkillEffect effect : node.effects) {
                // The first class node that grants the spell wins; nodes with no class are
                // skipped.
                if ("spell_grant".equalsIgnoreCase(effect.kind) && baseSpellId.equals(effect.resolvedRegistryId())) {
                    return node;
                }
            }
        }
        return null;
    }

    /** locked: null when the player may transform this spell, otherwise the failing {@link #CLASSLESS}, {@link #NOT_LEARNED} or {@link #NOT_MAX} */
    public static String block(GrowthologyConfig cfg, ToIntFunction<String> talents, String baseSpellId) {
        // Checked first, so a classless player always gets CLASSLESS, whatever their ranks.
        if (PlayerClasses.learningState(cfg.talentTree, talents).pureClass() == null) return CLASSLESS;
        TalentNodeDefinition node = classNode(cfg, baseSpellId);
        // Rank 0 counts as not learned, and so does a spell no class node grants.
        if (node == null || talents.applyAsInt(node.id) <= 0) return NOT_LEARNED;
        return talents.applyAsInt(node.id) < node.maxRank ? NOT_MAX : null;
    }

    /**
     * options applicable to a spell category; an option's {@code category} is a comma-list
     * and matches by segment.
     */
    public static List<TransformOption> options(GrowthologyConfig cfg, String category) {
        List<TransformOption> out = new ArrayList<>();
        for (TransformOption option : cfg.transformOptions)
            if (Arrays.stream(option.category.split(",")).map(String::trim).anyMatch(category::equals))
                out.add(option);
        return out;
    }

    public static TransformOption option(GrowthologyConfig cfg, String optionId) {
        for (TransformOption option : cfg.transformOptions)
            if (option.id.equals(optionId)) return option;
        return null;
    }

    /** set (or with an empty optionId clear) a player's transformation of a spell, then re-sync the player */
    public static void choose(class_3222 player, String baseSpellId, String optionId) {
        GrowthologyConfig cfg = GarnovelGrowthologyMod.getConfig();
        GrowthPlayerData data = GrowthService.getData(player);
        if (optionId.isEmpty()) {
            // method_80 is called only when an entry was actually removed.
            if (data.getTransforms().remove(baseSpellId) != null) GrowthProgressState.get(player.method_5682()).method_80();
        } else {
            String block = block(cfg, data::getTalentRank, baseSpellId);
            TransformOption option = option(cfg, optionId);
            class_6880<Spell> spell = spell(player, baseSpellId);
            if (block != null) {
                // The message key ends with the lock state, e.g. "...transform.not_max".
                player.method_7353(class_2561.method_43471("message.garnovel_growthology.transform." + block), true);
            } else if (option == null || spell == null || !options(cfg, category(spell.comp_349())).contains(option)) {
                // Returns silently and skips the re-sync below.
                return; // unknown option, or the spell isn't in this option's category
            } else if (!data.getTransforms().containsKey(baseSpellId) && data.getAvailablePoints(cfg) < cfg.transformCost) {
                player.method_7353(class_2561.method_43469("message.garnovel_growthology.transform.points",
                        cfg.transformCost), true);
            } else {
                data.getTransforms().put(baseSpellId, optionId);
                GrowthProgressState.get(player.method_5682()).method_80();
            }
        }
        GrowthService.syncPlayer(player);
    }

    /** drop stale transformations (locked or removed options), then send the player's set to the client */
    public static void pruneAndSend(class_3222 player, GrowthPlayerData data) {
        GrowthologyConfig cfg = GarnovelGrowthologyMod.getConfig();
        // Entries are dropped when their spell fails the lock rules or their option id no longer
        // exists in the config.
        if (data.getTransforms().entrySet().removeIf(e -> block(cfg, data::getTalentRank, e.getKey()) != null
                || option(cfg, e.getValue()) == null))
            GrowthProgressState.get(player.method_5682()).method_80();
        if (ServerPlayNetworking.canSend(player, TransformPayload.Sync.ID))
            ServerPlayNetworking.send(player, new TransformPayload.Sync(new LinkedHashMap<>(data.getTransforms())));
    }

    /** build + append the modifier for every active transformation, memoized in {@link Se} */
    public static void addModifiers(class_3222 player, GrowthPlayerData data, List<Object> out) {
        if (data.getTransforms().isEmpty()) return;
        for (var e : data.getTransforms().entrySet()) {
            Object transform = Se.modifier(player, e.getKey(), e.getValue());
            if (transform != null) out.add(transform);
        }
    }

    /**
     * projectile homing strength, or 0 for no homing: the transformation on spellId when the owner is a player,
     * not suspended and holds a known option.
     */
    public static float homing(class_1297 owner, String spellId) {
        // Suspended players and non-player owners get no homing.
        if (!(owner instanceof class_3222 player) || spellId == null || GrowthologyApi.isSuspended(player)) return 0;
        String optionId = GrowthService.getData(player).getTransforms().get(spellId);
        TransformOption option = optionId == null ? null : option(GarnovelGrowthologyMod.getConfig(), optionId);
        return option == null ? 0 : (float) option.homing;
    }

    /** default homing target: the owner's current target when alive and within 24 blocks, otherwise the nearest
     * monster in front of the projectile within 24 blocks (direction dot > 0.5). */
    public static class_1309 acquire(class_1297 projectile, class_1297 owner) {
        if (owner instanceof class_1309 living) {
            class_1309 target = living.method_6052();
            // Squared distance against 576, matching the 24-block radius.
            if (target != null && target.method_5805() && target.method_5858(projectile) < 24.0 * 24.0) return target;
        }
        class_243 pos = projectile.method_19538();
        class_243 dir = projectile.method_18798().method_1029();
        class_1309 best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_1309 e : projectile.method_37908().method_8390(class_1309.class,
                projectile.method_5829().method_1014(24.0), m -> m instanceof class_1569 && m.method_5805() && m != owner)) {
            // Aims at the target's mid-height, not its feet.
            class_243 to = e.method_19538().method_1031(0.0, e.method_17682() / 2.0F, 0.0).method_1020(pos);
            double d = to.method_1027();
            // Both vectors are unit length, so a dot product above 0.5 keeps targets within 60
            // degrees of the projectile's heading. Distances stay squared, e.g. 24 * 24 = 576, so
            // no square root is needed.
            if (d < bestDist && d < 24.0 * 24.0 && to.method_1029().method_1026(dir) > 0.5) {
                best = e;
                bestDist = d;
            }
        }
        return best;
    }

    /** the registry spell for an id, or null */
    static class_6880<Spell> spell(class_3222 player, String baseSpellId) {
        class_2960 id = class_2960.method_12829(baseSpellId);
        return id == null ? null : SpellRegistry.from(player.method_37908()).method_55841(id).orElse(null);
    }

    /** the category tag from the spell's delivery/impact shape */
    public static String category(Spell spell) {
        // The delivery type decides first. Impacts are only consulted for other delivery types.
        if (spell.deliver != null && spell.deliver.type != null) switch (spell.deliver.type) {
            case PROJECTILE -> { return "projectile"; }
            case METEOR -> { return "meteor"; }
            case SHOOT_ARROW, AFFECT_ARROW -> { return "arrow"; }
            case MELEE -> { return "melee"; }
            default -> {
            }
        }
        boolean damage = false;
        boolean effect = false;
        for (Spell.Impact impact : spell.impacts == null ? List.<Spell.Impact>of() : spell.impacts) {
            if (impact.action == null || impact.action.type == null) continue;
            switch (impact.action.type) {
                // The first summon, movement or heal impact returns at once, even if a damage
                // impact comes later.
                case SPAWN, SUMMON -> { return "summon"; }
                case TELEPORT, VELOCITY -> { return "movement"; }
                case HEAL -> { return "heal"; }
                case DAMAGE -> { damage = true; }
                case STATUS_EFFECT, IMMUNITY -> { effect = true; }
                default -> {
                }
            }
        }
        // "buff" only applies when no impact deals damage.
        if (!damage && (effect || spell.deliver != null && spell.deliver.type == Spell.Delivery.Type.STASH_EFFECT)) return "buff";
        if (damage && (spell.area_impact != null
                || spell.deliver != null && spell.deliver.type == Spell.Delivery.Type.CLOUD
                || spell.target != null && (spell.target.type == Spell.Target.Type.AREA
                        || spell.target.type == Spell.Target.Type.BEAM)))
            return "area";
        return "generic";
    }

    /** per-spell transformation modifiers, memoized against the live config */
    static final class Se {
        private static final Gson GSON = new Gson();
        /** cleared whenever the config instance changes */
        private static final Map<String, Object> CACHE = new HashMap<>();
        private static GrowthologyConfig cachedFor;

        /** null when transform data is missing or the json does not parse as a Modifier */
        static Object modifier(class_3222 player, String baseSpellId, String optionId) {
            GrowthologyConfig cfg = GarnovelGrowthologyMod.getConfig();
            // This compares references, so only a new config instance clears the cache. Edits made
            // in place to the current instance keep serving the old modifiers.
            if (cachedFor != cfg) {
                CACHE.clear();
                cachedFor = cfg;
            }
            // The key joins spell and option ids. HashMap.computeIfAbsent stores nothing when
            // build returns null, so a missing spell or bad JSON is rebuilt and re-logged on every
            // call. The cache is shared by all players; the player is only used to reach the
            // world's spell registry.
            return CACHE.computeIfAbsent(baseSpellId + "|" + optionId, key -> build(cfg, player, baseSpellId, optionId));
        }

        private static Object build(GrowthologyConfig cfg, class_3222 player, String baseSpellId, String optionId) {
            TransformOption option = option(cfg, optionId);
            class_6880<Spell> entry = spell(player, baseSpellId);
            if (option == null || entry == null) return null;
            Spell spell = entry.comp_349();
            // Work on a copy so the addProperty calls below never write into the option held by
            // the config.
            JsonObject json = option.modifier.deepCopy();
            if (!option.bySchool.isEmpty()) {
                String school = spell.school == null ? "" : spell.school.id.toString();
                // An exact school id wins, then the "*" entry. If neither exists, the option's
                // base modifier is kept.
                JsonObject variant = option.bySchool.getOrDefault(school, option.bySchool.get("*"));
                if (variant != null) json = variant.deepCopy();
            }
            if (option.cooldownFraction > 0 && spell.cost != null && spell.cost.cooldown != null)
                json.addProperty("cooldown_duration_deduct", option.cooldownFraction * spell.cost.cooldown.duration);
            // Pins the modifier to this one spell, so a transformation never leaks onto other
            // spells.
            json.addProperty("spell_pattern", baseSpellId);
            try {
                // A parse failure is logged and yields null, so one bad option cannot stop the
                // other modifiers being added.
                return GSON.fromJson(json, Spell.Modifier.class);
            } catch (RuntimeException e) {
                GarnovelGrowthologyMod.LOGGER.warn("Bad transformation modifier {} for {}: {}", optionId, baseSpellId, e.toString());
                return null;
            }
        }
    }
}
