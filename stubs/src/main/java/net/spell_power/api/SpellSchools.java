// Stand-in for Spell Power's SpellSchools: the built-in schools and their attributes.
package net.spell_power.api;

import net.minecraft.SimpleRegistry;
import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import java.util.*;

public class SpellSchools {
    public static final String NAMESPACE = "spell_power";
    public static final SpellSchool ARCANE = new SpellSchool(id("arcane"));
    public static final SpellSchool FIRE = new SpellSchool(id("fire"));
    public static final SpellSchool FROST = new SpellSchool(id("frost"));
    public static final SpellSchool HEALING = new SpellSchool(id("healing"));
    public static final SpellSchool LIGHTNING = new SpellSchool(id("lightning"));
    public static final SpellSchool SOUL = new SpellSchool(id("soul"));
    private static final Map<class_2960, SpellSchool> BY_ID = new LinkedHashMap<>();

    static {
        for (SpellSchool school : List.of(ARCANE, FIRE, FROST, HEALING, LIGHTNING, SOUL)) BY_ID.put(school.id, school);
        // Spell Power's attributes: one power attribute per school, a generic one, and the secondary traits.
        for (SpellSchool school : BY_ID.values()) attribute(school.id.method_12832(), 0.0, 2048.0);
        attribute("generic", 0.0, 2048.0);
        attribute("critical_chance", 0.05, 1.0);
        attribute("critical_damage", 0.5, 2048.0);
        attribute("haste", 0.0, 2048.0);
    }

    private SpellSchools() {
    }

    public static Set<SpellSchool> all() {
        synchronized (BY_ID) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(BY_ID.values()));
        }
    }

    /** The school with that id; an id without a namespace is in spell_power ("fire"). Null when unknown. */
    public static SpellSchool byId(String id) {
        if (id == null) return null;
        class_2960 parsed = class_2960.method_12829(id.contains(":") ? id : NAMESPACE + ":" + id);
        return parsed == null ? null : byId(parsed);
    }

    public static SpellSchool byId(class_2960 id) {
        synchronized (BY_ID) {
            return BY_ID.get(id);
        }
    }

    private static void attribute(String path, double fallback, double max) {
        class_2960 attributeId = id(path);
        SimpleRegistry<class_1320> attributes = SimpleRegistry.of(class_7923.field_41190);
        if (!attributes.method_10250(attributeId)) {
            attributes.register(attributeId, new class_1320("attribute.name." + NAMESPACE + "." + path, fallback, 0.0, max));
        }
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655(NAMESPACE, path);
    }
}
