/*
 * Builds the sorted choice lists that the talent editor screens show in their pickers. Some lists
 * come from game registries and the loaded mods. Others come from the talent tree in the client's
 * copy of the server config, and the client's command dispatcher supplies the command names.
 * registryIds and conditionTargets choose one of these lists from an effect kind or condition type
 * string. Every call builds a fresh list, so each list reflects the state at the time it is
 * opened.
 */
package com.garnovel.growthology.client.screen;

import com.garnovel.growthology.client.GrowthologyClient;
import com.garnovel.growthology.data.TalentNodeDefinition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

/** Registry and client-side option catalogues for the talent editor. */
@Environment(EnvType.CLIENT)
final class TalentEditorOptions {

    private TalentEditorOptions() {
    }

    static List<String> items() {
        // Ids are compared as whole strings, so they sort by namespace first, then by path.
        return class_7923.field_41178.method_10235().stream().map(class_2960::toString).sorted().toList();
    }

    static List<String> attributes() {
        return class_7923.field_41190.method_10235().stream().map(class_2960::toString).sorted().toList();
    }

    static List<String> statusEffects() {
        return class_7923.field_41174.method_10235().stream().map(class_2960::toString).sorted().toList();
    }

    /**
     * Lists the id of every mod Fabric reports, sorted; duplicates are not removed.
     */
    static List<String> mods() {
        return FabricLoader.getInstance().getAllMods().stream()
                .map(mod -> mod.getMetadata().getId())
                .sorted()
                .toList();
    }

    /**
     * Drops only the node whose id equals excluded, so a node cannot be chosen as its own link;
     * passing null excludes nothing.
     */
    static List<String> nodeIds(String excluded) {
        return GrowthologyClient.getState().getServerConfig().talentTree.nodes.stream()
                .map(node -> node.id)
                .filter(id -> !id.equals(excluded))
                .sorted()
                .toList();
    }

    /**
     * Collects tag names from the tagLimits keys and from every node's tags. The set removes
     * duplicates, and the final sort sets the order.
     */
    static List<String> tags() {
        LinkedHashSet<String> result = new LinkedHashSet<>(
                GrowthologyClient.getState().getServerConfig().talentTree.tagLimits.keySet());
        for (TalentNodeDefinition node : GrowthologyClient.getState().getServerConfig().talentTree.nodes) {
            result.addAll(node.tags);
        }
        return result.stream().sorted().toList();
    }

    static List<String> effectTargets() {
        // The four built-in targets stay first in this order. Targets already used by effects
        // follow in the order first met, with null, blank and repeated values skipped; this list
        // is not sorted.
        LinkedHashSet<String> result = new LinkedHashSet<>(List.of("player", "target", "pickaxe", "axe"));
        GrowthologyClient.getState().getServerConfig().talentTree.nodes.stream()
                .flatMap(node -> node.effects.stream())
                .map(effect -> effect.target)
                .filter(value -> value != null && !value.isBlank())
                .forEach(result::add);
        return List.copyOf(result);
    }

    static List<String> registryIds(String effectKind) {
        return switch (effectKind) {
            case "attribute" -> attributes();
            case "status_effect_self", "status_effect_target" -> statusEffects();
            case "spell_modifier", "spell_grant" -> SpellCatalog.spellPatterns();
            // Any other effect kind gets an empty list, so its picker offers nothing.
            default -> List.of();
        };
    }

    static List<String> conditionTargets(String type) {
        return switch (type) {
            case "mod_loaded" -> mods();
            case "attribute_exists", "attribute_value" -> attributes();
            case "status_effect" -> statusEffects();
            case "main_hand_item" -> items();
            case "dimension" -> List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end");
            // Any unlisted condition type, including an unknown one, falls back to the two entity
            // targets.
            default -> List.of("player", "target");
        };
    }

    /** Root command names known to the client's command dispatcher, sorted case-insensitively. */
    static List<String> commands() {
        class_310 client = class_310.method_1551();
        // With no method_1562 there is no dispatcher to read, so no commands are offered.
        if (client.method_1562() == null) {
            return List.of();
        }
        List<String> result = new ArrayList<>();
        client.method_1562().method_2886().getRoot().getChildren()
                .forEach(node -> result.add(node.getName()));
        result.sort(String.CASE_INSENSITIVE_ORDER);
        return result;
    }
}
