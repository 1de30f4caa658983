/*
 * Edits a caller's list of talent-effect conditions through a working copy. The constructor copies
 * each condition into the draft. Each rebuild lays out a left column of entry buttons and a right
 * panel of widgets for the selected entry, loading that entry's values into the shared type,
 * subject, comparison and negate fields. Selecting, adding, opening the target list and finishing
 * all call saveSelected before the widgets are rebuilt or left. Done writes copies back into the
 * caller's list before returning to the parent; cancel returns without touching it.
 */
package com.garnovel.growthology.client.screen;

import com.garnovel.growthology.data.SkillCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;

/** Structured editor for the conditions of a talent effect. */
@Environment(EnvType.CLIENT) public final class TalentConditionEditorScreen extends ScrollableTalentEditorScreen {
    /**
     * The list order is the cycling order of the type button. A stored type not found here is
     * shown as the first entry.
     */
    private static final List<String> TYPES = List.of("always", "mod_loaded", "attribute_exists",
            "health_below", "health_above", "health_percent", "hunger", "experience_level",
            "attribute_value", "sneaking", "sprinting", "swimming", "submerged", "on_fire", "dimension",
            "status_effect", "main_hand_item", "target_available", "distance", "mob_nearby",
            "mob_count_in_range", "mob_entered_range", "mob_in_range_matches", "light_level",
            "y_level", "time_of_day", "raining", "thundering", "on_ground", "armor_value", "biome");
    private static final List<String> COMPARISONS = List.of("gte", "gt", "lte", "lt", "eq", "between");
    private static final List<String> SUBJECTS = List.of("player", "target");

    private final TalentEffectEditorScreen parent;
    private final List<SkillCondition> target;
    /**
     * Holds copies, so cancelling leaves the caller's conditions unchanged. The constructor and
     * deleteCondition keep it from ever being empty.
     */
    private final List<SkillCondition> draft = new ArrayList<>();
    /**
     * Index into draft. Every action that changes the list clamps or sets it so it stays in
     * bounds.
     */
    private int selected;
    private class_342 targetId, value, maximum, entityType, radius, minimumCount;
    /**
     * Hold the cycled choices for the selected entry between a rebuild and saveSelected. Each
     * rebuild reloads them from the draft entry.
     */
    private String type, subject, comparison;
    private boolean negate;

    public TalentConditionEditorScreen(TalentEffectEditorScreen parent, List<SkillCondition> conditions) {
        super(class_2561.method_43471("screen.garnovel_growthology.condition_editor"));
        this.parent = parent; this.target = conditions;
        for (SkillCondition condition : conditions) this.draft.add(condition.copy());
        // Guarantees that draft.get(selected) in method_25426 finds an element, even for an empty
        // input list.
        if (this.draft.isEmpty()) this.draft.add(new SkillCondition());
    }

