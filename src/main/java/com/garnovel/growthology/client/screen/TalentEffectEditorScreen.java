/*
 * Lets the user edit one talent effect through buttons and text fields that work on a copy called
 * draft. The original is changed only when finish() copies the draft back. Each time method_25426
 * runs, it clears the widgets and rebuilds them from draft. For that reason, saveFields writes the
 * typed text into draft before any action that leaves or rebuilds the screen: opening the
 * condition, multiplier or value-list screens, or flipping a toggle. Child screens get this screen
 * and the draft's own lists, so their edits also stay in draft until Done. Cancel returns to the
 * parent without copying anything.
 */
package com.garnovel.growthology.client.screen;

import com.garnovel.growthology.data.SkillEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;

/** Editor screen for a single talent effect; edits a copy and applies it on Done. */
@Environment(EnvType.CLIENT)
public final class TalentEffectEditorScreen extends ScrollableTalentEditorScreen {

    private static final List<String> KINDS = List.of("attribute", "damage_reduction_percent",
            "outgoing_damage_percent",
            "regen_flat_per_second", "jump_height_percent", "tool_speed_percent", "heal_self",
            "damage_target", "status_effect_self", "status_effect_target", "growth_experience",
            "hunger", "command", "spell_modifier", "spell_grant");
    private static final List<String> TRIGGERS = List.of("passive", "on_attack", "on_damage_dealt",
            "on_damage_taken",
            "on_kill", "on_item_use", "on_block_break", "on_skill_learned", "on_skill_removed",
            "on_proximity");
    private static final List<String> OPERATIONS = List.of("add_value", "add_multiplied_base",
            "add_multiplied_total");

    @Environment(EnvType.CLIENT)
    private record LabeledField(String label, class_342 field) {
    }

    private final TalentNodeEditorScreen parent;
    /**
     * The effect being edited; it is written only by finish().
     */
    private final SkillEffect target;
    private final SkillEffect draft;
    /**
     * Holds every text field built in the current layout; saveFields and the label drawing both
     * read it, and each rebuild clears it.
     */
    private final List<LabeledField> fields = new ArrayList<>();

    public TalentEffectEditorScreen(TalentNodeEditorScreen parentScreen, SkillEffect effect) {
        super(class_2561.method_43471("screen.garnovel_growthology.effect_editor"));
        this.parent = parentScreen;
        this.target = effect;
        this.draft = effect.copy();
        // Older effects stored the registry id or command in the target field.
        if (draft.registryId.isBlank() && List.of("attribute", "status_effect_self", "status_effect_target").contains(draft.kind)) {
            draft.registryId = draft.target;
            draft.target = "";
        }
        if (draft.command.isBlank() && "command".equals(draft.kind)) {
            draft.command = draft.target;
            draft.target = "";
        }
    }

