/*
 * Builds a client screen that shows the player's learned spells across four tabs. The tabs are a
 * tree grouped by class and talent links, an editable spell loadout, per-spell transformation
 * choices, and class bonus summaries. Each layout pass in method_25426 first syncs from
 * GrowthologyClientState through updateSnapshot, then clears treeRows and skills, then lays out
 * the chosen tab between the left and right bounds. Loadout edits change only the local equipped
 * list until the confirm button sends a SpellLoadoutPayload.Update, while transform buttons send
 * TransformPayload.Choose at once. method_25393 calls method_41843 whenever the snapshot, talent
 * revision or transforms map changes, and method_25394 draws tree connectors and icons from
 * treeRows.
 */
package com.garnovel.growthology.client.screen;

import com.garnovel.growthology.client.ClassInfo;
import com.garnovel.growthology.client.GrowthologyClient;
import com.garnovel.growthology.client.GrowthologyClientState;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.ClassDefinition;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.network.SpellLoadoutPayload;
import com.garnovel.growthology.network.TransformPayload;
import com.garnovel.growthology.progression.TalentTreeRules;
import com.garnovel.growthology.runtime.PlayerClasses;
import com.garnovel.growthology.runtime.SpellModifierProvider;
import com.garnovel.growthology.runtime.Transformations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7842;
import net.minecraft.class_7919;
import net.minecraft.class_7940;
import net.spell_engine.api.spell.registry.SpellRegistry;

@Environment(EnvType.CLIENT)
public final class LearnedSkillsScreen extends ScrollableTalentEditorScreen {
    /**
     * Vertical step between rows; every textRow is 20 px high, so this leaves a 4 px gap.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int GOLD = 0xFFE4B96C;
    private static final int MUTED = 0xFFA7B5C4;

    /**
     * Read once when the screen is constructed; every later lookup goes through this same state
     * object.
     */
    private final GrowthologyClientState state = GrowthologyClient.getState();
    private final class_437 parent;
    /**
     * Local, possibly unconfirmed order of equipped spell ids. It differs from snapshot.equipped()
     * only while the player has edits that are not yet confirmed, and that difference is what
     * enables the confirm button.
     */
    private final List<String> equipped = new ArrayList<>();
    /**
     * Rows placed by the tree tab, read by method_25394 to draw connector lines and icons; cleared
     * on every layout pass so stale rows never get lines.
     */
    private final List<TreeRow> treeRows = new ArrayList<>();
    /**
     * Spell id to display entry, in insertion order. Entries from talent nodes are inserted first,
     * so they win over the bare fallback entries.
     */
    private final Map<String, LearnedSkill> skills = new LinkedHashMap<>();
    private SpellLoadoutPayload.Snapshot snapshot;
    /**
     * Last talent revision and transforms map seen by updateSnapshot. The map is compared by
     * reference, not by content.
     */
    private int talentRevision;
    private Map<String, String> shownTransforms;
    /**
     * 0 tree, 1 loadout, 2 transforms, 3 class bonus, matching the order of the labels array in
     * method_25426.
     */
    private int tab;
    /**
     * Horizontal bounds of the content column, recomputed on every layout pass from field_22789.
     */
    private int left;
    private int right;