    @Override
    protected void method_25426() {
        beginScrollableLayout();
        // The left column is a third of the screen width, capped at 280. For example, a width of
        // 600 gives 200 and a width of 900 gives 280.
        int leftWidth = Math.min(280, this.field_22789 / 3), y = 48;
        // Every entry gets a list button.
        for (int index = 0; index < this.draft.size(); index++) {
            int entryIndex = index; SkillCondition entry = this.draft.get(index);
            class_4185 button = addScrolling(class_4185.method_46430(class_2561.method_43470((index + 1) + ". ")
                            .method_10852(option(entry.type)), b -> select(entryIndex)).method_46434(18, y, leftWidth, 20).method_46431());
            // The selected entry's button is made inactive, which marks it and stops it from
            // reselecting itself.
            button.field_22763 = index != this.selected; y += 23;
        }
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.add"), b -> addCondition())
                .method_46434(18, y + 4, 82, 20).method_46431());
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.delete"), b -> deleteCondition())
                .method_46434(106, y + 4, 82, 20).method_46431());

        // For example, with leftWidth 200 and width 600, rightX is 242 and fieldWidth is max(80,
        // 334) = 334.
        int rightX = leftWidth + 42, fieldWidth = Math.max(80, this.field_22789 - rightX - 24);
        SkillCondition condition = this.draft.get(this.selected);
        // Unsaved widget state is discarded here, so every caller that rebuilds must run
        // saveSelected first.
        this.type = condition.type; this.subject = condition.subject; this.comparison = condition.comparison; this.negate = condition.negate;
        cycle("type", this.type, TYPES, rightX, 48, v -> this.type = v);
        cycle("subject", this.subject, SUBJECTS, rightX, 90, v -> this.subject = v);
        cycle("comparison", this.comparison, COMPARISONS, rightX, 132, v -> this.comparison = v);
        // The field is narrowed by 58 to leave room for the 54-wide select button and a 4-pixel
        // gap. The button's y of 186 matches the field's y + 12.
        this.targetId = field("condition_target", condition.target, rightX, 174, fieldWidth - 58);
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.select"),
                b -> openTargetList()).method_46434(rightX + fieldWidth - 54, 186, 54, 20).method_46431());
        this.value = field("value", Double.toString(condition.value), rightX, 216, fieldWidth);
        this.maximum = field("maximum_between", Double.toString(condition.maximum), rightX, 258, fieldWidth);
        this.entityType = field("condition_entity_type", condition.entityType, rightX, 300, fieldWidth);
        this.radius = field("condition_radius", Double.toString(condition.radius), rightX, 342, fieldWidth);
        this.minimumCount = field("condition_minimum_count", Integer.toString(condition.minimumCount), rightX, 384, fieldWidth);
        // The toggle relabels itself in place instead of rebuilding, and its state is written only
        // by saveSelected.
        addScrolling(class_4185.method_46430(this.negateText(), b -> {
                this.negate = !this.negate; b.method_25355(this.negateText()); }).method_46434(rightX, 426, Math.min(180, fieldWidth), 20).method_46431());
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> finish()).method_46434(this.field_22789 / 2 - 104, this.field_22790 - 28, 100, 20).method_46431());
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419()).method_46434(this.field_22789 / 2 + 4, this.field_22790 - 28, 100, 20).method_46431());
    }

    private void openTargetList() {
        saveSelected();
        // Passes at most one value: the trimmed field text, or nothing if the field is blank.
        List<String> current = this.targetId.method_1882().isBlank() ? List.of() : List.of(this.targetId.method_1882().trim());
        // The option list depends on the currently cycled type. The callback writes the first
        // chosen value, or an empty string, straight into the selected draft entry rather than the
        // text field. Saving first keeps the other pending edits.
        if (this.field_22787 != null) this.field_22787.method_1507(new TalentValueListScreen(this,
                label("condition_target"), TalentEditorOptions.conditionTargets(this.type), current, false,
                values -> this.draft.get(this.selected).target = values.stream().findFirst().orElse("")));
    }

    /**
     * The default background is skipped. method_25394 fills the whole screen itself.
     */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF111418);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFFFF);
        // Field labels are drawn inside the scrollable callback so they move with their fields.
        renderScrollableChildren(context, mouseX, mouseY, delta, () -> {
            label(context, this.targetId, "condition_target"); label(context, this.value, "value");
            label(context, this.maximum, "maximum_between"); label(context, this.entityType, "condition_entity_type");
            label(context, this.radius, "condition_radius"); label(context, this.minimumCount, "condition_minimum_count");
        });
    }
    private void label(class_332 context, class_342 field, String key) {
        // Hidden or unbuilt fields get no label. A visible field's label sits 11 pixels above it.
        if (field != null && field.field_22764) context.method_27535(this.field_22793, label(key),
                field.method_46426(), field.method_46427() - 11, 0xFFCFD6DA);
    }
    /**
     * Saving before changing the index stores the pending edits in the old entry, not the new one.
     */
    private void select(int index) { saveSelected(); this.selected = index; this.method_41843(); }
    private void addCondition() { saveSelected(); this.draft.add(new SkillCondition()); this.selected = this.draft.size() - 1; this.method_41843(); }
    /**
     * The selected entry is the one removed or reset, so no save is needed. With one entry, that
     * entry is reset to a new condition. Otherwise the index is clamped: deleting index 2 of three
     * leaves size 2 and selection min(2, 1) = 1.
     */
    private void deleteCondition() { if (this.draft.size() <= 1) { this.draft.set(0, new SkillCondition()); this.selected = 0; } else { this.draft.remove(this.selected); this.selected = Math.min(this.selected, this.draft.size() - 1); } this.method_41843(); }
    private void saveSelected() {
        // Before the first layout there are no widgets to read.
        if (this.targetId == null) return;
        SkillCondition condition = this.draft.get(this.selected); condition.type = this.type; condition.subject = this.subject;
        condition.comparison = this.comparison; condition.negate = this.negate; condition.target = this.targetId.method_1882().trim();
        // Unparsable text keeps the entry's previous number through the decimal fallback.
        condition.value = decimal(this.value.method_1882(), condition.value); condition.maximum = decimal(this.maximum.method_1882(), condition.maximum);
        condition.entityType = this.entityType.method_1882().trim(); condition.radius = decimal(this.radius.method_1882(), condition.radius);
        // The count is parsed as a decimal and rounded, so "2.6" becomes 3.
        condition.minimumCount = (int) Math.round(decimal(this.minimumCount.method_1882(), condition.minimumCount));
    }
    private void finish() {
        // The caller's list is cleared and refilled in place, so the parent sees the result
        // through the same list. For example, a draft of [always, health_below] writes only
        // health_below.
        saveSelected(); this.target.clear();
        // "always" entries are dropped unless they are the only condition
        for (SkillCondition condition : this.draft) if (!("always".equals(condition.type) && this.draft.size() != 1)) this.target.add(condition.copy());
        this.method_25419();
    }
    private class_342 field(String key, String value, int x, int y, int width) {
        class_342 field = new class_342(this.field_22793, x, y + 12, width, 20, label(key));
        // The length limit is raised before the text is set, so longer stored values are not cut
        // by the widget's default limit.
        field.method_1880(1024); field.method_1852(value); addScrolling(field); return field;
    }
    private void cycle(String key, String current, List<String> options, int x, int y,
            Consumer<String> apply) {
        // One-element arrays let the lambda change the index and reach the button created after
        // it. An unknown current value gives indexOf -1, so the button shows option 0, but apply
        // is not called until the first click.
        int[] index = { Math.max(0, options.indexOf(current)) }; class_4185[] holder = new class_4185[1];
        holder[0] = addScrolling(class_4185.method_46430(labelledOption(key, options.get(index[0])), b -> {
            // The index wraps around, so clicking on "between" (index 5) returns to "gte" (index
            // 0).
            index[0] = (index[0] + 1) % options.size(); apply.accept(options.get(index[0]));
            holder[0].method_25355(labelledOption(key, options.get(index[0])));
        }).method_46434(x, y + 12, Math.min(300, this.field_22789 - x - 24), 20).method_46431());
    }
    private class_2561 negateText() { return class_2561.method_43469("gui.garnovel_growthology.negate", class_2561.method_43471(this.negate ? "option.garnovel_growthology.on" : "option.garnovel_growthology.off")); }
    /**
     * Returns to the parent without writing anything. finish calls this only after copying the
     * draft back.
     */
    @Override public void method_25419() { if (this.field_22787 != null) this.field_22787.method_1507(this.parent); }
    @Override public boolean method_25421() { return false; }
    @Override public void method_48267() {}
    /**
     * Surrounding spaces are ignored, and text such as "abc" returns the fallback.
     */
    private static double decimal(String value, double fallback) { try { return Double.parseDouble(value.trim()); } catch (NumberFormatException ignored) { return fallback; } }
    /**
     * Builds translatable keys by prefixing "editor.garnovel_growthology." to the given key.
     */
    private static class_2561 label(String key) { return class_2561.method_43471("editor.garnovel_growthology." + key); }
    private static class_2561 option(String key) { return class_2561.method_43471("option.garnovel_growthology." + key); }
    private static class_2561 labelledOption(String key, String option) { return class_2561.method_43469("editor.garnovel_growthology.option", label(key), option(option)); }
}
