/*
 * Runs with Spell Engine and Spell Power loaded and checks, in declared order on one shared player
 * at Growth level 30, how spells reach that player. The tests cover grant and revoke commands, the
 * mod's spell container and the equipped loadout, and the fire school's power. They then cover
 * passives gated by class talents, per-spell modifiers, and a projectile transform with homing
 * that a talent reset removes. Later tests rely on what earlier ones leave behind, such as the
 * manual loadout from the first test and the fire_school rank from the second, so the order
 * annotations must be kept.
 */
package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.network.SpellLoadoutPayload;
import com.garnovel.growthology.network.TransformPayload;
import com.garnovel.growthology.progression.GrowthService;
import java.util.List;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.entity.SpellProjectile;
import net.spell_engine.internals.SpellModifiers;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Spell Engine loaded: grants, containers, loadout, base power, modifiers, transforms and homing (in this order, on one player). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpellJobsTest {
    /**
     * fire_school has two ranks, carries the class:wizard tag and grants two spells; focus adds a
     * 0.3 modifier to frostbolt; the seeker transform has homing 30 and costs 2 points.
     */
    private static final String CONFIG = """
            {"classes": [{"id": "wizard", "name": "Wizard", "gear": ["minecraft:iron_sword"]}],
             "transformOptions": [{"id": "seeker", "category": "projectile", "name": "Seeker", "homing": 30}],
             "transformCost": 2,
             "talentTree": {"nodes": [
              {"id": "origin", "root": true, "type": "root", "cost": 0, "connections": ["fire_school", "focus"]},
              {"id": "fire_school", "maxRank": 2, "tags": ["class:wizard"], "effects": [
                {"kind": "spell_grant", "target": "wizards:fireball"}, {"kind": "spell_grant", "target": "wizards:fire_ward"}]},
              {"id": "focus", "effects": [{"kind": "spell_modifier", "target": "wizards:frostbolt", "amount": 0.3}]}
            ]}}""";
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        FabricLoaderImpl.INSTANCE.setLoadedMods(List.of("spell_engine", "spell_power"));
        host = TestHost.start(TestHost.dirWithConfig(CONFIG), true);
        host.command("growthology setlevel 30");
    }

    /**
     * Casts the player to Spell Engine's container owner, through which tests read and edit its
     * spell containers.
     */
    private static SpellContainerSource.Owner owner() {
        return (SpellContainerSource.Owner) host.player();
    }

    /**
     * Turns registry entries into their id strings through method_40230, failing if an entry has
     * no key.
     */
    private static List<String> ids(List<class_6880<Spell>> entries) {
        return entries.stream().map(entry -> entry.method_40230().orElseThrow().method_29177().toString()).toList();
    }

    /**
     * Looks a spell up by id in the registry of the player's world and fails if it is absent.
     */
    private static class_6880<Spell> spell(String id) {
        return SpellRegistry.from(host.player().method_37908()).method_55841(class_2960.method_60654(id)).orElseThrow();
    }

    private static <T extends class_8710> void send(T payload, class_9139<class_9129, T> codec) {
        TestHost.send(host, codec, payload);
    }

    @Test
    @Order(1)
    void grantCommandsFillTheContainerAndLoadoutAndBasePower() {
        SpellSchool fire = SpellSchools.all().stream().filter(s -> s.id.method_12832().equals("fire")).findFirst().orElseThrow();
        // Fire power is measured before any grant so later values can be compared against it.
        double unpowered = fire.getValue(SpellSchool.Trait.POWER, host.player());
        host.command("growthology spell grant @s wizards:nope");
        assertEquals("Unknown spell: wizards:nope", TestHost.lastMessage(host));
        host.command("growthology spell grant @s wizards:frostbolt");
        assertEquals("Granted spell wizards:frostbolt to Steve", TestHost.lastMessage(host));
        assertTrue(ids(owner().spellContainerResult().actives()).contains("wizards:frostbolt"));
        // Nothing is chosen by hand yet: every learned active is equipped and no list is kept.
        assertNull(GrowthService.getData(host.player()).getEquippedSpells());
        // Granting one spell adds 2.0 to fire power, and the revoke below must bring it back to
        // this same baseline.
        assertEquals(unpowered + 2.0, fire.getValue(SpellSchool.Trait.POWER, host.player()), 1e-9);

        // An empty Update equips nothing and is echoed as an empty Snapshot; from here on the
        // loadout is kept by hand.
        send(new SpellLoadoutPayload.Update(List.of()), SpellLoadoutPayload.Update.CODEC);
        assertEquals(List.of(), TestHost.lastSent(host, SpellLoadoutPayload.Snapshot.ID, SpellLoadoutPayload.Snapshot.CODEC).equipped());
        send(new SpellLoadoutPayload.Update(List.of("wizards:frostbolt")), SpellLoadoutPayload.Update.CODEC);
        assertEquals(List.of("wizards:frostbolt"), TestHost.lastSent(host, SpellLoadoutPayload.Snapshot.ID, SpellLoadoutPayload.Snapshot.CODEC).equipped());

        host.command("growthology spell revoke @s wizards:frostbolt");
        assertEquals("Revoked spell wizards:frostbolt from Steve", TestHost.lastMessage(host));
        // Revoking the only granted spell removes the mod's container, keyed garnovel_growthology,
        // entirely.
        assertFalse(owner().serverSideSpellContainers().containsKey("garnovel_growthology"));
        assertEquals(unpowered, fire.getValue(SpellSchool.Trait.POWER, host.player()), 1e-9);
    }

    @Test
    @Order(2)
    void classSpellsComeFromTalentsAndModifiersMatchTheirSpells() {
        // A class passive from another source is dropped until its class talent is learned.
        owner().serverSideSpellContainers().put("book", new SpellContainer(SpellContainer.ContentType.MAGIC, "", "", "",
                2, List.of("wizards:fire_ward", "paladins:divine_grace"), 0));
        // The book container is put in by hand and marked dirty before the result is read; of its
        // two passives only divine_grace shows.
        owner().markServerSideSpellContainersDirty();
        assertEquals(List.of("paladins:divine_grace"), ids(owner().spellContainerResult().passives()));

        host.command("growthology talent fire_school 1");
        host.command("growthology talent focus 1");
        SpellLoadoutPayload.Snapshot snapshot = TestHost.lastSent(host, SpellLoadoutPayload.Snapshot.ID, SpellLoadoutPayload.Snapshot.CODEC);
        // Learned spells follow the order of fire_school's spell_grant effects, and fire_ward now
        // shows among the passives.
        assertEquals(List.of("wizards:fireball", "wizards:fire_ward"), snapshot.learned());
        assertTrue(ids(owner().spellContainerResult().passives()).contains("wizards:fire_ward"));
        // The earlier manual loadout stays until the player equips the new active.
        assertFalse(ids(owner().spellContainerResult().actives()).contains("wizards:fireball"));
        // Equipping fireball replaces the frostbolt-only loadout left by the first test.
        send(new SpellLoadoutPayload.Update(List.of("wizards:fireball")), SpellLoadoutPayload.Update.CODEC);
        assertTrue(ids(owner().spellContainerResult().actives()).contains("wizards:fireball"));

        // focus's modifier matches frostbolt only, so fireball's modifiers hold none with that
        // pattern.
        assertTrue(SpellModifiers.of(host.player(), spell("wizards:frostbolt")).stream().anyMatch(m -> "wizards:frostbolt".equals(m.spell_pattern)));
        assertFalse(SpellModifiers.of(host.player(), spell("wizards:fireball")).stream().anyMatch(m -> "wizards:frostbolt".equals(m.spell_pattern)));
        // The book container is removed so its spells do not carry into the transform test.
        owner().serverSideSpellContainers().remove("book");
    }

    @Test
    @Order(3)
    void transformNeedsMaxRankAndPointsAndIsPrunedByARespec() {
        // fire_school is at rank 1 of 2 here, so the transform is refused until the second rank is
        // bought.
        send(new TransformPayload.Choose("wizards:fireball", "seeker"), TransformPayload.Choose.CODEC);
        assertEquals("Max out this spell's talent to transform it.", TestHost.lastMessage(host));
        host.command("growthology talent fire_school 1");
        // Skill levels are written straight into the data to set how many points are left: with
        // attack at 28 fewer than the transform cost of 2 remain, and at 20 enough remain.
        GrowthService.getData(host.player()).getSkillLevels().put("attack", 28);
        send(new TransformPayload.Choose("wizards:fireball", "seeker"), TransformPayload.Choose.CODEC);
        assertEquals("Transforming a spell costs 2 points.", TestHost.lastMessage(host));
        GrowthService.getData(host.player()).getSkillLevels().put("attack", 20);
        send(new TransformPayload.Choose("wizards:fireball", "seeker"), TransformPayload.Choose.CODEC);
        // The accepted choice comes back in a transform Sync that maps fireball to seeker.
        assertEquals("seeker", TestHost.lastSent(host, TransformPayload.Sync.ID, TransformPayload.Sync.CODEC).transforms().get("wizards:fireball"));

        // The transformed projectile turns toward a zombie beside its path and hits it.
        class_1309 zombie = (class_1309) host.spawn("zombie", 0);
        // The projectile is fired along +x and the zombie is moved to (8, 0, 4); the hit after 20
        // ticks comes from seeker's homing of 30.
        zombie.method_5814(8, 0, 4);
        SpellProjectile projectile = new SpellProjectile(host.player().method_37908(), host.player(), spell("wizards:fireball"), new class_243(1, 0, 0));
        host.player().method_37908().method_8649(projectile);
        host.tick(20);
        assertEquals(zombie, projectile.getHitEntity());

        // A respec point is given before the reset payload is sent; the next Sync then carries an
        // empty transform map.
        host.give("garnovel_growthology:respec_point", 1);
        send(new com.garnovel.growthology.network.ResetTalentsPayload(), com.garnovel.growthology.network.ResetTalentsPayload.CODEC);
        assertTrue(TestHost.lastSent(host, TransformPayload.Sync.ID, TransformPayload.Sync.CODEC).transforms().isEmpty());
    }
}
