package com.garnovel.growthology.runtime;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.api.GrowthologyApi;
import com.garnovel.growthology.network.SpellLoadoutPayload;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

/**
 * Grants and active slots for SpellEngine spells. Learned spells live in a server-side
 * {@link SpellContainer} on the player (removed when nothing is learned), so learning
 * and respec both call {@link #refresh}. Does nothing when spell_engine is absent.
 */
public final class SpellGrants {
    public static final String SOURCE = "garnovel_growthology";
    public static final String KIND = "spell_grant";

    /**
     * Checked once when the class loads.
     */
    public static final boolean SPELL_ENGINE = FabricLoader.getInstance().isModLoaded("spell_engine");
    private static boolean basePowerHooked;

    private SpellGrants() {}

    /** The learned spell IDs: persisted grants plus those earned through any
     * {@value #KIND} effect of the player's talents. */
    public static Set<String> grantedIds(GrowthPlayerData data) {
        // Persisted grants come first; the set drops duplicates and keeps order.
        Set<String> ids = new LinkedHashSet<>(data.getGrantedSpells());
        SpellModifierProvider.forEachEffect(data, (effect, rank) -> {
            if (KIND.equalsIgnoreCase(effect.kind) && !effect.resolvedRegistryId().isBlank()) {
                ids.add(effect.resolvedRegistryId());
            }
        });
        return ids;
    }

    /** {@link #refresh(class_3222, Collection)} with no requested actives. */
    public static void refresh(class_3222 player) { refresh(player, null); }

    /** Rebuilds the player's equipped actives and spell container and sends the loadout snapshot. */
    public static void refresh(class_3222 player, Collection<String> preferredActives) {
        // Se is only reached behind this check.
        if (SPELL_ENGINE && player != null) {
            Se.refresh(player, GrowthService.getData(player), preferredActives);
        }
    }

    /** Adds the configured base spell power to every school for players with granted spells. */
    public static void hookBasePower() {
        // Hooked at most once, since each call would add another source per school.
        if (SPELL_ENGINE && !basePowerHooked) { basePowerHooked = true; Se.hookBasePower(); }
    }

    /** SpellEngine-dependent code; only reached when spell_engine is loaded. */
    public static final class Se {
        private Se() {}

        static void refresh(class_3222 player, GrowthPlayerData data, Collection<String> preferredActives) {
            class_2378<Spell> registry = SpellRegistry.from(player.method_37908());
            Set<String> learned = new LinkedHashSet<>();
            Set<String> actives = new LinkedHashSet<>();
            for (String raw : grantedIds(data)) {
                // Skip malformed or unknown ids
                class_2960 id = class_2960.method_12829(raw);
                if (id == null) continue;
                registry.method_55841(id).ifPresent(entry -> {
                    // The parsed form is stored, so learned holds normalized ids.
                    learned.add(id.toString());
                    if (entry.comp_349().type == Spell.Type.ACTIVE) actives.add(id.toString());
                });
            }
            data.setEquippedSpells(preferredActives, actives);
            // Read back from data rather than taken from the arguments; null means every learned active.
            List<String> equipped = data.getEquippedSpells() != null ? data.getEquippedSpells() : List.copyOf(actives);
            // Container content: the equipped actives, then every learned non-active spell.
            List<String> available = new ArrayList<>(equipped);
            for (String id : learned) if (!actives.contains(id)) available.add(id);
            // The container is dropped when nothing is learned or the player is suspended, which
            // also ends base power in hookBasePower.
            syncContainer(player, learned.isEmpty() || GrowthologyApi.isSuspended(player) ? null : available);
            // Sent only to clients that accept the snapshot payload.
            if (ServerPlayNetworking.canSend(player, SpellLoadoutPayload.Snapshot.ID)) {
                ServerPlayNetworking.send(player, new SpellLoadoutPayload.Snapshot(
                        List.copyOf(learned), List.copyOf(actives), equipped));
            }
        }

