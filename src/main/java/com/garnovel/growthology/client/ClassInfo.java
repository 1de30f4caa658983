package com.garnovel.growthology.client;

import com.garnovel.growthology.client.screen.Tr;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.ClassDefinition;
import com.garnovel.growthology.runtime.PlayerClasses;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

/**
 * Class-restriction presentation for item tooltips and the per-class weapon and bonus rows.
 */
@Environment(EnvType.CLIENT)
public final class ClassInfo {

    private ClassInfo() {}

    /** Item tooltips: lists the classes the item is gear for (three per line), or, for damageable or
     *  armour items that belong to no class, a hint that any class can use them. A player with a pure
     *  class also sees whether the item is their own class's gear or carries the off-class multiplier.
     *  The lines go right under the item name. Display only. */
    static void register() {
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            GrowthologyClientState state = GrowthologyClient.getState();
            GrowthologyConfig cfg = state.getServerConfig();
            // No lines are added until a server config is present, or when it defines no classes.
            if (cfg == null || cfg.classes.isEmpty()) return;

            List<ClassDefinition> owners = PlayerClasses.gearClasses(stack, cfg.classes);
            List<class_2561> added = new ArrayList<>();
            if (owners.isEmpty()) {
                // Only damageable items or class_1738 items get the any-class hint. Other
                // classless items get no line at all.
                if (stack.method_7963() || stack.method_7909() instanceof class_1738) {
                    added.add(class_2561.method_43471("text.garnovel_growthology.class_gear_any")
                            .method_27692(class_124.field_1065));
                }
            } else {
                // Names are grouped three per line, so 7 owners give lines of 3, 3 and 1. Only the
                // first line carries the class_gear label, and later lines are indented two
                // spaces.
                for (int i = 0; i < owners.size(); i += 3) {
                    List<class_2561> names = new ArrayList<>();
                    for (ClassDefinition c : owners.subList(i, Math.min(i + 3, owners.size()))) {
                        names.add(class_2561.method_43470(Tr.t(c.name)));
                    }
                    class_5250 line = i == 0
                            ? class_2561.method_43469("text.garnovel_growthology.class_gear", join(names))
                            : class_2561.method_43470("  ").method_10852(join(names));
                    // A trailing separator shows the list continues on the next line. The last
                    // line has none.
                    if (i + 3 < owners.size()) {
                        line.method_10852(class_2561.method_43471("text.garnovel_growthology.list_separator"));
                    }
                    added.add(line.method_27692(class_124.field_1065));
                }
                // Only a player with a pure class gets the own-class / off-class verdict.
                String mine = PlayerClasses.learningState(cfg.talentTree, id -> state.getTalentRank(id))
                        .pureClass();
                // The verdict line appears only for a pure class, which is null otherwise.
                if (mine != null) {
                    // The multiplier is shown as a whole percentage, so 0.75 displays as 75.
                    added.add(owners.stream().anyMatch(owner -> owner.id.equals(mine))
                            ? class_2561.method_43471("text.garnovel_growthology.class_gear_own").method_27692(class_124.field_1060)
                            : class_2561.method_43469("text.garnovel_growthology.class_gear_other",
                                    Math.round(cfg.offClassGearMultiplier * 100.0))
                            .method_27692(class_124.field_1061));
                }
            }
            // The lines are inserted at index 1, just under the first line, or at 0 when the list
            // is empty, so the index never goes past the end.
            lines.addAll(Math.min(1, lines.size()), added);
        });
    }

    /**
     * At most this many loose items are named. The rest collapse into a count.
     */
    private static final int MAX_LOOSE = 4;

    /**
     * The config the cached maps were built from. It is compared by identity, so any replaced
     * config object triggers a rebuild even if its contents are equal.
     */
    private static GrowthologyConfig builtFor;

    /**
     * build replaces both maps with freshly built ones rather than editing them.
     */
    private static Map<String, TreeSet<String>> types = Map.of();
    private static Map<String, List<class_1792>> loose = Map.of();

    private static Method bcAttributes;
    private static Method bcCategory;
    /**
     * Set after the first lookup attempt whether or not it succeeded, so a missing Better Combat
     * is probed only once.
     */
    private static boolean bcLooked;

    /**
     * Rows describing one class: the weapon types and loose weapons it reads, followed, when
     * {@code bonus} is set, by its class bonuses. Types render translated when a lang key exists and
     * as their name otherwise. Empty when there is nothing to show.
     */
    public static List<class_2561> lines(GrowthologyConfig cfg, String classId, boolean bonus) {
        List<class_2561> out = new ArrayList<>();

        class_2561 list = weapons(cfg, classId);
        if (list != null) {
            out.add(class_2561.method_43469("text.garnovel_growthology.class_weapons", list)
                    .method_27694(s -> s.method_36139(0x9FD3FF)));
        }

        // Bonuses are looked up only when requested and when the id matches a configured class.
        // Otherwise the result holds at most the weapon row.
        ClassDefinition c = bonus
                ? cfg.classes.stream().filter(d -> d.id.equals(classId)).findFirst().orElse(null) : null;
        if (c == null) return out;

        List<class_2561> parts = new ArrayList<>();
        PlayerClasses.bonus(c, (key, amount) -> {
            var attr = class_7923.field_41190.method_10223(key.target());
            // An attribute id missing from the registry is shown as its raw id rather than
            // dropped.
            class_2561 name = attr == null ? class_2561.method_43470(key.target().toString())
                    : class_2561.method_43471(attr.method_26830());
            // Every operation except class_1322.class_1323.field_6328 is shown as a percentage. An
            // amount of 0.15 prints as "+15%", while a field_6328 amount of 2 prints as "+2".
            boolean pct = key.operation() != class_1322.class_1323.field_6328;
            parts.add(class_2561.method_43470("  +" + number(pct ? amount.doubleValue() * 100.0D : amount.doubleValue()) + (pct ? "% " : " "))
                    .method_10852(name)
                    .method_27694(s -> s.method_36139(0x88D99A)));
        });
        // Without any bonus parts, the bonus header is left out too.
        if (parts.isEmpty()) return out;

        out.add(class_2561.method_43471("text.garnovel_growthology.class_bonus")
                .method_27694(s -> s.method_36139(0xFFD166)));
        out.addAll(parts);
        return out;
    }

    private static class_2561 weapons(GrowthologyConfig cfg, String classId) {
        // The first call always builds, since builtFor starts null.
        if (builtFor != cfg) build(cfg);

        List<class_2561> parts = new ArrayList<>();
        // A type with no lang key falls back to its name with underscores as spaces, so two_handed
        // shows as "two handed".
        for (String type : types.getOrDefault(classId, new TreeSet<>())) {
            parts.add(class_2561.method_48321("text.garnovel_growthology.weapon_type." + type,
                    type.replace('_', ' ')));
        }
        List<class_1792> items = loose.getOrDefault(classId, List.of());
        // With 6 loose items, 4 are named and the "more" line reports 2.
        for (int i = 0; i < Math.min(MAX_LOOSE, items.size()); i++) parts.add(items.get(i).method_7848());
        if (items.size() > MAX_LOOSE) {
            parts.add(class_2561.method_43469("text.garnovel_growthology.class_weapons_more",
                    items.size() - MAX_LOOSE));
        }
        // Null, not an empty text, tells lines there is no weapon row.
        return parts.isEmpty() ? null : join(parts);
    }

    /**
     * One pass over the item registry, rebuilt when the config changes. Each non-armour item that is
     * gear for some class adds its {@code #rpg_series:weapon_type/*} tags (or, lacking those, Better
     * Combat's category) to those classes' types; damageable items with neither are listed loose.
     */
    private static void build(GrowthologyConfig cfg) {
        Map<String, TreeSet<String>> newTypes = new HashMap<>();
        Map<String, List<class_1792>> newLoose = new HashMap<>();

        // This walks every registered item, which is why the result is cached per config.
        for (class_1792 item : class_7923.field_41178) {
            if (item instanceof class_1738) continue;
            class_1799 stack = item.method_7854();
            List<ClassDefinition> owners = PlayerClasses.gearClasses(stack, cfg.classes);
            if (owners.isEmpty()) continue;

            // Only tags in the rpg_series namespace whose path starts with weapon_type/ count. The
            // prefix is stripped, so rpg_series:weapon_type/dagger yields dagger.
            List<String> weaponTypes = stack.method_41409().method_40228()
                    .map(class_6862::comp_327)
                    .filter(id -> id.method_12836().equals("rpg_series") && id.method_12832().startsWith("weapon_type/"))
                    .map(id -> id.method_12832().substring("weapon_type/".length())).toList();
            if (weaponTypes.isEmpty()) {
                String bc = bcCategory(stack);
                if (bc != null && !bc.isEmpty()) weaponTypes = List.of(bc);
            }
            // Gear with no weapon type that is not damageable is skipped, and is neither typed nor
            // loose.
            if (weaponTypes.isEmpty() && !stack.method_7963()) continue;

            for (ClassDefinition c : owners) {
                if (weaponTypes.isEmpty()) {
                    // damageable gear with no weapon type is listed loose under the class
                    newLoose.computeIfAbsent(c.id, k -> new ArrayList<>()).add(item);
                } else {
                    newTypes.computeIfAbsent(c.id, k -> new TreeSet<>()).addAll(weaponTypes);
                }
            }
        }
        // The maps are assigned before builtFor. A build that throws midway therefore leaves
        // builtFor unchanged, and the next call rebuilds.
        types = newTypes;
        loose = newLoose;
        builtFor = cfg;
    }

    /** Better Combat's weapon category for the stack, or null; looked up reflectively once and
     *  cached. */
    private static String bcCategory(class_1799 stack) {
        if (!bcLooked) {
            bcLooked = true;
            try {
                bcAttributes = Class.forName("net.bettercombat.logic.WeaponRegistry")
                        .getMethod("getAttributes", class_1799.class);
                bcCategory = Class.forName("net.bettercombat.api.WeaponAttributes").getMethod("category");
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // Better Combat absent.
            }
        }
        // Null when Better Combat is absent or the method lookup failed.
        if (bcAttributes == null) return null;
        try {
            Object attributes = bcAttributes.invoke(null, stack);
            return attributes == null ? null : (String) bcCategory.invoke(attributes);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static String number(double v) {
        // Whole values print without a decimal point, and others round to two places. So 3.0 gives
        // "3" and 2.456 gives "2.46".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100.0) / 100.0);
    }

    private static class_2561 join(List<class_2561> parts) {
        // An empty parts list yields an empty text.
        class_5250 result = class_2561.method_43473();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) result.method_10852(class_2561.method_43471("text.garnovel_growthology.list_separator"));
            result.method_10852(parts.get(i));
        }
        return result;
    }
}
