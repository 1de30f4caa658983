// Stand-in for Spell Engine's SpellContainer: a list of spell ids with its access rules.
package net.spell_engine.api.spell.container;

import java.util.*;

public record SpellContainer(SpellContainer.ContentType access, String access_param, String pool, String slot, int max_spell_count, List<String> spell_ids, int extra_tier_binding) {
    public enum ContentType {
        NONE, MAGIC, ARCHERY, MELEE;
    }
}