    public LearnedSkillsScreen(class_437 parent) {
        super(label("learned_skills"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Called before clearing so the layout below always uses current data; whether anything
        // changed is irrelevant here.
        updateSnapshot();
        beginScrollableLayout();
        treeRows.clear();
        skills.clear();
        // Centres a 520 px column with at least a 12 px margin. Width 800 gives left 140 and right
        // 660; width 400 gives (400-520)/2 = -60, clamped to 12, so right is 388.
        left = Math.max(12, (field_22789 - 520) / 2);
        right = field_22789 - left;
        var labels = new String[]{"learned_tree", "spell_loadout", "tab_transform", "tab_class_bonus"};
        // Shares the column among the tab buttons with 6 px gaps, capped at 116. With left 140 and
        // right 660, (520-18)/4 = 125 is capped to 116.
        int width = Math.min(116, (this.right - left - 18) / labels.length);
        for (int i = 0; i < labels.length; i++) {
            // Copy of the loop index, because the lambda cannot capture i, which is not
            // effectively final.
            int value = i;
            // field_22763 is set false only on the button of the tab already shown.
            addFixed(class_4185.method_46430(label(labels[i]), button -> openTab(value))
                .method_46434(left + i * (width + 6), 30, width, 20).method_46431()).field_22763 = tab != value;
        }
        // The class bonus tab returns before the back button and before the snapshot check, so it
        // is built even while no loadout snapshot has arrived, and it gets no back button.
        if (tab == 3) {
            addClassBonus(state.getServerConfig());
            return;
        }
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> method_25419())
            .method_46434(left, field_22790 - 27, 92, 20).method_46431());
        // A null snapshot shows the waiting text and an empty learned list shows the empty text;
        // neither case builds any tab content.
        if (snapshot == null || snapshot.learned().isEmpty()) {
            textRow(label(snapshot == null ? "learned_waiting" : "learned_empty"), left, scrollingTop() + 8, this.right - left, MUTED);
            return;
        }
        GrowthologyConfig config = state.getServerConfig();
        // Must run before the loop below: it fills skills with talent-derived entries, which
        // putIfAbsent then keeps.
        var talents = learnedTalents(config);
        for (String id : snapshot.learned()) {
            // Learned spells that no talent node grants get a bare entry with an empty rank, an
            // empty fallback and no icon.
            skills.putIfAbsent(id, new LearnedSkill(id, spellName(id), class_2561.method_43473(), class_2561.method_43473(), null, false));
        }
        if (tab == 1) {
            addLoadout();
        } else if (tab == 2) {
            addTransforms(config);
        } else {
            addTree(config, talents);
        }
    }

    /**
     * Returns true only when the loadout snapshot, the talent revision or the transforms map
     * instance changed.
     */
    private boolean updateSnapshot() {
        var next = state.getSpellLoadout();
        int revision = state.getTalentRevision();
        if (Objects.equals(snapshot, next) && talentRevision == revision && shownTransforms == state.getTransforms()) return false;
        shownTransforms = state.getTransforms();
        if (next != null) {
            // Unconfirmed loadout edits are kept, only dropping spells that are no longer active
            if (snapshot == null || equipped.equals(snapshot.equipped())) {
                equipped.clear();
                equipped.addAll(next.equipped());
            } else {
                equipped.retainAll(next.active());
            }
        }
        snapshot = next;
        talentRevision = revision;
        return true;
    }

    @Override
    public void method_25393() {
        // Checked on every call, so server updates rebuild the open screen without the player
        // reopening it.
        if (updateSnapshot()) method_41843();
    }

    /**
     * Walks the talent nodes in config order and collects, for each one, the spell_grant effects
     * at the player's current rank whose ids are in the learned list. Nodes granting no learned
     * spell are left out of the returned map, so every value list is non-empty.
     */
    private Map<TalentNodeDefinition, List<LearnedSkill>> learnedTalents(GrowthologyConfig config) {
        var known = new HashSet<>(snapshot.learned());
        var talents = new LinkedHashMap<TalentNodeDefinition, List<LearnedSkill>>();
        for (var node : config.talentTree.nodes) {
            int rank = state.getTalentRank(node.id);
            var grants = new LinkedHashSet<String>();
            SpellModifierProvider.forEachTalentEffect(config, node, rank, (effect, unused) -> {
                if (!"spell_grant".equalsIgnoreCase(effect.kind)) return;
                var id = class_2960.method_12829(effect.resolvedRegistryId());
                // Ids that fail to parse come back null and are skipped; the set drops repeats
                // within one node.
                if (id != null && known.contains(id.toString())) grants.add(id.toString());
            });
            if (grants.isEmpty()) continue;
            var entries = new ArrayList<LearnedSkill>();
            var icon = class_2960.method_12829(node.iconTexture);
            // The icon is dropped when the resource lookup comes back empty, so no missing texture
            // is drawn later.
            if (icon != null && field_22787.method_1478().method_14486(icon).isEmpty()) icon = null;
            for (String id : grants) {
                // A node granting exactly one spell shows the node's name; a node granting two or
                // more labels each row with that spell's own name.
                var name = grants.size() == 1 ? class_2561.method_43470(Tr.t(node.name)) : spellName(id);
                var rankName = class_2561.method_43469("gui.garnovel_growthology.learned_rank", rank, node.maxRank);
                var skill = new LearnedSkill(id, name, rankName, class_2561.method_43470(Tr.t(node.description)),
                    icon, node.tags.contains("ultimate"));
                entries.add(skill);
                // If two nodes grant the same spell, the first node in config order owns the
                // skills entry, but the spell still appears under both nodes in the tree.
                skills.putIfAbsent(id, skill);
            }
            talents.put(node, entries);
        }
        return talents;
    }

