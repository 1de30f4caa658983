package com.garnovel.growthology.runtime;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.api.GrowthologyApi;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.ClassDefinition;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.data.TalentTreeDefinition;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.ToIntFunction;

import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Talent-tree classes: class effects attach to nodes via the "class:id" tag; the
 * player's class is the single class of their learned classed nodes (none when mixed);
 * ultimates lock it. Class gear lists accept item ids, {@code #namespace:path} tags and
 * {@code @namespace} for damageable items of a namespace.
 */
public final class PlayerClasses {
    /** Node tag marking class membership: "class:warrior". Untagged nodes are universal. */
    public static final String CLASS_TAG = "class:";
    /** Node tag marking a class ultimate. */
    public static final String ULTIMATE = "ultimate";

    /** Main-hand gear classification: the class's own gear, another class's, or neither. */
    enum Hold { NONE, OWN, OTHER }

    /**
     * Last main-hand hold per player, refreshed every 10 ticks by tick and read by xpMultiplier
     * and applyToAttributes.
     */
    private static final Map<UUID, Hold> HOLD = new HashMap<>();
    /** Last announced class per player, so class changes are announced once. */
    private static final Map<UUID, String> SHOWN = new HashMap<>();

    private PlayerClasses() {}

    private static GrowthologyConfig cfg() { return GarnovelGrowthologyMod.getConfig(); }

    /** The class a node belongs to, or null for universal nodes. */
    public static String nodeClass(TalentNodeDefinition node) {
        // The first class: tag wins; null tags make the node universal.
        if (node.tags != null)
            for (String tag : node.tags)
                if (tag.startsWith(CLASS_TAG)) return tag.substring(CLASS_TAG.length());
        return null;
    }

    /** The player's class: the single class of their learned classed nodes, or null
     * when there is none or they are mixed. */
    public static String classOf(GrowthPlayerData data) {
        // Recomputed from the whole tree on every call.
        return learningState(cfg().talentTree, data::getTalentRank).pureClass();
    }

    /** Universal nodes are always learnable; classed ones only when no class rule blocks them. */
    public static boolean canLearn(GrowthPlayerData data, TalentNodeDefinition node) {
        // Universal nodes skip the tree scan.
        return nodeClass(node) == null || learningState(cfg().talentTree, data::getTalentRank).block(node) == null;
    }

    public enum LearningBlock {
        PURE_CLASS_REQUIRED,
        OTHER_CLASS_ULTIMATE
    }

    /** Learned pure class plus learned ultimates: enough state to apply the class rules. */
    public record LearningState(String pureClass, List<TalentNodeDefinition> ultimates) {
        public LearningBlock block(TalentNodeDefinition node) {
            String classId = nodeClass(node);
            if (classId == null) return null;
            // classId is non-null here, so node.tags is non-null.
            boolean ultimate = node.tags.contains(ULTIMATE);
            // An ultimate of the player's own pure class is allowed before the learned-ultimate
            // check.
            if (ultimate && classId.equals(pureClass)) return null;
            for (TalentNodeDefinition learned : ultimates) {
                // Any learned ultimate whose class differs, or that has no class, blocks every
                // classed node.
                if (!classId.equals(nodeClass(learned))) return LearningBlock.OTHER_CLASS_ULTIMATE;
            }
            // Ultimates need a pure class; with none or mixed classes pureClass is null, so they
            // are blocked.
            return ultimate ? LearningBlock.PURE_CLASS_REQUIRED : null;
        }
    }

    /** Scans the learned nodes for their class and ultimates. */
    public static LearningState learningState(TalentTreeDefinition tree, ToIntFunction<String> rank) {
        String found = null;
        boolean mixed = false;
        List<TalentNodeDefinition> ultimates = new ArrayList<>();
        for (TalentNodeDefinition node : tree.nodes) {
            // Rank 0 or below means not learned.
            if (rank.applyAsInt(node.id) <= 0) continue;
            String classId = nodeClass(node);
            if (classId != null) {
                // Once two different classes are seen, mixed stays true; found only holds the last
                // one.
                mixed |= found != null && !found.equals(classId);
                found = classId;
            }
            if (node.tags != null && node.tags.contains(ULTIMATE)) ultimates.add(node);
        }
        return new LearningState(mixed ? null : found, ultimates);
    }

    /** Spell ids granted by classed nodes, cached per config. */
    private static GrowthologyConfig skillsFor;
    private static Set<String> classSkills = Set.of();

    public static Set<String> classSkills() {
        GrowthologyConfig config = cfg();
        // An identity check, so the cache is rebuilt when the config object is replaced, not when
        // it is edited.
        if (config != skillsFor) {
            Set<String> ids = new HashSet<>();
            for (TalentNodeDefinition node : config.talentTree.nodes) {
                if (nodeClass(node) == null) continue;
                node.effects.forEach(effect -> {
                    // The same kind and blank-id rule as grantedIds, so both sets agree.
                    if (SpellGrants.KIND.equalsIgnoreCase(effect.kind)
                            && !effect.resolvedRegistryId().isBlank()) {
                        ids.add(effect.resolvedRegistryId());
                    }
                });
            }
            // classSkills is set before skillsFor, so a new config never pairs with the old set.
            classSkills = ids;
            skillsFor = config;
        }
        return classSkills;
    }

    private static boolean matches(class_1799 stack, String gear) {
        if (gear.startsWith("#")) {
            // A malformed tag id matches nothing.
            class_2960 tag = class_2960.method_12829(gear.substring(1));
            return tag != null && stack.method_31573(class_6862.method_40092(class_7924.field_41197, tag));
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // "@namespace" covers only damageable items of that namespace.
        if (gear.startsWith("@")) return stack.method_7963()
                && id.method_12836().equals(gear.substring(1));
        return id.toString().equals(gear);
    }

    private static Hold hold(class_3222 player, String mine) {
        return hold(player.method_6047(), mine);
    }

    static Hold hold(class_1799 stack, String mine) {
        // Without a class, even class gear counts as NONE.
        if (mine == null) return Hold.NONE;
        List<ClassDefinition> owners = gearClasses(stack, cfg().classes);
        if (owners.isEmpty()) return Hold.NONE;
        // Gear listed by several classes is OWN for each of them.
        return owners.stream().anyMatch(c -> c.id.equals(mine)) ? Hold.OWN : Hold.OTHER;
    }

    /** Every class whose gear list matches the stack. Constructed garnovel_affixes items
     * (garnovel_affixes:constructed_*) belong to no class. */
    public static List<ClassDefinition> gearClasses(class_1799 stack, List<ClassDefinition> classes) {
        List<ClassDefinition> out = new ArrayList<>();
        if (stack.method_7960()) return out;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // These items are excluded before any gear list is checked.
        if (id.method_12836().equals("garnovel_affixes")
                && id.method_12832().startsWith("constructed_")) return out;
        for (ClassDefinition c : classes)
            if (c.gear.stream().anyMatch(g -> matches(stack, g))) out.add(c);
        return out;
    }

    /** Every 10 ticks: announces class changes, reapplies attributes when the main-hand
     * hold changes, and reconciles other-class gear at the configured strength. */
    public static void tick(MinecraftServer server) {
        if (server.method_3780() % 10 != 0) return;
        // An identity map keeps equal but distinct stacks apart; it is shared by all players so
        // one publish covers the whole round.
        Map<class_1799, Double> scales = new IdentityHashMap<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            GrowthPlayerData data = GrowthService.getData(player);
            String mine = classOf(data);
            // "" stands for no class; SHOWN.put returns null on first sight, so every player is
            // announced once.
            String key = mine == null ? "" : mine;
            if (!key.equals(SHOWN.put(player.method_5667(), key))) {
                ClassDefinition c = byId(mine);
                class_2561 name = c != null
                        ? class_2561.method_48321("garnovel_growthology.tr." + c.name, c.name)
                        : class_2561.method_48321("message.garnovel_growthology.class_none", "Freelancer");
                player.method_7353(class_2561.method_48322("message.garnovel_growthology.class", "Class: %s",
                        name).method_27692(class_124.field_1065), true);
            }
            Hold h = hold(player, mine);
            // The hold is stored before reapplying, because applyToAttributes reads it from HOLD.
            if (HOLD.put(player.method_5667(), h) != h) {
                GrowthEffects.reapplyAttributes(player, data);
            }
            OffClassGear.apply(player, mine, scales);
        }
        // Published once after all players, so the intake map holds exactly this round's stacks.
        OffClassGear.publish(scales);
    }

    /** XP multiplier: reduced while holding another class's gear. */
    public static double xpMultiplier(class_3222 player) {
        // A player with no entry yet gets 1.0.
        return HOLD.get(player.method_5667()) == Hold.OTHER ? cfg().offClassXpMultiplier : 1.0;
    }

    private static ClassDefinition byId(String id) {
        if (id != null) for (ClassDefinition c : cfg().classes) if (c.id.equals(id)) return c;
        return null;
    }

    /** Zeroes every class bonus in known, then scales or adds bonuses by the current hold. */
    static void applyToAttributes(class_3222 player, GrowthPlayerData data,
            Map<GrowthEffects.AttributeKey, Double> values,
            Map<GrowthEffects.AttributeKey, Double> known) {
        // Stale class bonuses are removed even while suspended.
        for (ClassDefinition c : cfg().classes) bonus(c, (k, v) -> known.put(k, 0.0));
        // Suspended players keep only the zeroed bonuses.
        if (GrowthologyApi.isSuspended(player)) return;
        Hold h = HOLD.getOrDefault(player.method_5667(), Hold.NONE);
        if (h == Hold.OTHER) {
            // Every value is scaled, not just class bonuses.
            values.replaceAll((k, v) -> v * cfg().offClassBonusMultiplier);
        }
        if (h == Hold.OWN) {
            // byId gives null when the class is no longer in the config, and then no bonus is
            // added.
            ClassDefinition c = byId(classOf(data));
            if (c != null) bonus(c, (k, v) -> values.merge(k, v, Double::sum));
        }
    }

    /** Emits a class's positive attribute bonuses, each a number or an
     * {amount, operation} object. */
    public static void bonus(ClassDefinition c, BiConsumer<GrowthEffects.AttributeKey, Double> sink) {
        for (Map.Entry<String, JsonElement> e : c.bonus.entrySet()) {
            class_2960 target = class_2960.method_12829(e.getKey());
            if (target == null || e.getValue() == null) continue;
            // A plain number, or an object without an operation, uses add_value.
            String op = "add_value";
            double amount;
            if (e.getValue().isJsonObject()) {
                JsonObject o = e.getValue().getAsJsonObject();
                if (!o.has("amount")) continue;
                amount = o.get("amount").getAsDouble();
                if (o.has("operation")) op = o.get("operation").getAsString();
            } else {
                amount = e.getValue().getAsDouble();
            }
            // Zero and negative amounts are ignored.
            if (amount <= 0.0) continue;
            class_1322.class_1323 operation = GrowthEffects.parseOperation(op);
            sink.accept(new GrowthEffects.AttributeKey(target, operation), amount);
        }
    }
}
