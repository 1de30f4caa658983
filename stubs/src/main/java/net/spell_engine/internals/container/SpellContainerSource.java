package net.spell_engine.internals.container;

import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainer;
import java.util.*;

public class SpellContainerSource {
    public interface Owner {
        default LinkedHashMap<String, SpellContainer> serverSideSpellContainers() { throw new UnsupportedOperationException(); }
        default void markServerSideSpellContainersDirty() { throw new UnsupportedOperationException(); }
    }
    public record Result(SpellContainer activeContainer, List<class_6880<Spell>> actives, List<class_6880<Spell>> passives, List<class_6880<Spell>> modifiers, List<Object> sources) {
    }
}
