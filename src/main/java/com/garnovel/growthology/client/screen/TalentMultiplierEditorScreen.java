/*
 * Edits a list of SkillMultiplier entries on a working copy, with one row button per entry on the
 * left and input widgets for the selected entry on the right. The constructor deep-copies the
 * caller's list into draft, and the layout reads draft.get(selected) into the widgets. Before the
 * selection or the list changes, saveSelected writes the widget contents back into that entry.
 * Done copies draft back into the caller's list and returns to the parent screen. Cancel returns
 * without touching the caller's list.
 */
package com.garnovel.growthology.client.screen;

import com.garnovel.growthology.data.SkillMultiplier;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public final class TalentMultiplierEditorScreen extends ScrollableTalentEditorScreen {
    /**
     * The order sets the cycle order of the type button, and a type not in the list shows as the
     * first one.
     */
    private static final List<String> TYPES = List.of("constant", "attribute_value", "health_percent",
            "missing_health_percent", "missing_health_points", "hunger", "experience_level", "distance");
    private static final List<String> SUBJECTS = List.of("player", "target");
    private final TalentEffectEditorScreen parent;
    private final List<SkillMultiplier> target;
    private final List<SkillMultiplier> draft = new ArrayList<>();
    /**
     * Index into draft, kept in range by deleteMultiplier.
     */
    private int selected;
    /**
     * Holds the cycle button's current choice, because the button keeps only its label;
     * saveSelected copies this and subject into the entry.
     */
    private String type;
    private String subject;
    /**
     * Null until the first layout, so saveSelected skips writing back before any widgets exist.
     */
    private class_342 targetId, scale, divisor, minimum, maximum;
    public TalentMultiplierEditorScreen(TalentEffectEditorScreen parent, List<SkillMultiplier> target) {
        // Edits go to copies, so cancelling leaves the caller's list unchanged.
        super(class_2561.method_43471("screen.garnovel_growthology.multiplier_editor")); this.parent = parent; this.target = target; target.forEach(value -> draft.add(value.copy()));
        // At least one entry must exist, because the layout reads draft.get(selected).
        if (draft.isEmpty()) draft.add(new SkillMultiplier());
    }
    @Override protected void method_25426() {
        beginScrollableLayout(); int listWidth = Math.min(280, field_22789 / 3); int y = 48;
        // Every entry gets a row. The selected row's button is disabled to mark it.
        for (int i = 0; i < draft.size(); i++) { int index = i; SkillMultiplier multiplier = draft.get(i); class_4185 row = addScrolling(class_4185.method_46430(class_2561.method_43470((i + 1) + ". ").method_10852(option(multiplier.type)), b -> select(index)).method_46434(18, y, listWidth, 20).method_46431()); row.field_22763 = i != selected; y += 23; }
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.add"), b -> addMultiplier()).method_46434(18, y + 4, 82, 20).method_46431());
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.delete"), b -> deleteMultiplier()).method_46434(106, y + 4, 82, 20).method_46431());
        // For a width of 900, listWidth is min(280, 300) = 280, x is 322 and width is max(80, 554)
        // = 554.
        SkillMultiplier current = draft.get(selected); type = current.type; subject = current.subject; int x = listWidth + 42; int width = Math.max(80, field_22789 - x - 24);
        cycle(type, x, 48, width); cycleSubject(subject, x, 90, width);
        // The field is 58 narrower to leave room for the 54-wide select button plus a 4-pixel gap.
        targetId = field("multiplier_target", current.target, x, 132, width - 58);
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.select"), b -> openTargetList()).method_46434(x + width - 54, 144, 54, 20).method_46431());
        scale = field("scale", Double.toString(current.scale), x, 174, width); divisor = field("divisor", Double.toString(current.divisor), x, 216, width);
        minimum = field("minimum", Double.toString(current.minimum), x, 258, width); maximum = field("maximum", Double.toString(current.maximum), x, 300, width);
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> finish()).method_46434(field_22789 / 2 - 104, field_22790 - 28, 100, 20).method_46431());
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419()).method_46434(field_22789 / 2 + 4, field_22790 - 28, 100, 20).method_46431());
    }
    /**
     * Current input is saved first so it is not lost on leaving the screen. The chosen value is
     * written straight into the entry at the current selection, and an empty choice stores an
     * empty string.
     */
    private void openTargetList() { saveSelected(); List<String> options = "attribute_value".equals(type) ? TalentEditorOptions.attributes() : List.of("player", "target"); List<String> current = targetId.method_1882().isBlank() ? List.of() : List.of(targetId.method_1882().trim()); if (field_22787 != null) field_22787.method_1507(new TalentValueListScreen(this, label("multiplier_target"), options, current, false, values -> draft.get(this.selected).target = values.stream().findFirst().orElse(""))); }
    private void select(int index) { saveSelected(); selected = index; method_41843(); }
    private void addMultiplier() { saveSelected(); draft.add(new SkillMultiplier()); selected = draft.size() - 1; method_41843(); }
    /**
     * Deleting the only entry resets it instead, so draft never empties; with three entries and
     * the third selected, removal leaves selected at min(2, 1) = 1.
     */
    private void deleteMultiplier() { if (draft.size() <= 1) { draft.set(0, new SkillMultiplier()); selected = 0; } else { draft.remove(selected); selected = Math.min(selected, draft.size() - 1); } method_41843(); }
    /**
     * Unparseable text keeps the previous value, a divisor within 1e-9 of zero becomes 1, and a
     * maximum below the minimum is raised to it, so minimum 5 and maximum 2 save as 5 and 5.
     */
    private void saveSelected() { if (targetId == null) return; SkillMultiplier multiplier = draft.get(selected); multiplier.type = type; multiplier.subject = subject; multiplier.target = targetId.method_1882().trim(); multiplier.scale = decimal(scale.method_1882(), multiplier.scale); multiplier.divisor = decimal(divisor.method_1882(), multiplier.divisor); if (Math.abs(multiplier.divisor) < 0.000000001D) multiplier.divisor = 1.0D; multiplier.minimum = decimal(minimum.method_1882(), multiplier.minimum); multiplier.maximum = Math.max(multiplier.minimum, decimal(maximum.method_1882(), multiplier.maximum)); }
    /**
     * A constant entry is kept only when it is the sole entry, so [constant, hunger] saves just
     * the hunger entry.
     */
    private void finish() { saveSelected(); target.clear(); for (SkillMultiplier value : draft) { if ("constant".equals(value.type) && draft.size() != 1) continue; target.add(value.copy()); } method_25419(); }
    /**
     * The label is drawn above the widget, so the box starts 12 pixels below y.
     */
    private class_342 field(String id, String value, int x, int y, int width) { var field = new class_342(field_22793, x, y + 12, width, 20, label(id)); field.method_1880(1024); field.method_1852(value); addScrolling(field); return field; }
    /**
     * The one-element arrays let the click lambda advance the index and relabel the button being
     * created; the index wraps, so after the eighth type comes the first.
     */
    private void cycle(String currentType, int x, int y, int width) { int[] index = {Math.max(0, TYPES.indexOf(currentType))}; class_4185[] button = new class_4185[1]; button[0] = addScrolling(class_4185.method_46430(labelledOption("type", TYPES.get(index[0])), b -> { index[0] = (index[0] + 1) % TYPES.size(); type = TYPES.get(index[0]); button[0].method_25355(labelledOption("type", type)); }).method_46434(x, y + 12, Math.min(300, width), 20).method_46431()); }
    private void cycleSubject(String currentSubject, int x, int y, int width) { int[] index = {Math.max(0, SUBJECTS.indexOf(currentSubject))}; class_4185[] button = new class_4185[1]; button[0] = addScrolling(class_4185.method_46430(labelledOption("subject", SUBJECTS.get(index[0])), b -> { index[0] = (index[0] + 1) % SUBJECTS.size(); subject = SUBJECTS.get(index[0]); button[0].method_25355(labelledOption("subject", subject)); }).method_46434(x, y + 12, Math.min(300, width), 20).method_46431()); }
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }
    /**
     * An opaque fill and the centred title come first, and the field labels are drawn in the
     * scrolling pass so they move with their fields.
     */
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { context.method_25294(0, 0, field_22789, field_22790, 0xFF111418); context.method_27534(field_22793, field_22785, field_22789 / 2, 16, 0xFFFFFFFF); renderScrollableChildren(context, mouseX, mouseY, delta, () -> { label(context, targetId, "multiplier_target"); label(context, scale, "scale"); label(context, divisor, "divisor"); label(context, minimum, "minimum"); label(context, maximum, "maximum"); }); }
    /**
     * A field that is not yet created or not visible gets no label; otherwise the label is drawn
     * 11 pixels above it.
     */
    private void label(class_332 graphics, class_342 field, String id) { if (field == null || !field.field_22764) return; graphics.method_27535(field_22793, label(id), field.method_46426(), field.method_46427() - 11, 0xFFCFD6DA); }
    /**
     * Closing returns to the parent screen, and draft changes not applied by Done are dropped.
     */
    @Override public void method_25419() { if (field_22787 != null) field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; } @Override public void method_48267() { }
    /**
     * Surrounding whitespace is ignored, and any text that does not parse yields the fallback.
     */
    private static double decimal(String value, double fallback) { try { return Double.parseDouble(value.trim()); } catch (NumberFormatException ignored) { return fallback; } }
    private static class_2561 label(String id) { return class_2561.method_43471("editor.garnovel_growthology." + id); }
    private static class_2561 option(String id) { return class_2561.method_43471("option.garnovel_growthology." + id); }
    private static class_2561 labelledOption(String label, String option) { return class_2561.method_43469("editor.garnovel_growthology.option", label(label), option(option)); }
}
