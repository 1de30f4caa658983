package com.garnovel.growthology.client;

import com.garnovel.growthology.client.screen.Tr;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * Banner shown when the player's Growth Level goes up: it slides in, counts the level from old to
 * new, and fades out. Lifetime ≈3s.
 */
@Environment(EnvType.CLIENT)
public final class GrowthLevelUpOverlay {

    private static final float SLIDE = 0.40f;   // seconds to slide + grow the banner in
    /**
     * Equals SLIDE, so the count row starts as the slide-in finishes.
     */
    private static final float COUNT_START = SLIDE;
    private static final float COUNT = 0.70f;   // seconds over which the number climbs
    /**
     * Total lifetime in seconds. Once it is reached, render clears active and draws nothing.
     */
    private static final float HOLD = 3.0f;
    private static final float FADE = 0.6f;     // fade-out seconds at the end of HOLD

    private static final int GREEN = 0x7CF29A;      // headline, arrow
    private static final int GREEN_DARK = 0x0B2A14; // outline around the headline
    private static final int GLOW = 0x1E7A44;       // soft glow strip behind the title

    private static long start;
    private static int from;
    private static int to;
    /**
     * A single static banner. Each start either extends the current one or replaces it.
     */
    private static boolean active;

    private GrowthLevelUpOverlay() {}

