// The example host run's gestures for the other mods' stand-ins: Spell Engine / Spell Power,
// garnovel_worldology, garnovel_affixes and Better Combat. HostRun delegates unknown verbs here.
package net.fabricmc.loader.impl.host;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.EnhancementHelper;
import com.garnovel.garnovel_affixes.Rarity;
import com.garnovel.garnovel_affixes.api.CombatPowerApi;
import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.worldology.SeasonLink;
import com.garnovel.worldology.progress.PlayerProgress;
import com.garnovel.worldology.progress.WorldProgressState;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.entity.SpellProjectile;
import net.spell_engine.internals.SpellModifiers;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

/**
 * Static gestures that `HostRun` tries after its own verbs: the lowercased first word picks a
 * case, and an empty array or an unknown verb returns false so the caller can print its
 * unknown-gesture message. Most cases that change state call `host.pump()` before printing, so the
 * printout shows the change. `cast` looks the spell up, prints its modifiers and effective values,
 * and stops there unless the spell is delivered as a projectile. For a projectile, it spawns a
 * target `CAST_DISTANCE` blocks away and turns the aim's horizontal part 30 degrees off the
 * target. It scales the shot by the spell's projectile velocity, or 1 when there is none, and then
 * ticks for at most `CAST_MAX_TICKS` ticks. The loop stops early once the projectile is removed or
 * is farther from the target than at launch, and afterwards both entities are removed. `rarity`
 * prints the known names and returns null for an unknown one, and callers then end the gesture
 * without acting.
 */
public final class OtherModsGestures {
    public static final String HELP = """
            Other mods (stand-ins):
              spells                  list the spell registry
              container               resolve and print the player's spell container (actives, passives, modifiers)
              spellitem [slot] <id,id,...>  give the held item (or head|chest|legs|feet|offhand) a spell container
                                      with these spell ids, as Spell Engine's items carry
              cast <spell> [entity] [follow]  print the spell's modifiers; a projectile spell is launched 30 degrees
                                      beside a spawned target (zombie by default, 8 blocks away) and ticked,
                                      printing its distance (follow: the projectile follows the target itself)
              power [school]          the player's spell power values (all schools without an argument)
              worldology [level] [exp]  set (or print) the player's worldology progress
              seasonxp <amount>       worldology grants XP through SeasonLink.xp (scaled by the mod's mixin)
              affix <rarity> [enhance]  mark the held item with an affix rarity and enhancement level
              accessory <item> [rarity]  the player wears an accessory
              weapon                  the held item as Better Combat and the affixes mod see it
            """;
    private static final int CAST_DISTANCE = 8;
    private static final double CAST_OFFSET_DEGREES = 30.0;
    private static final int CAST_MAX_TICKS = 30;

    private OtherModsGestures() {
    }

