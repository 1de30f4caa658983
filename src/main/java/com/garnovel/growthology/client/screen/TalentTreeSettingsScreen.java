/*
 * Edits tree-wide settings (name, background texture, two colors and per-tag limits) in five text
 * boxes over a copy of the tree. The screen does its own vertical scrolling. `fields`, `baseY` and
 * `labels` are parallel lists indexed together, and each frame moves every box to its base y minus
 * `scroll`. Done parses the boxes into `draft` and copies just those five values to the target;
 * Cancel returns without copying.
 */
package com.garnovel.growthology.client.screen;

import com.garnovel.growthology.data.TalentTreeDefinition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class TalentTreeSettingsScreen extends class_437 {
    private final TalentTreeScreen parent;
    private final TalentTreeDefinition target, draft;
    /**
     * Held by name for `finish`, and also through `fields` for layout and scrolling.
     */
    private class_342 name, backgroundTexture, backgroundColor, gridColor, tagLimits;
    private final List<class_342> fields = new ArrayList<>();
    /**
     * The unscrolled y of each box, at the same index as in `fields` and `labels`.
     */
    private final List<Integer> baseY = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    /**
     * Kept apart from the boxes because they stay fixed outside the clipped area and get their
     * clicks routed by hand.
     */
    private final List<class_4185> buttons = new ArrayList<>();
    /**
     * Vertical offset in pixels, kept between 0 and `maxScroll()`.
     */
    private double scroll;

    public TalentTreeSettingsScreen(TalentTreeScreen parent, TalentTreeDefinition tree) {
        super(class_2561.method_43471("screen.garnovel_growthology.tree_editor"));
        this.parent = parent; this.target = tree; this.draft = tree.copy();
    }

    @Override protected void method_25426() {
        // The lists are cleared because init can run again on the same screen, and stale boxes
        // would otherwise be laid out and drawn twice.
        fields.clear(); baseY.clear(); labels.clear(); buttons.clear();
        // The column is at most 460 wide and centered; for example, at screen width 400 it is 360
        // wide at x = 20.
        int width = Math.min(460, field_22789 - 40), x = field_22789 / 2 - width / 2, y = 52;
        name = field("tree_name", draft.name, x, y, width); y += 42;
        backgroundTexture = field("background_texture", draft.backgroundTexture, x, y, width); y += 42;
        backgroundColor = field("background_color", color(draft.backgroundColor), x, y, width); y += 42;
        gridColor = field("grid_color", color(draft.gridColor), x, y, width); y += 42;
        tagLimits = field("tag_limits", encodeLimits(draft.tagLimits), x, y, width);
        button(class_2561.method_43471("gui.done"), field_22789 / 2 - 104, ignored -> finish());
        button(class_2561.method_43471("gui.cancel"), field_22789 / 2 + 4, ignored -> method_25419());
    }

    private void button(class_2561 text, int x, class_4185.class_4241 action) {
        class_4185 button = class_4185.method_46430(text, action).method_46434(x, field_22790 - 28, 100, 20).method_46431();
        method_25429(button); buttons.add(button);
    }

    private class_342 field(String key, String value, int x, int y, int width) {
        class_342 field = new class_342(field_22793, x, y + 12, width, 20, label(key));
        field.method_1880(4096); field.method_1852(value == null ? "" : value);
        method_25429(field); fields.add(field); baseY.add(y + 12); labels.add(key);
        return field;
    }

    private int viewportTop() { return 34; }
    private int viewportBottom() { return field_22790 - 36; }
    private double maxScroll() {
        if (baseY.isEmpty()) return 0D;
        // The content ends 26 px below the last box's y. For example, the last base y of 232 gives
        // 258; at height 240 the viewport ends at 204, so the maximum scroll is 54.
        int contentBottom = baseY.get(baseY.size() - 1) + 26;
        return Math.max(0D, contentBottom - viewportBottom());
    }

    @Override public boolean method_25401(double mx, double my, double horizontalAmount, double verticalAmount) {
        // Wheel up (positive `verticalAmount`) lowers the offset by 16 px per step, clamped to
        // the valid range.
        scroll = Math.max(0D, Math.min(maxScroll(), scroll - verticalAmount * 16D)); return true;
    }

    @Override public boolean method_25402(double mx, double my, int button) {
        // The boxes are clipped to the viewport, so outside it only the buttons take a click.
        if (my >= viewportTop() && my < viewportBottom()) return super.method_25402(mx, my, button);
        // The first button that accepts the click also takes focus.
        for (class_4185 btn : buttons) if (btn.method_25402(mx, my, button)) { method_25395(btn); return true; }
        return false;
    }

    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xFF111418);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 18, 0xFFFFFFFF);

        // Re-clamped each frame because a resize can shrink `maxScroll()` below the stored offset.
        scroll = Math.max(0D, Math.min(maxScroll(), scroll));
        int top = viewportTop(), bottom = viewportBottom();
        context.method_44379(0, top, field_22789, bottom);
        for (int i = 0; i < fields.size(); i++) {
            // Moving the box itself, not just its drawing, keeps the click areas in line with what
            // is shown.
            class_342 field = fields.get(i); field.method_46419((int)(baseY.get(i) - scroll));
            context.method_27535(field_22793, label(labels.get(i)), field.method_46426(), field.method_46427() - 11, 0xFFCFD6DA);
            field.method_25394(context, mouseX, mouseY, delta);
        }
        context.method_44380();

        // The hint below the viewport shows whenever there is content to scroll to.
        if (maxScroll() > 0D) context.method_27534(field_22793, class_2561.method_43471("gui.garnovel_growthology.scroll_more"), field_22789 / 2, bottom + 2, 0xFF808080);
        for (class_4185 btn : buttons) btn.method_25394(context, mouseX, mouseY, delta);
    }

    private void finish() {
        // A blank name falls back to the tree id.
        draft.name = name.method_1882().isBlank() ? draft.id : name.method_1882().trim();
        draft.backgroundTexture = backgroundTexture.method_1882().trim();
        draft.backgroundColor = parseColor(backgroundColor.method_1882(), draft.backgroundColor);
        draft.gridColor = parseColor(gridColor.method_1882(), draft.gridColor);
        draft.tagLimits = parseLimits(tagLimits.method_1882());
        target.name = draft.name; target.backgroundTexture = draft.backgroundTexture;
        target.backgroundColor = draft.backgroundColor; target.gridColor = draft.gridColor;
        // A new map is given to the target so later changes to `draft` do not reach it.
        target.tagLimits = new LinkedHashMap<>(draft.tagLimits); method_25419();
    }

    @Override public void method_25419() { if (field_22787 != null) field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; }
    @Override public void method_48267() { }

    /**
     * Entries become "key=value" joined by commas, for example "a=2,b=3", in the map's order.
     */
    private static String encodeLimits(Map<String, Integer> limits) { return String.join(",", limits.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList()); }
    private static LinkedHashMap<String, Integer> parseLimits(String text) {
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        // Pieces with no '=', a blank key, a non-integer or a value of 0 or less are skipped; for
        // example, "a=2, b=0, c" gives {a=2}. A repeated key takes the later value but keeps its
        // first position.
        for (String item : text.split(",")) { String[] pair = item.trim().split("=", 2); if (pair.length != 2 || pair[0].isBlank()) continue; try { int value = Integer.parseInt(pair[1].trim()); if (value > 0) out.put(pair[0].trim(), value); } catch (NumberFormatException ignored) { } }
        return out;
    }
    /**
     * Same rule as the node editor: blank gives 0, only the low 24 bits are kept, and bad hex
     * keeps the fallback.
     */
    private static int parseColor(String value, int fallback) { if (value.isBlank()) return 0; try { return Integer.parseUnsignedInt(value.replace("#", "").trim(), 16) & 0xFFFFFF; } catch (NumberFormatException exception) { return fallback; } }
    private static String color(int argb) { return argb == 0 ? "" : String.format("#%06X", argb & 0xFFFFFF); }
    private static class_2561 label(String id) { return class_2561.method_43471("editor.garnovel_growthology." + id); }
}