    /** @param fromLevel the old Growth Level. @param toLevel the new Growth Level. */
    public static void start(int fromLevel, int toLevel) {
        long now = System.nanoTime();
        // A further level-up landing mid-banner climbs onward from what is on screen instead of
        // restarting from `fromLevel`, so the counter never dips back.
        if (active && seconds(now) < HOLD - FADE) {
            from = shown(seconds(now));
            // Math.max keeps the target from dropping if a lower level arrives after a higher one.
            to = Math.max(to, toLevel);
            // Elapsed time is capped at COUNT_START, which keeps the banner fully slid in and
            // gives the count its full COUNT seconds again toward the raised target.
            start = now - (long) (Math.min(seconds(now), COUNT_START) * 1e9f);
        } else {
            from = fromLevel;
            to = toLevel;
            start = now;
        }
        active = true;
        // The sound plays on every start, including merged ones.
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4757(class_3417.field_14709, 1.0f, 0.75f));
    }

    public static void render(class_332 context) {
        if (!active) return;
        class_310 client = class_310.method_1551();
        // Nothing is drawn while client.field_1690.field_1842 is set, but the clock keeps running,
        // so the banner can expire unseen.
        if (client.field_1690.field_1842) return;
        float t = seconds(System.nanoTime());
        // Expiry is noticed only here, so active stays true until the first render after HOLD.
        if (t >= HOLD) { active = false; return; }

        class_327 font = client.field_1772;
        int cx = context.method_51421() / 2;
        int y = Math.round(context.method_51443() * 0.36f);

        // This stays 1 until 2.4s, then falls linearly to 0 at 3.0s. At t=2.7 it is 0.5.
        float fade = class_3532.method_15363((HOLD - t) / FADE, 0f, 1f);       // global tail fade
        float slide = easeOut(class_3532.method_15363(t / SLIDE, 0f, 1f));     // fast-out-slow-in in

        // Glow strip behind the title — grows from the centre out and fades towards the top.
        int glowHalf = Math.round(130 * slide);
        // Ten rows, 3px high, step upward from y+14. At full fade their alpha falls from 0.26 at
        // the bottom to 0.026 at the top.
        int rows = 10;
        for (int i = 0; i < rows; i++) {
            float g = 1f - (float) i / rows;
            float a = 0.26f * g * fade;
            context.method_25294(cx - glowHalf, y + 14 - i * 3, cx + glowHalf, y + 17 - i * 3, argb(a, GLOW));
        }

        // "LEVEL UP!" headline — large and outlined, sliding in from the left.
        float headlineAlpha = slide * fade;
        int accentHalf = Math.round(110 * slide);
        context.method_25294(cx - accentHalf, y + 18, cx + accentHalf, y + 19, argb(0.9f * fade, GREEN)); // accent
        drawOutlined(context, font, class_2561.method_43470("LEVEL UP!"), cx - Math.round((1f - slide) * 80), y + 4,
                2.5f, GREEN, GREEN_DARK, headlineAlpha);

        // "Growth Level  N▲" — counts old→new over COUNT seconds.
        float countIn = class_3532.method_15363((t - COUNT_START) / 0.2f, 0f, 1f);
        // The count row fades in over 0.2s after COUNT_START. Before that, only the headline is
        // drawn.
        if (countIn <= 0f) return;
        int shown = shown(t);

        class_2561 label = class_2561.method_43470(Tr.t("Growth Level") + " ");
        class_2561 num = class_2561.method_43470(String.valueOf(shown));
        class_2561 arrow = class_2561.method_43470(" ▲");
        int labelW = font.method_27525(label);
        // Width is reserved for the final number at 1.6x scale, so the row does not shift while
        // the shown number changes.
        int numW = Math.round(font.method_1727(String.valueOf(to)) * 1.6f);
        int arrowW = font.method_27525(arrow);
        int x = cx - (labelW + numW + arrowW) / 2;
        int rowY = y + 28;
        float rowA = countIn * fade;
        context.method_27535(font, label, x, rowY + 3, argb(rowA, 0xCFEBD6));

        class_4587 m = context.method_51448();
        m.method_22903();
        m.method_46416(x + labelW, rowY, 0);
        m.method_22905(1.6f, 1.6f, 1f);
        // The number is dimmer while counting and turns white once the final level is reached.
        context.method_27535(font, num, 0, 0, argb(rowA, shown >= to ? 0xFFFFFF : 0xBFD8C6));
        m.method_22909();

        // The arrow bobs once the count settles.
        float bob = shown >= to ? (float) Math.abs(Math.sin(t * 6.0f)) * 2f : 0;
        context.method_27535(font, arrow, x + labelW + numW, Math.round(rowY + 3 - bob), argb(rowA, GREEN));
    }

    private static float seconds(long now) {
        return (now - start) / 1_000_000_000f;
    }

    /** The number the count row shows at t seconds. */
    private static int shown(float t) {
        float progress = easeOut(class_3532.method_15363((t - COUNT_START) / COUNT, 0f, 1f));
        // Counting from 3 to 7, progress=0.5 shows round(3 + 4*0.5) = 5. The result never
        // exceeds to.
        return Math.min(to, Math.round(from + (to - from) * progress));
    }

    /** Text with a 1px outline, centred horizontally on (cx, cy) and drawn at the given scale. */
    private static void drawOutlined(class_332 c, class_327 font, class_2561 text, int cx, int cy, float scale,
            int color, int outline, float alpha) {
        if (alpha < 0.02f) return;
        class_4587 m = c.method_51448();
        m.method_22903();
        m.method_46416(cx, cy, 0);
        m.method_22905(scale, scale, 1f);
        int w = font.method_27525(text);
        int o = argb(alpha, outline);
        // Four copies offset one pixel left, right, up and down form the outline, and the fill is
        // drawn over them last.
        c.method_51439(font, text, -w / 2 - 1, -4, o, false);
        c.method_51439(font, text, -w / 2 + 1, -4, o, false);
        c.method_51439(font, text, -w / 2, -5, o, false);
        c.method_51439(font, text, -w / 2, -3, o, false);
        c.method_51439(font, text, -w / 2, -4, argb(alpha, color), false);
        m.method_22909();
    }

    private static int argb(float alpha, int rgb) {
        // Clamped to the range 5 to 255, so an alpha of 0 still yields 5 rather than 0.
        int a = Math.max(5, Math.min(255, Math.round(alpha * 255f)));
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    private static float easeOut(float t) {
        float f = 1f - t;
        // A cubic ease-out, so an input of 0.5 maps to 0.875.
        return 1f - f * f * f;
    }
}