    private void addTree(
        GrowthologyConfig config,
        Map<TalentNodeDefinition, List<LearnedSkill>> talents
    ) {
        // Nodes grouped by their class id, with "" for nodes without one; LinkedHashMap keeps the
        // first-seen order.
        var branches = new LinkedHashMap<String, List<TalentNodeDefinition>>();
        for (var node : talents.keySet()) {
            var cls = Objects.requireNonNullElse(PlayerClasses.nodeClass(node), "");
            branches.computeIfAbsent(cls, unused -> new ArrayList<>()).add(node);
        }
        int y = scrollingTop() + 3;
        for (var branch : branches.entrySet()) {
            String cls = branch.getKey();
            // The empty key gets the "other" label; otherwise the class's translated name, or the
            // raw id if no class definition matches.
            class_2561 name = cls.isEmpty() ? label("learned_other")
                : class_2561.method_43470(config.classes.stream().filter(it -> cls.equals(it.id)).findFirst()
                .map(it -> Tr.t(it.name)).orElse(cls));
            var heading = textRow(name, left + 22, y, right - left - 22, GOLD);
            y += ROW_HEIGHT;
            var nodes = branch.getValue();
            var added = new HashSet<TalentNodeDefinition>();
            for (var node : nodes) {
                // A node is a root when no other node reaches it by a one-way edge. Two nodes that
                // can traverse each other both count as roots.
                boolean root = nodes.stream().noneMatch(it -> it != node
                    && TalentTreeRules.canTraverse(it, node) && !TalentTreeRules.canTraverse(node, it));
                if (root) y = addBranch(node, nodes, talents, added, heading, 1, y);
            }
            // Second pass for nodes no root reached, such as a one-way cycle A→B→C→A where none is
            // a root; the added set keeps already placed nodes from repeating.
            for (var node : nodes) y = addBranch(node, nodes, talents, added, heading, 1, y);
            y += 7;
        }
        // Any skill not shown under a talent node, including the bare entries from method_25426,
        // is listed under a final "other" heading.
        var displayed = new HashSet<String>();
        talents.values().forEach(it -> it.forEach(skill -> displayed.add(skill.id())));
        var other = skills.values().stream().filter(skill -> !displayed.contains(skill.id())).toList();
        if (other.isEmpty()) return;
        var heading = textRow(label("learned_other"), left + 22, y, right - left - 22, GOLD);
        y += ROW_HEIGHT;
        for (var skill : other) y = treeRow(skill, heading, 1, y).bottom;
    }

    private int addBranch(
        TalentNodeDefinition node,
        List<TalentNodeDefinition> scope,
        Map<TalentNodeDefinition, List<LearnedSkill>> talents,
        Set<TalentNodeDefinition> added,
        class_7842 parent,
        int depth,
        int y
    ) {
        // Already placed nodes return y unchanged, which also stops endless recursion on cycles.
        if (!added.add(node)) return y;
        class_7842 current = null;
        for (var skill : talents.get(node)) {
            var row = treeRow(skill, parent, depth, y);
            // Children connect to the first row of this node. It is never null, because
            // learnedTalents only keeps nodes with at least one skill.
            if (current == null) current = row.name;
            y = row.bottom;
        }
        for (var child : scope) {
            // Every node in the same branch that this node can traverse to is nested one level
            // deeper, depth first.
            if (child != node && TalentTreeRules.canTraverse(node, child)) {
                y = addBranch(child, scope, talents, added, current, depth + 1, y);
            }
        }
        return y;
    }

