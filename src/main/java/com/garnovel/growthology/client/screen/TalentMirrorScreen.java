/*
 * A client-only editor that collects four values (center X, center Y, angle offset and side count)
 * from editable widgets and passes them to the parent TalentTreeScreen's applyRadialMirror. It
 * then switches back to that parent. Initialization stacks the widgets 44 pixels apart, and render
 * draws each label just above its widget. Unparseable text falls back to defaults, and the side
 * count is clamped to 2..12.
 */
package com.garnovel.growthology.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class TalentMirrorScreen extends class_437 {
    private final TalentTreeScreen parent;
    private class_342 centerX;
    private class_342 centerY;
    private class_342 angle;
    private class_342 sides;

    public TalentMirrorScreen(TalentTreeScreen parent) {
        super(class_2561.method_43471("screen.garnovel_growthology.mirror_editor"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The width is capped at 360 and otherwise leaves a 20-pixel margin on each side. For
        // example, a 300-wide screen gives width 260 and left 20, and an 800-wide screen gives
        // width 360 and left 220.
        int width = Math.min(360, this.field_22789 - 40);
        int left = this.field_22789 / 2 - width / 2;
        this.centerX = field("center_x", "0", left, 58, width);
        this.centerY = field("center_y", "0", left, 102, width);
        this.angle = field("angle_offset", "0", left, 146, width);
        this.sides = field("mirror_sides", "2", left, 190, width);
        // Apply sits 104 pixels left of center and Cancel 4 pixels right of it, so the two
        // 100-wide buttons leave an 8-pixel gap, 28 pixels above the bottom.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.garnovel_growthology.apply"), button -> this.apply())
                .method_46434(this.field_22789 / 2 - 104, this.field_22790 - 28, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 4, this.field_22790 - 28, 100, 20).method_46431());
    }

    private class_342 field(String key, String value, int x, int y, int width) {
        // The widget is placed 12 pixels below its row, leaving room for the label that render
        // draws 11 pixels above it.
        class_342 field = new class_342(this.field_22793, x, y + 12, width, 20, label(key));
        field.method_1852(value);
        field.method_1880(32);
        this.method_37063(field);
        return field;
    }

    private void apply() {
        // Sides text of "15" becomes 12, "1" becomes 2, and "abc" falls back to 2.
        this.parent.applyRadialMirror(
                decimal(this.centerX.method_1882(), 0.0D),
                decimal(this.centerY.method_1882(), 0.0D),
                decimal(this.angle.method_1882(), 0.0D),
                integer(this.sides.method_1882(), 2, 12, 2)
        );
        this.method_25419();
    }

    // The background is filled in render instead.
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The opaque fill replaces the empty background hook and comes first, so the labels and
        // the widgets drawn by super appear on top of it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF111418);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFFFF);
        label(context, this.centerX, "center_x");
        label(context, this.centerY, "center_y");
        label(context, this.angle, "angle_offset");
        label(context, this.sides, "mirror_sides");
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void label(class_332 context, class_342 field, String key) {
        context.method_27535(this.field_22793, label(key), field.method_46426(), field.method_46427() - 11, 0xFFCFD6DA);
    }

    @Override
    public void method_25419() {
        // The switch back to the parent happens only when a client reference is present; otherwise
        // closing does nothing.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_48267() {
    }

    private static double decimal(String text, double fallback) {
        try {
            // Surrounding spaces are trimmed, and text such as "NaN" or "Infinity" parses and is
            // passed on.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static int integer(String text, int minimum, int maximum, int fallback) {
        try {
            // Text that overflows an int, such as "99999999999", throws and yields the fallback 2
            // instead of the maximum 12.
            return Math.max(minimum, Math.min(maximum, Integer.parseInt(text.trim())));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static class_2561 label(String id) {
        return class_2561.method_43471("editor.garnovel_growthology." + id);
    }
}