    @Override
    protected void method_25426() {
        beginScrollableLayout();
        fields.clear();
        // Each column is at most 350 wide and at least 8 away from the centre. For a screen width
        // of 400, width is (400 - 48) / 2 = 176, leftX is 200 - 176 - 8 = 16, and rightX is 208.
        int width = Math.min(350, (field_22789 - 48) / 2);
        int leftX = field_22789 / 2 - width - 8;
        int rightX = field_22789 / 2 + 8;
        // Rows are 39 apart: each field or button sits 12 below its row's y and is 20 tall, which
        // leaves room for the label drawn above it.
        int y = 40;

        cycle("effect_type", draft.kind, KINDS, leftX, y, value -> draft.kind = value);
        cycle("trigger", draft.trigger, TRIGGERS, rightX, y, value -> draft.trigger = value);
        y += 39;
        listField("target", draft.target, leftX, y,
                TalentEditorOptions::effectTargets);
        cycle("operation", draft.operation, OPERATIONS, rightX, y, value -> draft.operation = value);
        y += 39;
        // The supplier reads draft.kind when Select is pressed, so it follows the effect type
        // chosen at that moment rather than at layout time.
        listField("registry_id", draft.registryId, leftX, y, () -> TalentEditorOptions.registryIds(draft.kind));
        listField("command", draft.command, rightX, y, TalentEditorOptions::commands);
        y += 39;
        field("flat_amount", number(draft.amount), leftX, y, width);
        field("amount_per_rank", number(draft.amountPerLevel), rightX, y, width);
        y += 39;
        // Chance is stored as a fraction but edited as a percentage, so 0.25 is shown as "25".
        field("chance_percent", number(draft.chance * 100.0), leftX, y, width);
        field("cooldown_ticks", String.valueOf(draft.cooldownTicks), rightX, y, width);
        y += 39;
        field("status_duration_ticks", String.valueOf(draft.durationTicks), leftX, y, width);
        field("amplifier", String.valueOf(draft.amplifier), rightX, y, width);
        y += 39;
        field("active_duration_ticks", String.valueOf(draft.activeDurationTicks), leftX, y, width);
        y += 39;
        field("max_duration_ticks", String.valueOf(draft.maxDurationTicks), leftX, y, width);
        field("max_amplifier", String.valueOf(draft.maxAmplifier), rightX, y, width);
        y += 39;
        addScrolling(class_4185.method_46430(toggleText("stack_duration", draft.stackDuration), ignored -> {
            // Typed text is saved first, because the fields are rebuilt from draft when the layout
            // is built again.
            saveFields();
            draft.stackDuration = !draft.stackDuration;
            method_41843();
        }).method_46434(leftX, y, width, 20).method_46431());
        addScrolling(class_4185.method_46430(toggleText("stack_amplifier", draft.stackAmplifier), ignored -> {
            saveFields();
            draft.stackAmplifier = !draft.stackAmplifier;
            method_41843();
        }).method_46434(rightX, y, width, 20).method_46431());
        y += 39;
        field("spell_crit_chance", number(draft.spellCritChanceBonus), leftX, y, width);
        field("spell_crit_damage", number(draft.spellCritDamageBonus), rightX, y, width);
        y += 39;
        field("spell_effect_duration_add", number(draft.spellEffectDurationAdd), leftX, y, width);
        field("spell_effect_amplifier_add", String.valueOf(draft.spellEffectAmplifierAdd), rightX, y, width);
        y += 39;
        field("spell_cooldown_deduct", number(draft.spellCooldownDeduct), leftX, y, width);
        field("spell_range_add", number(draft.spellRangeAdd), rightX, y, width);
        y += 39;
        addScrolling(class_4185.method_46430(class_2561.method_43469("gui.garnovel_growthology.conditions", draft.conditions.size()), ignored -> {
            saveFields();
            if (field_22787 != null)
                field_22787.method_1507(new TalentConditionEditorScreen(this, draft.conditions));
        }).method_46434(leftX, y + 12, width, 20).method_46431());
        addScrolling(class_4185.method_46430(class_2561.method_43469("gui.garnovel_growthology.multipliers", draft.multipliers.size()), ignored -> {
            saveFields();
            if (field_22787 != null)
                field_22787.method_1507(new TalentMultiplierEditorScreen(this, draft.multipliers));
        }).method_46434(rightX, y + 12, width, 20).method_46431());

        // Done and Cancel are added as fixed rather than scrolling widgets and sit 28 above the
        // bottom edge.
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.done"), ignored -> finish())
                .method_46434(field_22789 / 2 - 104, field_22790 - 28, 100, 20).method_46431());
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.cancel"), ignored -> method_25419())
                .method_46434(field_22789 / 2 + 4, field_22790 - 28, 100, 20).method_46431());
    }

    private class_342 field(String label, String value, int x, int y, int width) {
        class_342 textField = new class_342(field_22793, x, y + 12, width, 20, label(label));
        // Sets the field's limit to 4096 characters; the label string is also the key that
        // saveFields switches on.
        textField.method_1880(4096);
        textField.method_1852(value);
        addScrolling(textField);
        fields.add(new LabeledField(label, textField));
        return textField;
    }

    private void listField(String id, String value, int x, int y, Supplier<List<String>> options) {
        // Leaves 58 pixels for the 54-wide Select button and its 4-pixel gap, but never makes the
        // field narrower than 80.
        int width = Math.max(80, Math.min(350, (field_22789 - 48) / 2) - 58);
        class_342 field = field(id, value, x, y, width);
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.select"), ignored -> {
            saveFields();
            // The current trimmed text is offered as the only preselected value; a blank field
            // preselects nothing.
            List<String> selected = field.method_1882().isBlank() ? List.of() : List.of(field.method_1882().trim());
            if (field_22787 != null)
                field_22787.method_1507(new TalentValueListScreen(this, label(id), options.get(), selected, false,
                    values -> applyListValue(id, values.stream().findFirst().orElse(""))));
        }).method_46434(x + width + 4, y + 12, 54, 20).method_46431());
    }

    private void applyListValue(String id, String value) {
        switch (id) {
            case "target" -> draft.target = value;
            case "registry_id" -> draft.registryId = value;
            case "command" -> draft.command = value;
            default -> {
            }
        }
    }

    private void cycle(String label, String current, List<String> options, int x, int y, Consumer<String> onChange) {
        int width = Math.min(350, (field_22789 - 48) / 2);
        // An unknown current value makes indexOf return -1, so the button starts by showing the
        // first option.
        int[] index = { Math.max(0, options.indexOf(current)) };
        // The single-element arrays let the click lambda change the index and relabel the button
        // that is still being built.
        class_4185[] button = new class_4185[1];
        button[0] = addScrolling(class_4185.method_46430(labelledOption(label, options.get(index[0])), ignored -> {
            // Wraps back to the first option after the last.
            index[0] = (index[0] + 1) % options.size();
            onChange.accept(options.get(index[0]));
            button[0].method_25355(labelledOption(label, options.get(index[0])));
        }).method_46434(x, y + 12, width, 20).method_46431());
    }

    private void finish() {
        saveFields();
        target.copyFrom(draft);
        method_25419();
    }

    /**
     * Text fields take the trimmed text as typed, even if empty. Numeric fields keep the current
     * draft value when the text does not parse.
     */
    private void saveFields() {
        for (LabeledField labeled : fields) {
            String text = labeled.field().method_1882().trim();
            switch (labeled.label()) {
                case "target" -> draft.target = text;
                case "registry_id" -> draft.registryId = text;
                case "command" -> draft.command = text;
                case "flat_amount" -> draft.amount = decimal(text, draft.amount);
                case "amount_per_rank" -> draft.amountPerLevel = decimal(text, draft.amountPerLevel);
                // A parse failure reuses the current chance. Otherwise, "150" gives 1.5 and is
                // clamped to 1.0, and "-10" becomes 0.0.
                case "chance_percent" -> draft.chance = clamp(decimal(text, draft.chance * 100.0) / 100.0, 0.0, 1.0);
                // Integers are clamped, so "-5" becomes 0 and "2000000" becomes 1000000. Decimal
                // text such as "2.5" fails to parse and keeps the old value.
                case "cooldown_ticks" -> draft.cooldownTicks = integer(text, 0, 1_000_000, draft.cooldownTicks);
                // Status duration has a floor of 1 rather than 0.
                case "status_duration_ticks" -> draft.durationTicks = integer(text, 1, 1_000_000, draft.durationTicks);
                case "active_duration_ticks" -> draft.activeDurationTicks = integer(text, 0, 1_000_000,
                        draft.activeDurationTicks);
                case "amplifier" -> draft.amplifier = integer(text, 0, 255, draft.amplifier);
                case "max_duration_ticks" -> draft.maxDurationTicks = integer(text, 0, 1_000_000, draft.maxDurationTicks);
                case "max_amplifier" -> draft.maxAmplifier = integer(text, 0, 255, draft.maxAmplifier);
                case "spell_crit_chance" -> draft.spellCritChanceBonus = decimal(text, draft.spellCritChanceBonus);
                case "spell_crit_damage" -> draft.spellCritDamageBonus = decimal(text, draft.spellCritDamageBonus);
                case "spell_effect_duration_add" -> draft.spellEffectDurationAdd = decimal(text,
                        draft.spellEffectDurationAdd);
                case "spell_effect_amplifier_add" -> draft.spellEffectAmplifierAdd = integer(text, 0, 255,
                        draft.spellEffectAmplifierAdd);
                case "spell_cooldown_deduct" -> draft.spellCooldownDeduct = decimal(text, draft.spellCooldownDeduct);
                case "spell_range_add" -> draft.spellRangeAdd = decimal(text, draft.spellRangeAdd);
                default -> { }
            }
        }
    }

    private class_2561 toggleText(String label, boolean on) {
        return label(label).method_27661().method_27693(": ")
                .method_10852(class_2561.method_43471(on ? "option.garnovel_growthology.on" : "option.garnovel_growthology.off"));
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xFF111418);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFFFF);
        // Labels are drawn through renderScrollableChildren, and only for fields whose field_22764
        // is set; each label sits 11 above its field.
        renderScrollableChildren(context, mouseX, mouseY, delta, () -> {
            for (LabeledField labeled : fields)
                if (labeled.field().field_22764) {
                    context.method_27535(field_22793, label(labeled.label()), labeled.field().method_46426(), labeled.field().method_46427() - 11, 0xFFCFD6DA);
                    // Only the active duration field gets an extra hint line, drawn 2 below the
                    // field.
                    if ("active_duration_ticks".equals(labeled.label())) {
                        context.method_27535(field_22793,
                                class_2561.method_43471("editor.garnovel_growthology.active_duration_hint"),
                                labeled.field().method_46426(), labeled.field().method_46427() + labeled.field().method_25364() + 2, 0x888888);
                    }
                }
        });
    }

    @Override
    public void method_25419() {
        // Returns to the parent without copying draft, so Cancel throws away every unsaved edit.
        if (field_22787 != null)
            field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_48267() {
    }

    private static String number(double value) {
        // Whole values print without a decimal part, so 5.0 shows as "5" and 2.5 as "2.5".
        return Math.rint(value) == value ? Long.toString((long) value) : Double.toString(value);
    }

    private static double decimal(String text, double fallback) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private static int integer(String text, int min, int max, int fallback) {
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(text)));
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static class_2561 label(String id) {
        // Every label is a translation key built by appending the id to a shared prefix.
        return class_2561.method_43471("editor.garnovel_growthology." + id);
    }

    private static class_2561 labelledOption(String label, String option) {
        // Combines the field label with the option's own translation key, so each option id needs
        // a matching key.
        return class_2561.method_43469("editor.garnovel_growthology.option", label(label),
                class_2561.method_43471("option.garnovel_growthology." + option));
    }
}
