/*
 * Edits one talent node through a copy: every widget writes into `draft`, and only Done copies
 * `draft` back onto the node passed in. Four tab pages share one screen, and each rebuild lays out
 * only the current page's widgets. `saveFields` reads the visible text boxes back into `draft`,
 * parsing and clamping each value. It runs before every page switch, before opening a list picker
 * and on Done, so typed text survives the rebuild. Bonus rows hand the effect objects from `draft`
 * to `TalentEffectEditorScreen`, and Cancel returns to the parent without copying anything.
 */
package com.garnovel.growthology.client.screen;

import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.TalentNodeDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public final class TalentNodeEditorScreen extends ScrollableTalentEditorScreen {
    /**
     * The order here is the cycle order of the type button; choosing "root" also sets the node's
     * root flag.
     */
    private static final List<String> TYPES = List.of("minor", "notable", "keystone", "mastery", "root");
    private static final List<String> SHAPES = List.of("auto", "circle", "square", "diamond", "hexagon", "octagon");
    /**
     * `target` is written only in `finish`. `draft` is the working copy every page reads and
     * writes. `fields` holds the text boxes of the current page only.
     */
    private final TalentTreeScreen parent; private final TalentNodeDefinition target, draft; private final List<LabeledField> fields = new ArrayList<>();
    /**
     * Kept in a field rather than rebuilt, so the chosen page survives each re-init of the screen.
     */
    private Page page = Page.NODE;

    public TalentNodeEditorScreen(TalentTreeScreen parent, TalentNodeDefinition node) {
        super(class_2561.method_43471("screen.garnovel_growthology.node_editor")); this.parent = parent; target = node; draft = node.copy();
    }

    @Override protected void method_25426() {
        // Clearing `fields` here stops boxes from a previous page or layout from being read by
        // `saveFields` after they are gone.
        beginScrollableLayout(); fields.clear();
        // The tab row is centered; for example, with a screen width of 400 and four 88 px tabs,
        // `startX` = 200 - 176 = 24.
        int tabW = 88, startX = field_22789 / 2 - tabW * Page.values().length / 2;
        for (int i = 0; i < Page.values().length; i++) {
            Page entry = Page.values()[i];
            class_4185 tab = addFixed(class_4185.method_46430(class_2561.method_43471(entry.labelKey), ignored -> switchPage(entry)).method_46434(startX + i * tabW, 8, tabW - 4, 20).method_46431());
            // The tab for the page already shown is made inactive, so only the other pages can be
            // clicked.
            tab.field_22763 = entry != page;
        }
        switch (page) {
            case NODE -> initNodePage();
            case VISUAL -> initVisualPage();
            case REQUIREMENTS -> initRequirementsPage();
            case BONUSES -> initBonusesPage();
            default -> {
            }
        }
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.done"), ignored -> finish()).method_46434(field_22789 / 2 - 104, field_22790 - 28, 100, 20).method_46431());
        addFixed(class_4185.method_46430(class_2561.method_43471("gui.cancel"), ignored -> method_25419()).method_46434(field_22789 / 2 + 4, field_22790 - 28, 100, 20).method_46431());
    }

    private void initNodePage() {
        int[] columns = columns(); int y = 54;
        field("name", draft.name, columns[0], y); field("description", draft.description, columns[1], y); y += 44;
        field("skill_template_id", draft.skillId, columns[0], y);
        // The handler sets `root` to true for "root" and to false for every other type, so the
        // flag follows the type.
        cycleButton("type", draft.type, TYPES, columns[1], y, type -> { draft.type = type; draft.root = "root".equals(type); }); y += 44;
        numberField("point_cost", draft.cost, columns[0], y); numberField("maximum_rank", draft.maxRank, columns[1], y); y += 44;
        numberField("required_level", draft.requiredLevel, columns[0], y); numberField("required_spent_points", draft.requiredSpentPoints, columns[1], y);
    }

    private void initVisualPage() {
        int[] columns = columns(); int y = 54;
        cycleButton("shape", draft.shape, SHAPES, columns[0], y, value -> draft.shape = value); numberField("node_size", draft.size, columns[1], y); y += 44;
        listField("item_icon_id", draft.iconItem, columns[0], y, TalentEditorOptions.items(), false); numberField("icon_size", draft.iconSize, columns[1], y); y += 44;
        field("custom_icon_texture", draft.iconTexture, columns[0], y); field("frame_texture", draft.frameTexture, columns[1], y); y += 44;
        field("background_texture", draft.backgroundTexture, columns[0], y); field("tooltip_frame_texture", draft.tooltipFrameTexture, columns[1], y); y += 44;
        field("border_color", color(draft.borderColor), columns[0], y); field("fill_color", color(draft.fillColor), columns[1], y);
    }

    private void initRequirementsPage() {
        int[] columns = columns(); int y = 54;
        listField("required_mods", String.join(",", draft.requiredMods), columns[0], y, TalentEditorOptions.mods(), true);
        listField("required_attributes", String.join(",", draft.requiredAttributes), columns[1], y, TalentEditorOptions.attributes(), true); y += 44;
        listField("tags", String.join(",", draft.tags), columns[0], y, TalentEditorOptions.tags(), true);
        listField("exclusive_nodes", String.join(",", draft.exclusiveWith), columns[1], y, TalentEditorOptions.nodeIds(draft.id), true);
    }

    private void initBonusesPage() {
        int centerX = field_22789 / 2; int y = 48;
        // At most 8 effects get a row; any beyond that stay in `draft.effects` but have no edit or
        // remove button here.
        for (int i = 0; i < Math.min(8, draft.effects.size()); i++) {
            final int index = i; SkillEffect effect = draft.effects.get(i);
            // The row names the first non-blank of registry id, command and target, and shows "-"
            // when all three are blank.
            String effectTarget = !effect.registryId.isBlank() ? effect.registryId : !effect.command.isBlank() ? effect.command : effect.target;
            class_2561 text = class_2561.method_43470((i + 1) + ". ")
                    .method_10852(class_2561.method_43471("option.garnovel_growthology." + effect.kind))
                    .method_27693(" -> " + (effectTarget.isBlank() ? "-" : effectTarget));
            addScrolling(class_4185.method_46430(text, ignored -> { if (field_22787 != null) field_22787.method_1507(new TalentEffectEditorScreen(this, effect)); }).method_46434(centerX - 210, y, 350, 20).method_46431());
            // Removal uses the index captured when the row was built, then rebuilds the screen so
            // the remaining rows are renumbered.
            addScrolling(class_4185.method_46430(class_2561.method_43470("X"), ignored -> { draft.effects.remove(index); method_41843(); }).method_46434(centerX + 146, y, 24, 20).method_46431()); y += 24;
        }
        // The new effect is added to `draft` before its editor opens. The button's y is capped at
        // height - 58 so it stays above the Done/Cancel row.
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.add_bonus"), ignored -> { SkillEffect created = new SkillEffect(); draft.effects.add(created); if (field_22787 != null) field_22787.method_1507(new TalentEffectEditorScreen(this, created)); }).method_46434(centerX - 80, Math.min(field_22790 - 58, y + 4), 160, 20).method_46431());
    }

    /**
     * Saving first keeps what was typed on the current page, because that page's boxes are
     * discarded when the screen rebuilds.
     */
    private void switchPage(Page newPage) { saveFields(); page = newPage; resetScroll(); method_41843(); }

    /**
     * The order matters: the boxes go into `draft`, then `draft` onto the real node, and only then
     * does the screen close.
     */
    private void finish() { saveFields(); target.copyFrom(draft); method_25419(); }
    private void saveFields() {
        for (LabeledField entry : fields) {
            String value = entry.field.method_1882().trim();
            switch (entry.label) {
                // A blank name falls back to the node id. A blank description falls back to the
                // name, which on the node page has already been updated because its box is added
                // first.
                case "name" -> draft.name = nonBlank(value, draft.id);
                case "description" -> draft.description = nonBlank(value, draft.name);
                case "skill_template_id" -> draft.skillId = value.toLowerCase();
                // Numbers are clamped to their range, and unparsable text keeps the current value;
                // for example, "200" becomes 150 and "abc" leaves `cost` unchanged.
                case "point_cost" -> draft.cost = parseInt(value, 0, 150, draft.cost);
                // The maximum rank has a floor of 1, unlike the other counts, which may be 0.
                case "maximum_rank" -> draft.maxRank = parseInt(value, 1, 150, draft.maxRank);
                case "required_level" -> draft.requiredLevel = parseInt(value, 0, 10000, draft.requiredLevel);
                case "required_spent_points" -> draft.requiredSpentPoints = parseInt(value, 0, 150, draft.requiredSpentPoints);
                case "node_size" -> draft.size = parseInt(value, 0, 128, draft.size);
                case "icon_size" -> draft.iconSize = parseInt(value, 0, 128, draft.iconSize);
                // A blank item icon falls back to "minecraft:paper".
                case "item_icon_id" -> draft.iconItem = nonBlank(value, "minecraft:paper");
                case "custom_icon_texture" -> draft.iconTexture = value;
                case "frame_texture" -> draft.frameTexture = value;
                case "background_texture" -> draft.backgroundTexture = value;
                case "tooltip_frame_texture" -> draft.tooltipFrameTexture = value;
                case "border_color" -> draft.borderColor = parseColor(value, draft.borderColor);
                case "fill_color" -> draft.fillColor = parseColor(value, draft.fillColor);
                // List boxes are comma-separated text, split and de-duplicated by `csv`.
                case "required_mods" -> draft.requiredMods = csv(value);
                case "required_attributes" -> draft.requiredAttributes = csv(value);
                case "tags" -> draft.tags = csv(value);
                case "exclusive_nodes" -> draft.exclusiveWith = csv(value);
                default -> { }
            }
        }
    }

    private class_342 field(String key, String value, int x, int y) { return field(key, value, x, y, columnWidth()); }
    private class_342 field(String key, String value, int x, int y, int width) {
        // The box sits 13 px below the row's y, leaving room for the label drawn 11 px above it in
        // render; its text may be up to 2048 chars.
        class_342 box = new class_342(field_22793, x, y + 13, width, 20, label(key)); box.method_1880(2048); box.method_1852(value == null ? "" : value);
        addScrolling(box); fields.add(new LabeledField(key, box)); return box;
    }

    private void listField(String id, String value, int x, int y, List<String> options, boolean multiple) {
        // The box is narrowed by 58 px, with a floor of 80, to fit the 54 px Select button and a 4
        // px gap on the same line.
        int width = Math.max(80, columnWidth() - 58); class_342 box = field(id, value, x, y, width);
        addScrolling(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.select"), ignored -> {
            // Saving first keeps the other boxes' edits in `draft`, since the screen rebuilds from
            // `draft` when the picker returns. The preselection comes from the box text: split by
            // commas when several values are allowed, else the trimmed text or nothing.
            saveFields(); List<String> initial = multiple ? csv(box.method_1882()) : box.method_1882().isBlank() ? List.of() : List.of(box.method_1882().trim());
            if (field_22787 != null) field_22787.method_1507(new TalentValueListScreen(this, label(id), options, initial, multiple,
                    values -> applyListValue(id, multiple ? String.join(",", values) : values.stream().findFirst().orElse(""))));
        }).method_46434(x + width + 4, y + 13, 54, 20).method_46431());
    }

    /**
     * Same conversions as the matching cases in `saveFields`, so a value chosen in the picker and
     * a typed value end up alike.
     */
    private void applyListValue(String id, String value) {
        switch (id) {
            case "item_icon_id" -> draft.iconItem = nonBlank(value, "minecraft:paper");
            case "required_mods" -> draft.requiredMods = csv(value);
            case "required_attributes" -> draft.requiredAttributes = csv(value);
            case "tags" -> draft.tags = csv(value);
            case "exclusive_nodes" -> draft.exclusiveWith = csv(value);
            default -> { }
        }
    }

    private void numberField(String key, int value, int x, int y) { field(key, String.valueOf(value), x, y); }
    private void cycleButton(String key, String current, List<String> options, int x, int y, Consumer<String> change) {
        // A current value missing from `options` starts at index 0. The one-slot arrays let the
        // click handler change the index and relabel its own button. For example, "keystone" is
        // index 2; one click gives "mastery", and clicking on past "root" wraps to "minor".
        int[] index = { Math.max(0, options.indexOf(current)) }; class_4185[] holder = new class_4185[1];
        holder[0] = addScrolling(class_4185.method_46430(labelledOption(key, options.get(index[0])), ignored -> {
            index[0] = (index[0] + 1) % options.size(); change.accept(options.get(index[0])); holder[0].method_25355(labelledOption(key, options.get(index[0])));
        }).method_46434(x, y + 13, columnWidth(), 20).method_46431());
    }

    /**
     * Left empty because `method_25394` paints its own full-screen fill.
     */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xFF111418);
        // The node id is drawn at the top left, beside the centered title.
        context.method_27534(field_22793, field_22785, field_22789 / 2, 33, 0xFFFFFFFF); context.method_27535(field_22793, class_2561.method_43470(draft.id), 8, 34, 0xFF8EA0AA);
        // Labels are drawn inside the scrolling pass, 11 px above each visible box, so they move
        // with their boxes.
        renderScrollableChildren(context, mouseX, mouseY, delta, () -> { for (LabeledField entry : fields) if (entry.field != null && entry.field.field_22764) context.method_27535(field_22793, label(entry.label), entry.field.method_46426(), entry.field.method_46427() - 11, 0xFFCFD6DA); });
    }
    @Override protected int scrollingTop() { return 46; }
    /**
     * Closing goes back to the parent without copying `draft`, which is how Cancel drops the
     * edits.
     */
    @Override public void method_25419() { if (field_22787 != null) field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; }
    @Override public void method_48267() { }

    /**
     * The columns sit 8 px either side of the center; for example, at width 500 the column width
     * is min(320, 226) = 226, so the left column starts at 16 and the right at 258.
     */
    private int[] columns() { int width = columnWidth(), left = field_22789 / 2 - width - 8; return new int[] { left, field_22789 / 2 + 8 }; }
    private int columnWidth() { return Math.min(320, (field_22789 - 48) / 2); }
    private static int parseInt(String value, int min, int max, int fallback) {
        try { return Math.max(min, Math.min(max, Integer.parseInt(value))); } catch (NumberFormatException exception) { return fallback; }
    }
    /**
     * A blank box returns 0, which `color` shows as empty again. Only the low 24 bits are kept, so
     * "#FF8800" gives 0xFF8800 and alpha is dropped; bad hex keeps the fallback.
     */
    private static int parseColor(String value, int fallback) {
        if (value.isBlank()) return 0;
        try { return Integer.parseUnsignedInt(value.replace("#", ""), 16) & 0xFFFFFF; } catch (NumberFormatException exception) { return fallback; }
    }
    /**
     * 0 is shown as an empty box, and any other value as "#RRGGBB".
     */
    private static String color(int argb) { return argb == 0 ? "" : String.format("#%06X", argb & 0xFFFFFF); }
    /**
     * Splits on commas, trims, drops empties and keeps the first of each duplicate in order; for
     * example, " a, ,b,a" gives [a, b].
     */
    private static ArrayList<String> csv(String value) {
        ArrayList<String> out = new ArrayList<>(); Arrays.stream(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).distinct().forEach(out::add); return out;
    }
    private static String nonBlank(String value, String fallback) { return value == null || value.isBlank() ? fallback : value; }
    private static class_2561 label(String id) { return class_2561.method_43471("editor.garnovel_growthology." + id); }
    private static class_2561 labelledOption(String label, String option) { return class_2561.method_43469("editor.garnovel_growthology.option", label(label), class_2561.method_43471("option.garnovel_growthology." + option)); }

    @Environment(EnvType.CLIENT) private record LabeledField(String label, class_342 field) { }
    /**
     * Each page carries the translation key used for its tab label.
     */
    @Environment(EnvType.CLIENT) private enum Page { NODE("editor.garnovel_growthology.page.node"), VISUAL("editor.garnovel_growthology.page.visual"), REQUIREMENTS("editor.garnovel_growthology.page.requirements"), BONUSES("editor.garnovel_growthology.page.bonuses"); private final String labelKey; Page(String key) { labelKey = key; } }
}