        private static void syncContainer(class_3222 player, List<String> list) {
            SpellContainerSource.Owner owner = (SpellContainerSource.Owner) player;
            SpellContainer old = owner.serverSideSpellContainers().get(SOURCE);
            // An unchanged container is left alone and not marked dirty. The comparison is
            // order-sensitive, so reordered actives count as a change.
            if (old == null ? list == null : old.spell_ids().equals(list)) return;
            if (list == null) {
                owner.serverSideSpellContainers().remove(SOURCE);
            } else {
                owner.serverSideSpellContainers().put(SOURCE, new SpellContainer(
                        SpellContainer.ContentType.NONE, "", "", "", 0, list, 0));
            }
            owner.markServerSideSpellContainersDirty();
        }

        /** Adds the configured base power to every spell school for players holding the container. */
        static void hookBasePower() {
            for (SpellSchool school : SpellSchools.all()) {
                school.addSource(SpellSchool.Trait.POWER, SpellSchool.Apply.ADD, query -> {
                    class_1309 entity = query.entity();
                    // Config is read on every query, and only players holding the container get
                    // the bonus.
                    return entity instanceof class_3222 player
                            && ((SpellContainerSource.Owner) player).serverSideSpellContainers().containsKey(SOURCE)
                            ? GarnovelGrowthologyMod.getConfig().spellGrantBasePower : 0.0;
                });
            }
        }

        /** The actives without unlearned class skills, with the granted actives moved to
         * the end in container order. */
        public static List<class_6880<Spell>> withGrantedActives(
                class_1657 player, List<class_6880<Spell>> actives) {
            SpellContainer granted = ((SpellContainerSource.Owner) player)
                    .serverSideSpellContainers().get(SOURCE);
            List<class_6880<Spell>> out = new ArrayList<>(withoutUnlearned(actives, granted));
            if (granted == null) return out;
            class_2378<Spell> registry = SpellRegistry.from(player.method_37908());
            List<class_6880<Spell>> selected = new ArrayList<>();
            for (String raw : granted.spell_ids()) {
                class_2960 id = class_2960.method_12829(raw);
                if (id == null) continue;
                registry.method_55841(id).ifPresent(entry -> {
                    if (entry.comp_349().type == Spell.Type.ACTIVE) selected.add(entry);
                });
            }
            // Removing then appending moves granted actives to the end without duplicates, in
            // container order with equipped first.
            out.removeAll(new HashSet<>(selected));
            out.addAll(selected);
            return out;
        }

        /** The passives without unlearned class skills. */
        public static List<class_6880<Spell>> withoutUnlearnedPassives(
                class_1657 player, List<class_6880<Spell>> passives) {
            return withoutUnlearned(passives,
                    ((SpellContainerSource.Owner) player).serverSideSpellContainers().get(SOURCE));
        }

        /** With classSkillsFromTalentsOnly, drops class skills missing from the granted container. */
        private static List<class_6880<Spell>> withoutUnlearned(
                List<class_6880<Spell>> spells, SpellContainer granted) {
            if (!GarnovelGrowthologyMod.getConfig().classSkillsFromTalentsOnly || spells.isEmpty()) return spells;
            Set<String> classSkills = PlayerClasses.classSkills();
            if (classSkills.isEmpty()) return spells;
            // Without a container, every class skill is dropped.
            List<String> learned = granted == null ? List.of() : granted.spell_ids();
            List<class_6880<Spell>> out = new ArrayList<>(spells.size());
            for (class_6880<Spell> entry : spells) {
                // Entries without a key give "", which is never in classSkills, so they are kept.
                String id = entry.method_40230().map(key -> key.method_29177().toString()).orElse("");
                if (!classSkills.contains(id) || learned.contains(id)) out.add(entry);
            }
            return out;
        }

        public static boolean exists(MinecraftServer server, class_2960 id) {
            // Looked up from the server's overworld.
            return SpellRegistry.from(server.method_30002()).method_10250(id);
        }

        public static Iterable<class_2960> ids(MinecraftServer server) {
            return SpellRegistry.from(server.method_30002()).method_10235();
        }
    }
}
