// Stand-in for Spell Engine's SpellTooltip: plain text lines describing a spell.
package net.spell_engine.client.gui;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellModifiers;
import java.util.*;

public class SpellTooltip {
    private SpellTooltip() {
    }

    /**
     * Name (translated "spell.<ns>.<path>.name", falling back to the path in title case), school,
     * type with delivery, description (with {cooldown} and {range} filled in; other {tokens} are
     * left as they are), cooldown and power after the player's modifiers. Each line starts with
     * indentLevel spaces. Empty for an unknown spell.
     */
    public static List<class_2561> spellDescriptionWithDetails(class_2960 spellId, class_1657 player, class_1799 itemStack, int indentLevel) {
        List<class_2561> lines = new ArrayList<>();
        if (spellId == null || player == null || player.method_37908() == null) return lines;
        Optional<class_6880.class_6883<Spell>> found = SpellRegistry.from(player.method_37908()).method_55841(spellId);
        if (found.isEmpty()) return lines;
        Spell spell = found.get().comp_349();
        SpellModifiers.Effective effective = SpellModifiers.effective(spell, SpellModifiers.of(player, found.get()));
        String indent = " ".repeat(Math.max(0, indentLevel));
        lines.add(class_2561.method_43470(indent).method_10852(class_2561.method_48321(
                "spell." + spellId.method_12836() + "." + spellId.method_12832() + ".name", titleCase(spellId.method_12832()))));
        if (spell.school != null) lines.add(class_2561.method_43470(indent + "School: " + titleCase(spell.school.id.method_12832())));
        Spell.Type type = spell.type == null ? Spell.Type.ACTIVE : spell.type;
        String delivery = spell.deliver != null && spell.deliver.type != null ? ", " + titleCase(spell.deliver.type.name()) : "";
        lines.add(class_2561.method_43470(indent + titleCase(type.name()) + delivery));
        if (spell.description != null && !spell.description.isBlank()) {
            lines.add(class_2561.method_43470(indent + spell.description
                    .replace("{cooldown}", number(effective.cooldown()))
                    .replace("{range}", number(effective.range()))));
        }
        if (effective.baseCooldown() > 0) lines.add(class_2561.method_43470(indent + "Cooldown: " + number(effective.cooldown()) + " s"));
        if (effective.powerMultiplier() != 1.0) {
            lines.add(class_2561.method_43470(indent + "Power: " + number(effective.powerMultiplier() * 100.0) + "%"));
        }
        return lines;
    }

    private static String titleCase(String raw) {
        StringBuilder out = new StringBuilder();
        for (String word : raw.toLowerCase(Locale.ROOT).split("[_/]")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    private static String number(double value) {
        value = Math.round(value * 100.0) / 100.0;
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100.0) / 100.0);
    }
}
