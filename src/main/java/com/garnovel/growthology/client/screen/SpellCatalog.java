/*
 * Gives client screens two read-only views of the optional Spell Engine mod: tooltip lines for one
 * spell with leftover brace placeholders blanked out, and a sorted list of spell-id patterns for
 * pickers. Both check that the spell_engine mod is loaded before touching its classes. The pattern
 * list reaches the spell registry through key(), which reads Spell Engine's registry key by
 * reflection once and caches the result, and through registry(), which looks that key up again on
 * each call. Any failure yields an empty description or a list holding only the "*" wildcard.
 */
package com.garnovel.growthology.client.screen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.spell_engine.client.gui.SpellTooltip;

/** Safe client-side Spell Engine catalogue and description access. */
@Environment(EnvType.CLIENT)
public final class SpellCatalog {
    /**
     * Matches one brace-wrapped token of letters, digits or underscores, so "Deals {damage}
     * damage" becomes "Deals — damage".
     */
    private static final Pattern UNRESOLVED_VALUE = Pattern.compile("\\{[a-zA-Z0-9_]+}");
    /**
     * SpellTooltip is named only inside this nested class, so it is resolved only when read runs,
     * and description calls read only after the spell_engine check passes.
     */
    @Environment(EnvType.CLIENT)
    private static final class SpellDetails {
        static List<class_2561> read(class_2960 id, class_1657 player) {
            return SpellTooltip.spellDescriptionWithDetails(id, player, player.method_6047(), 0);
        }
    }

    /**
     * Set once key() has run, whether or not the lookup succeeded, so a failed or absent key stays
     * null and is never retried.
     */
    private static boolean resolved;
    private static class_5321<? extends class_2378<?>> spellRegistryKey;

    private SpellCatalog() {}

    /** Returns Spell Engine's tooltip lines for the spell, with unresolved placeholders replaced by a dash. */
    public static List<class_2561> description(class_2960 id, class_1657 player) {
        if (id == null || player == null || !FabricLoader.getInstance().isModLoaded("spell_engine")) {
            return List.of();
        }
        return SpellDetails.read(id, player).stream()
                .map(line -> {
                    String original = line.getString();
                    String display = UNRESOLVED_VALUE.matcher(original).replaceAll("\u2014");
                    // A line with no match is returned as the same object; only a changed line is
                    // rebuilt from the replaced string.
                    return display.equals(original)
                            ? line
                            : class_2561.method_43470(display).method_10862(line.method_10866());
                })
                .toList();
    }

    /** Lists the match-all wildcard, per-namespace wildcards and the exact spell IDs. */
    public static List<String> spellPatterns() {
        List<String> out = new ArrayList<>();
        // The wildcard goes first and is kept even when no registry is available.
        out.add("*");
        class_2378<?> registry = registry();
        if (registry == null) return out;
        Set<String> namespaces = new TreeSet<>();
        Set<String> ids = new LinkedHashSet<>();
        for (class_2960 id : registry.method_10235()) {
            namespaces.add(id.method_12836());
            ids.add(id.toString());
        }
        // Namespaces come out alphabetical and without duplicates, so ids a:x, b:y, a:z give "*",
        // "a:*", "b:*", "a:x", "a:z", "b:y".
        for (String namespace : namespaces) out.add(namespace + ":*");
        List<String> sorted = new ArrayList<>(ids);
        sorted.sort(String::compareTo);
        out.addAll(sorted);
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2378<?> registry() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null) return null;
        class_5321<? extends class_2378<?>> key = key();
        if (key == null) return null;
        try {
            // The double cast through the raw type only satisfies the lookup's generic signature;
            // an empty result or a runtime exception both give null.
            class_5321<class_2378<Object>> typed = (class_5321<class_2378<Object>>) (class_5321) key;
            return client.field_1687.method_30349().method_33310(typed).orElse(null);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized class_5321<? extends class_2378<?>> key() {
        if (resolved) return spellRegistryKey;
        // The flag is set before the lookup, so every outcome below, including an absent mod or a
        // reflection failure, is cached for later calls.
        resolved = true;
        if (!FabricLoader.getInstance().isModLoaded("spell_engine")) return null;
        try {
            Class<?> registryClass = Class.forName("net.spell_engine.api.spell.registry.SpellRegistry");
            Object value = registryClass.getField("KEY").get(null);
            if (value instanceof class_5321<?> registryKey) spellRegistryKey = (class_5321<? extends class_2378<?>>) registryKey;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            spellRegistryKey = null;
        }
        return spellRegistryKey;
    }
}
