// Stand-in for Spell Engine's SpellContainerSource: resolves a player's spell containers into its effective spells.
package net.spell_engine.internals.container;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_9331;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.registry.SpellRegistry;
import java.util.*;

public class SpellContainerSource {
    /** The item-stack component holding the spell container an item carries (a staff, a spell book, armor). */
    public static final class_9331<SpellContainer> ITEM_CONTAINER = class_9331.create("spell_engine:spell_container");
    private static final String[] SLOT_NAMES = {"mainhand", "offhand", "feet", "legs", "chest", "head", "body"};

    /** Implemented by players (class_1657); the real Spell Engine adds it by a mixin. */
    public interface Owner {
        /** The containers put on the player by the server, by source name (live map). */
        LinkedHashMap<String, SpellContainer> serverSideSpellContainers();

        /** The containers changed: the player's effective spells are resolved again at once. */
        default void markServerSideSpellContainersDirty() {
            if (this instanceof class_1657 player) update(player);
        }

        /** The last result of update for this player, or null before the first one. */
        SpellContainerSource.Result spellContainerResult();

        void setSpellContainerResult(SpellContainerSource.Result result);
    }

    /**
     * Resolves the player's effective spells: the ids of all its server-side containers, then of the
     * containers its held and worn items carry (in source order, each id once), looked up in the
     * spell registry (unknown ids are skipped) and split by type. The result is stored on the player and returned. activeContainer lists the active ids as
     * collected here; sources are the names of the containers that were read.
     */
    public static Result update(class_1657 player) {
        Owner owner = (Owner) player;
        class_2378<Spell> registry = SpellRegistry.from(player.method_37908());
        List<Object> sources = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        Map<String, SpellContainer> containers = new LinkedHashMap<>(owner.serverSideSpellContainers());
        containers.putAll(itemContainers(player));
        for (Map.Entry<String, SpellContainer> entry : containers.entrySet()) {
            sources.add(entry.getKey());
            if (entry.getValue() != null && entry.getValue().spell_ids() != null) ids.addAll(entry.getValue().spell_ids());
        }
        List<class_6880<Spell>> actives = new ArrayList<>();
        List<class_6880<Spell>> passives = new ArrayList<>();
        List<class_6880<Spell>> modifiers = new ArrayList<>();
        List<String> activeIds = new ArrayList<>();
        for (String raw : ids) {
            class_2960 id = raw == null ? null : class_2960.method_12829(raw);
            if (id == null) continue;
            Optional<class_6880.class_6883<Spell>> found = registry.method_55841(id);
            if (found.isEmpty()) continue;
            class_6880<Spell> entry = found.get();
            Spell.Type type = entry.comp_349().type == null ? Spell.Type.ACTIVE : entry.comp_349().type;
            switch (type) {
                case ACTIVE -> {
                    actives.add(entry);
                    activeIds.add(id.toString());
                }
                case PASSIVE -> passives.add(entry);
                case MODIFIER -> modifiers.add(entry);
            }
        }
        SpellContainer activeContainer = new SpellContainer(SpellContainer.ContentType.MAGIC, "", "", "",
                activeIds.size(), List.copyOf(activeIds), 0);
        Result result = new Result(activeContainer, actives, passives, modifiers, sources);
        owner.setSpellContainerResult(result);
        return result;
    }

    /** The containers the player's items carry, by equipment slot: main hand, off hand, then armor. */
    public static Map<String, SpellContainer> itemContainers(class_1657 player) {
        Map<String, SpellContainer> containers = new LinkedHashMap<>();
        for (class_1304 slot : class_1304.values()) {
            SpellContainer container = player.method_6118(slot).method_57825(ITEM_CONTAINER, null);
            if (container != null) containers.put("item:" + SLOT_NAMES[slot.ordinal()], container);
        }
        return containers;
    }

    public record Result(SpellContainer activeContainer, List<class_6880<Spell>> actives, List<class_6880<Spell>> passives, List<class_6880<Spell>> modifiers, List<Object> sources) {
    }
}