    private TreeRow treeRow(LearnedSkill skill, class_7842 parent, int depth, int y) {
        // Indent is 16 px per depth, capped at a quarter of the column. With a 520 px column the
        // cap is 130, so depth 9 (144) is drawn at 130.
        int x = left + 22 + Math.min(depth * 16, (right - left) / 4);
        // Status uses the confirmed snapshot, not the local equipped list, so unconfirmed edits do
        // not change the tree labels.
        int slot = snapshot.equipped().indexOf(skill.id());
        class_2561 status = slot >= 0 ? class_2561.method_43469("gui.garnovel_growthology.spell_slot", slot + 1)
            : label(snapshot.active().contains(skill.id()) ? "spell_disabled" : "spell_passive");
        int statusWidth = field_22793.method_27525(status);
        textRow(status, right - statusWidth, y, statusWidth, slot >= 0 ? 0xFF9FDCAF : MUTED).method_48599();
        // The name fills the space left of the right-aligned status, minus 8 px, but is never
        // narrower than 12 px.
        var name = textRow(skill.name(), x, y, Math.max(12, right - statusWidth - 8 - x),
            skill.ultimate() ? GOLD : 0xFFE7EDF5);
        var description = addScrolling(new class_7940(x, y + 20, spellDetails(skill), field_22793)
            .method_48984(right - x).method_48983(MUTED));
        // bottom is the y of the next row: the description's top plus its wrapped height plus 7.
        var row = new TreeRow(name, parent, skill.icon(), description.method_46427() + description.method_25364() + 7);
        treeRows.add(row);
        return row;
    }

    /**
     * Prefers the SpellCatalog lines, skipping blank ones and joining the rest with newlines. With
     * no lines it falls back to the skill's description or a missing-description label, then
     * appends the rank text when it is not blank.
     */
    private class_2561 spellDetails(LearnedSkill skill) {
        var lines = SpellCatalog.description(class_2960.method_60654(skill.id()), field_22787.field_1724);
        var text = class_2561.method_43473();
        if (lines.isEmpty()) {
            text.method_10852(skill.fallback().getString().isBlank()
                ? label("learned_description_missing") : skill.fallback());
        } else {
            for (class_2561 line : lines) {
                if (line.getString().isBlank()) continue;
                if (!text.method_10855().isEmpty()) text.method_27693("\n");
                text.method_10852(line);
            }
        }
        if (!skill.rank().getString().isBlank()) text.method_27693("\n").method_10852(skill.rank());
        return text;
    }

