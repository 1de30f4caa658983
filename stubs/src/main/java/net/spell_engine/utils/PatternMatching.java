// Stand-in for Spell Engine's PatternMatching: matches a registry entry against an id pattern.
package net.spell_engine.utils;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PatternMatching {
    private PatternMatching() {
    }

    /**
     * Patterns: "*" matches every entry; "#ns:tag" an entry in that tag of the registry; "~regex"
     * an entry whose id string contains a match of the regex; "ns:*" every entry in the namespace;
     * otherwise the exact id "ns:path" (a missing namespace means minecraft). Null, blank, a bad
     * regex or an entry without a key (except for "*") match nothing.
     */
    public static <T> boolean matches(class_6880<T> entry, class_5321<class_2378<T>> registryKey, String pattern) {
        if (entry == null || pattern == null) return false;
        String p = pattern.trim();
        if (p.isEmpty()) return false;
        if (p.equals("*")) return true;
        if (p.startsWith("#")) {
            class_2960 tagId = class_2960.method_12829(p.substring(1));
            return tagId != null && registryKey != null && entry.method_40220(class_6862.method_40092(registryKey, tagId));
        }
        Optional<class_5321<T>> key = entry.method_40230();
        if (key.isEmpty()) return false;
        class_2960 id = key.get().method_29177();
        if (p.startsWith("~")) {
            try {
                return Pattern.compile(p.substring(1)).matcher(id.toString()).find();
            } catch (PatternSyntaxException e) {
                return false;
            }
        }
        if (p.endsWith(":*")) return id.method_12836().equals(p.substring(0, p.length() - 2));
        class_2960 exact = class_2960.method_12829(p);
        return id.equals(exact);
    }
}