    /** Carries out one gesture; false when the verb is not one of these. */
    public static boolean gesture(Host host, String[] words, PrintStream out) {
        if (words.length == 0) return false;
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "spells" -> spells(host, out);
            case "container" -> container(host, out);
            case "spellitem" -> {
                class_1304 slot = words.length > 2 ? HostRun.slot(words[1]) : class_1304.field_6173;
                class_1799 stack = host.player().method_6118(slot);
                if (stack.method_7960()) {
                    out.println("nothing in " + slot);
                    return true;
                }
                List<String> ids = List.of(words[words.length - 1].split(","));
                stack.method_57379(SpellContainerSource.ITEM_CONTAINER, new SpellContainer(SpellContainer.ContentType.MAGIC, "", "", "", 0, ids, 0));
                out.println(HostRun.describe(stack) + ": spell container " + ids);
            }
            case "cast" -> cast(host, words, out);
            case "power" -> power(host, words, out);
            case "worldology" -> worldology(host, words, out);
            case "seasonxp" -> {
                int gained = SeasonLink.grant(host.player(), Integer.parseInt(words[1]));
                host.pump();
                out.println("SeasonLink.xp(" + words[1] + ") = " + gained + "; worldology " + progress(host));
            }
            case "affix" -> affix(host, words, out);
            case "accessory" -> {
                class_1799 stack = new class_1799(Host.item(words[1]));
                if (words.length > 2) {
                    Rarity rarity = rarity(words[2], out);
                    if (rarity == null) return true;
                    AffixHelper.setRarity(stack, rarity);
                }
                AccessoriesCompat.addAccessory(host.player(), stack);
                out.println("accessories: " + AccessoriesCompat.getEquippedAccessories(host.player()).stream()
                        .map(OtherModsGestures::describe).toList() + "; gear score " + CombatPowerApi.equipment(host.player()));
            }
            case "weapon" -> {
                class_1799 held = host.player().method_6047();
                WeaponAttributes attributes = WeaponRegistry.getAttributes(held);
                out.println(describe(held) + ": better combat category " + (attributes == null ? "none" : attributes.category())
                        + ", affix weapon " + AffixHelper.isWeapon(held));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private static void spells(Host host, PrintStream out) {
        class_2378<Spell> registry = SpellRegistry.from(world(host));
        registry.method_40270().forEach(entry -> {
            Spell spell = entry.comp_349();
            String tags = entry.method_40228().map(tag -> "#" + tag.id()).sorted().collect(Collectors.joining(" "));
            out.println("  " + entry.id() + ": " + spell.type
                    + ", " + (spell.school == null ? "no school" : spell.school.id)
                    + (spell.deliver != null && spell.deliver.type != null ? ", deliver " + spell.deliver.type : "")
                    + (spell.target != null && spell.target.type != null ? ", target " + spell.target.type : "")
                    + (spell.cost != null && spell.cost.cooldown != null ? ", cooldown " + spell.cost.cooldown.duration + " s" : "")
                    + (tags.isEmpty() ? "" : ", " + tags));
        });
    }

    private static void container(Host host, PrintStream out) {
        class_3222 player = host.player();
        Map<String, SpellContainer> containers = player.serverSideSpellContainers();
        if (containers.isEmpty()) out.println("no server-side spell containers");
        containers.forEach((source, container) -> out.println("  container " + source + ": " + container.spell_ids()));
        SpellContainerSource.itemContainers(player).forEach((source, container) -> out.println("  container " + source + ": " + container.spell_ids()));
        SpellContainerSource.Result result = SpellContainerSource.update(player);
        host.pump();
        out.println("actives: " + ids(result.actives()));
        out.println("passives: " + ids(result.passives()));
        out.println("modifiers: " + ids(result.modifiers()));
    }

    private static void cast(Host host, String[] words, PrintStream out) {
        class_3222 player = host.player();
        class_2960 id = class_2960.method_12829(words[1]);
        Optional<class_6880.class_6883<Spell>> found = id == null ? Optional.empty() : SpellRegistry.from(world(host)).method_55841(id);
        if (found.isEmpty()) {
            out.println("unknown spell " + words[1]);
            return;
        }
        class_6880<Spell> entry = found.get();
        Spell spell = entry.comp_349();
        List<Spell.Modifier> modifiers = SpellModifiers.of(player, entry);
        SpellModifiers.Effective effective = SpellModifiers.effective(spell, modifiers);
        out.println("modifiers: " + (modifiers.isEmpty() ? "none" : modifiers.stream().map(Object::toString).collect(Collectors.joining(", "))));
        out.println(String.format(Locale.ROOT, "effective: power x%.2f, crit chance +%.2f, crit damage +%.2f, cooldown %.2f -> %.2f s, range %.1f",
                effective.powerMultiplier(), effective.criticalChanceBonus(), effective.criticalDamageBonus(),
                effective.baseCooldown(), effective.cooldown(), effective.range()));
        if (spell.deliver == null || spell.deliver.type != Spell.Delivery.Type.PROJECTILE) {
            out.println("delivers " + (spell.deliver == null ? "nothing" : spell.deliver.type) + ": no projectile to launch");
            return;
        }
        String targetType = words.length > 2 && !words[2].equalsIgnoreCase("follow") ? words[2] : "minecraft:zombie";
        boolean follow = words[words.length - 1].equalsIgnoreCase("follow");
        class_1297 target = host.spawn(targetType, CAST_DISTANCE);
        float speed = spell.deliver.projectile != null ? spell.deliver.projectile.velocity : 1.0F;
        SpellProjectile projectile = new SpellProjectile(world(host), player, entry, class_243.field_1353);
        class_243 aim = middle(target).method_1020(middle(projectile));
        double angle = Math.toRadians(CAST_OFFSET_DEGREES);
        class_243 launch = new class_243(aim.field_1352 * Math.cos(angle) - aim.field_1350 * Math.sin(angle), aim.field_1351,
                aim.field_1352 * Math.sin(angle) + aim.field_1350 * Math.cos(angle)).method_1029().method_1021(speed);
        projectile.method_18799(launch);
        if (follow) projectile.setFollowedTarget(target);
        world(host).method_8649(projectile);
        out.println(String.format(Locale.ROOT, "launched %s at %.1f blocks/tick, %.0f degrees beside %s %.1f blocks away%s",
                id, speed, CAST_OFFSET_DEGREES, target.method_5477().getString(), distance(projectile, target),
                follow ? " (following it)" : ""));
        double start = distance(projectile, target);
        boolean away = false;
        for (int tick = 1; tick <= CAST_MAX_TICKS && !projectile.method_31481() && !away; tick++) {
            host.tick(1);
            class_1297 followed = projectile.getFollowedTarget();
            double now = distance(projectile, target);
            out.println(String.format(Locale.ROOT, "  tick %d: distance %.2f, velocity %s%s", tick, now,
                    projectile.method_18798(), followed == null ? "" : ", following " + followed.method_5477().getString()));
            // Farther than at launch: it has passed the target.
            away = !projectile.method_31481() && now > start;
        }
        class_1297 hit = projectile.getHitEntity();
        out.println(hit != null ? "hit " + hit.method_5477().getString() + (hit == target ? " (the target)" : "")
                : away ? "missed (flying away)" : projectile.method_31481() ? "expired" : "missed");
        projectile.method_31472();
        target.method_31472();
        host.pump();
    }

    private static void power(Host host, String[] words, PrintStream out) {
        List<SpellSchool> schools = new ArrayList<>();
        if (words.length > 1) {
            SpellSchool school = SpellSchools.byId(words[1]);
            if (school == null) {
                out.println("unknown school " + words[1] + " (known: " + SpellSchools.all().stream().map(s -> s.id.toString()).toList() + ")");
                return;
            }
            schools.add(school);
        } else {
            schools.addAll(SpellSchools.all());
        }
        for (SpellSchool school : schools) {
            StringBuilder line = new StringBuilder("  " + school.id + ":");
            for (SpellSchool.Trait trait : SpellSchool.Trait.values()) {
                line.append(String.format(Locale.ROOT, " %s %.3f", trait.name().toLowerCase(Locale.ROOT), school.getValue(trait, host.player())));
            }
            out.println(line);
        }
    }

    private static void worldology(Host host, String[] words, PrintStream out) {
        PlayerProgress progress = WorldProgressState.get(host.server()).getOrCreate(host.player().method_5667());
        if (words.length > 1) progress.setLevel(Integer.parseInt(words[1]));
        if (words.length > 2) progress.setExp(Integer.parseInt(words[2]));
        host.pump();
        out.println("worldology " + progress);
    }

    private static void affix(Host host, String[] words, PrintStream out) {
        class_1799 held = host.player().method_6047();
        if (held.method_7960()) {
            out.println("nothing held");
            return;
        }
        Rarity rarity = rarity(words[1], out);
        if (rarity == null) return;
        AffixHelper.setRarity(held, rarity);
        if (words.length > 2) EnhancementHelper.setEnhanceLevel(held, Integer.parseInt(words[2]));
        host.player().syncEquipmentModifiers();
        host.pump();
        out.println(describe(held) + ": weapon " + AffixHelper.isWeapon(held) + "; gear score " + CombatPowerApi.equipment(host.player()));
    }

    /** The rarity by name; null, after saying so, when there is none. */
    private static Rarity rarity(String name, PrintStream out) {
        for (Rarity rarity : Rarity.values()) {
            if (rarity.name().equalsIgnoreCase(name)) return rarity;
        }
        out.println("unknown rarity " + name + " (known: " + List.of(Rarity.values()) + ")");
        return null;
    }

    private static String progress(Host host) {
        return WorldProgressState.get(host.server()).getOrCreate(host.player().method_5667()).toString();
    }

    private static String describe(class_1799 stack) {
        if (stack.method_7960()) return "nothing";
        Rarity rarity = AffixHelper.getRarity(stack);
        int enhance = EnhancementHelper.getEnhanceLevel(stack);
        return stack.method_7947() + " " + stack.method_7909() + " [" + rarity + (enhance > 0 ? " +" + enhance : "") + "]";
    }

    private static List<String> ids(List<class_6880<Spell>> entries) {
        return entries.stream().map(e -> e.method_40230().map(key -> key.method_29177().toString()).orElse("(direct)")).toList();
    }

    private static class_243 middle(class_1297 entity) {
        return entity.method_19538().method_1031(0, entity.method_17682() / 2.0, 0);
    }

    private static double distance(class_1297 a, class_1297 b) {
        return Math.sqrt(middle(a).method_1025(middle(b)));
    }

    private static class_1937 world(Host host) {
        return host.player().method_37908();
    }
}