    private void addLoadout() {
        // With no active spells nothing can be equipped, so no confirm button is added.
        if (snapshot.active().isEmpty()) {
            textRow(label("spell_no_active"), left, scrollingTop() + 8, right - left, MUTED);
            return;
        }
        var confirm = addFixed(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.confirm"),
            button -> ClientPlayNetworking.send(new SpellLoadoutPayload.Update(List.copyOf(equipped))))
            .method_46434(right - 96, field_22790 - 27, 96, 20).method_46431());
        // Confirm is usable only when the server config is enabled, local order differs from the
        // server's, and the payload channel can be sent.
        confirm.field_22763 = state.getServerConfig().enabled && !equipped.equals(snapshot.equipped())
            && ClientPlayNetworking.canSend(SpellLoadoutPayload.Update.ID);
        int y = scrollingTop() + 2;
        textRow(label("spell_loadout_order"), left, y, right - left, MUTED);
        y += ROW_HEIGHT;
        for (int index = 0; index < equipped.size(); index++) {
            String id = equipped.get(index);
            textRow(class_2561.method_43470(Integer.toString(index + 1)), left, y, 22, GOLD);
            skillRow(skills.get(id), left + 22, y, right - 108);
            // The up button is inert on the first row and the down button on the last, so the swap
            // in moveButton stays in range.
            moveButton("\u2191", "spell_move_up", right - 100, y, index > 0, index, -1);
            moveButton("\u2193", "spell_move_down", right - 77, y, index + 1 < equipped.size(), index, 1);
            addScrolling(class_4185.method_46430(label("spell_disable"), button -> {
                // Removing the id moves it to the disabled list below, which is derived from
                // active minus equipped.
                equipped.remove(id);
                method_41843();
            }).method_46434(right - 52, y, 52, 20).method_46431());
            y += ROW_HEIGHT;
        }
        // Active spells not in the local equipped list, in the snapshot's active order.
        var disabled = snapshot.active().stream().filter(id -> !equipped.contains(id)).toList();
        if (disabled.isEmpty()) return;
        textRow(label("spell_disabled"), left, y + 2, right - left, GOLD);
        y += ROW_HEIGHT;
        for (String id : disabled) {
            skillRow(skills.get(id), left + 22, y, right - 60);
            addScrolling(class_4185.method_46430(label("spell_enable"), button -> {
                // Enabled spells go to the end of the equipped order.
                equipped.add(id);
                method_41843();
            }).method_46434(right - 52, y, 52, 20).method_46431());
            y += ROW_HEIGHT;
        }
    }

    private void addTransforms(GrowthologyConfig config) {
        int y = scrollingTop() + 2;
        // Transforms are offered only for the player's pure class; a null class shows a warning
        // and no options.
        String cls = PlayerClasses.learningState(config.talentTree, state::getTalentRank).pureClass();
        int points = config.transformCost;
        textRow(class_2561.method_43469("gui.garnovel_growthology.transform_cost", points, state.getAvailablePoints()),
            left, y, right - left, GOLD);
        y += ROW_HEIGHT;
        if (cls == null) {
            addScrolling(new class_7940(left, y, label("transform_classless"), this.field_22793)
                .method_48984(right - left).method_48983(0xFFFF7A6B));
            return;
        }
        var chosen = state.getTransforms();
        boolean canSend = ClientPlayNetworking.canSend(TransformPayload.Choose.ID);
        // When field_1687 is null, spells stays null and every spell effect below is skipped.
        var spells = field_22787.field_1687 == null ? null : SpellRegistry.from(field_22787.field_1687);
        for (var node : config.talentTree.nodes) {
            // Only nodes of that class with at least one rank, and only their spell_grant effects
            // whose spell is in the registry, get a section.
            if (!cls.equals(PlayerClasses.nodeClass(node))) continue;
            int rank = state.getTalentRank(node.id);
            if (rank <= 0) continue;
            for (var effect : node.effects) {
                if (!"spell_grant".equalsIgnoreCase(effect.kind)) continue;
                String id = effect.resolvedRegistryId();
                var spellId = class_2960.method_12829(id);
                var spell = spellId != null && spells != null ? spells.method_55841(spellId).orElse(null) : null;
                if (spell == null) continue;
                String category = Transformations.category(spell.comp_349());
                String selected = chosen.get(id);
                var current = selected == null ? null : Transformations.option(config, selected);
                // A non-null result blocks changes and shows the "not max" status with the current
                // rank.
                String blocked = Transformations.block(config, state::getTalentRank, id);
                var title = class_2561.method_43470(Tr.t(node.name))
                    .method_10852(class_2561.method_43470("  " + rank + "/" + node.maxRank + "  ").method_27692(class_124.field_1080))
                    .method_10852(label("transform_category." + category).method_27661().method_27692(class_124.field_1075));
                textRow(title, left, y, right - left, node.tags.contains("ultimate") ? GOLD : 0xFFE7EDF5);
                y += 16;
                class_2561 status = blocked != null ? class_2561.method_43469("gui.garnovel_growthology.transform_not_max",
                    rank, node.maxRank) : current == null ? label("transform_unset")
                    : class_2561.method_43469("gui.garnovel_growthology.transform_current", Tr.t(current.name));
                textRow(status, left + 12, y, right - left - 12, current != null && blocked == null ? 0xFF9FDCAF : MUTED);
                y += 18;
                int x = left + 12;
                for (var option : Transformations.options(config, category)) {
                    var label = class_2561.method_43470(Tr.t(option.name));
                    int buttonWidth = field_22793.method_27525(label) + 12;
                    if (x + buttonWidth > right - 70) {
                        x = left + 12;
                        y += 22;
                    }
                    var button = addScrolling(class_4185.method_46430(label,
                        clicked -> ClientPlayNetworking.send(new TransformPayload.Choose(id, option.id)))
                        .method_46434(x, y, buttonWidth, 20)
                        .method_46436(class_7919.method_47407(class_2561.method_43470(Tr.t(option.name)).method_27692(class_124.field_1065)
                            .method_27693("\n").method_10852(class_2561.method_43470(Tr.t(option.description)).method_27692(class_124.field_1080))))
                        .method_46431());
                    // An option is usable when sending works, nothing blocks it, and it is not the
                    // current choice. A first choice also needs enough available points; switching
                    // an existing choice does not check points.
                    button.field_22763 = canSend && blocked == null && option != current
                        && (current != null || state.getAvailablePoints() >= points);
                    x += buttonWidth + 4;
                }
                if (current != null) {
                    var clear = addScrolling(class_4185.method_46430(label("transform_clear"),
                        button -> ClientPlayNetworking.send(new TransformPayload.Choose(id, ""))
                    ).method_46434(right - 66, y, 66, 20).method_46436(class_7919.method_47407(class_2561.method_43469(
                        "gui.garnovel_growthology.transform_clear_tip", points))).method_46431());
                    clear.field_22763 = canSend;
                }
                y += ROW_HEIGHT + 4;
            }
        }
    }

    private void addClassBonus(GrowthologyConfig config) {
        int y = scrollingTop() + 2;
        // The player's pure class, or null, used for the heading and to highlight the matching
        // class.
        String mine = PlayerClasses.learningState(config.talentTree, state::getTalentRank).pureClass();
        var groups = new LinkedHashMap<String, List<ClassDefinition>>();
        // Fixed group order melee, ranged, magic; groups left empty are skipped when drawing.
        for (String key : new String[]{"melee", "ranged", "magic"}) groups.put(key, new ArrayList<>());
        for (var cls : config.classes) {
            var namespaces = new HashSet<String>();
            PlayerClasses.bonus(cls, (key, value) ->
                namespaces.add(key.target().method_12836()));
            // A class with any spell_power bonus target is magic even if it also has ranged_weapon
            // bonuses; a class with neither is melee.
            groups.get(namespaces.contains("spell_power") ? "magic"
                : namespaces.contains("ranged_weapon") ? "ranged" : "melee").add(cls);
        }
        textRow(mine == null ? label("class_bonus_none") : class_2561.method_43469("gui.garnovel_growthology.class_bonus_mine",
            config.classes.stream().filter(it -> it.id.equals(mine)).findFirst().map(it -> Tr.t(it.name)).orElse(mine)),
            left, y, right - left, GOLD);
        y += ROW_HEIGHT;
        for (var group : groups.entrySet()) {
            if (group.getValue().isEmpty()) continue;
            textRow(label("class_group." + group.getKey()), left, y, right - left, GOLD);
            y += 20;
            for (var cls : group.getValue()) {
                var text = class_2561.method_43470(Tr.t(cls.name)).method_27692(cls.id.equals(mine) ? class_124.field_1060 : class_124.field_1068);
                for (var line : ClassInfo.lines(config, cls.id, true)) text.method_27693("\n").method_10852(line);
                var widget = addScrolling(new class_7940(left + 12, y, text, this.field_22793)
                    .method_48984(right - left - 12).method_48983(0xFFE7EDF5));
                // Advances by the wrapped widget height so multi-line class descriptions never
                // overlap.
                y += widget.method_25364() + 8;
            }
            y += 4;
        }
    }

    private void moveButton(String label, String tip, int x, int y, boolean active, int index, int move) {
        addScrolling(class_4185.method_46430(class_2561.method_43470(label), button -> {
            // The active argument, false at either end of the list, is stored in field_22763; a
            // swap with index+move out of range would throw.
            Collections.swap(equipped, index, index + move);
            method_41843();
        }).method_46434(x, y, 20, 20).method_46436(class_7919.method_47407(label(tip))).method_46431()).field_22763 = active;
    }

    private class_7842 skillRow(LearnedSkill skill, int x, int y, int right) {
        var title = textRow(skill.name(), x, y, Math.max(12, right - x), skill.ultimate() ? GOLD : 0xFFE7EDF5);
        // The tooltip stacks the name, rank and description, any of which can be empty for bare
        // entries.
        title.method_47400(class_7919.method_47407(skill.name().method_27661().method_27693("\n").method_10852(skill.rank())
            .method_27693("\n").method_10852(skill.fallback())));
        return title;
    }

    private class_7842 textRow(class_2561 text, int x, int y, int width, int color) {
        // Fixed 20 px height, matching the row spacing used throughout.
        return addScrolling(new class_7842(x, y, width, 20, text, field_22793)
            .method_48596().method_46438(color));
    }

    private void openTab(int value) {
        tab = value;
        // Scroll is reset first so the new tab does not open at the previous tab's offset.
        resetScroll();
        method_41843();
    }

    @Override
    protected int scrollingTop() {
        // Starts the scrolling area just below the header band, which method_25394 fills down to y
        // 55.
        return 58;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dark full-screen fill, a header band to y 55, a 1 px divider at y 54 across the column,
        // then the title at y 13.
        context.method_25294(0, 0, field_22789, field_22790, 0xFF121820);
        context.method_25294(0, 0, field_22789, 55, 0xFF1D2631);
        context.method_25294(left, 54, right, 55, 0xFF65563D);
        context.method_27535(field_22793, field_22785, left, 13, GOLD);
        renderScrollableChildren(context, mouseX, mouseY, delta, () -> {
            for (var row : treeRows) {
                // Each row gets an elbow line: down from 12 px left of its parent, below the
                // parent, to the row's middle, then across to 18 px left of the name. For a
                // depth-1 row under a heading at left+22, the vertical sits at left+10 and the
                // horizontal ends at left+20.
                int x = row.name.method_46426();
                int y = row.name.method_46427() + 10;
                int parentX = row.parent.method_46426() - 12;
                context.method_25294(parentX, row.parent.method_46427() + 18, parentX + 1, y + 1, 0xFF67798C);
                context.method_25294(Math.min(parentX, x - 18), y, Math.max(parentX + 1, x - 18), y + 1, 0xFF67798C);
            }
            context.method_51452();
            for (var row : treeRows) {
                // Icons go in the 17 px gap left of the name, 14×14, and only when field_22764 is
                // true on the name widget.
                if (row.name.field_22764 && row.icon != null) {
                    context.method_25290(row.icon,
                        row.name.method_46426() - 17, row.name.method_46427() + 3, 0.0F, 0.0F, 14, 14, 14, 14);
                }
            }
        });
    }

    @Override
    public void method_25419() {
        // Returns to the screen that opened this one.
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private static class_2561 label(String key) {
        return class_2561.method_43471("gui.garnovel_growthology." + key);
    }

    /**
     * Builds the key spell.<namespace>.<path>.name from the parsed id, so "mymod:fireball" gives
     * spell.mymod.fireball.name, and passes the raw id along.
     */
    private static class_2561 spellName(String id) {
        var identifier = class_2960.method_60654(id);
        return class_2561.method_48321("spell." + identifier.method_12836() + "."
            + identifier.method_12832() + ".name", id);
    }

    @Environment(EnvType.CLIENT)
    private record LearnedSkill(String id, class_2561 name, class_2561 rank, class_2561 fallback, class_2960 icon, boolean ultimate) {
    }

    @Environment(EnvType.CLIENT)
    private record TreeRow(class_7842 name, class_7842 parent, class_2960 icon, int bottom) {
    }
}
