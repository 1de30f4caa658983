// Stand-in for Minecraft's DrawContext (intermediary class_332): the scaled window size, a matrix stack and a
// scissor stack; every text and tooltip it is asked to draw is recorded (position after the matrices, colour,
// string) so a run can print what a screen shows. Fills, borders, textures and items draw nothing.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.joml.Vector3f;

public class class_332 {
    /** One recorded draw: kind is "text" or "tooltip"; x and y are window coordinates. */
    public record Drawn(String kind, int x, int y, int color, String text) {
        @Override
        public String toString() {
            return String.format("%s (%d,%d) #%06X %s", kind, x, y, color & 0xFFFFFF, text);
        }
    }

    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();
    private final List<Drawn> drawn = new ArrayList<>();
    private List<class_5481> deferredTooltip;
    private int deferredX;
    private int deferredY;

    public class_332(int scaledWidth, int scaledHeight) {
        this.width = scaledWidth;
        this.height = scaledHeight;
    }

    /** Everything drawn so far, in order. */
    public List<Drawn> drawn() { return drawn; }

    /** getScaledWindowWidth */
    public int method_51421() { return width; }
    /** getScaledWindowHeight */
    public int method_51443() { return height; }
    /** getMatrices */
    public class_4587 method_51448() { return matrices; }
    /** getVertexConsumers */
    public class_4597.class_4598 method_51450() { return vertexConsumers; }
    /** draw: flushes buffered drawing (nothing to flush here) */
    public void method_51452() { }
    /** draw(Runnable): runs the drawing, then flushes */
    public void method_51741(Runnable drawCallback) { drawCallback.run(); }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { }
    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) { }
    /** drawTexture */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { }
    /** drawTexture (region) */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) { }
    /** drawItem */
    public void method_51427(class_1799 item, int x, int y) { }

    /** enableScissor: window coordinates, intersected with the enclosing scissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] rect = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            rect = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(rect);
    }

    /** disableScissor */
    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    /** scissorContains */
    public boolean scissorContains(int x, int y) {
        int[] rect = scissors.peek();
        return rect == null || (x >= rect[0] && x < rect[2] && y >= rect[1] && y < rect[3]);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        record("text", textRenderer, s, centerX - textRenderer.method_1727(s) / 2, y, color, true);
    }

    /** drawTextWithShadow(Text) */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return record("text", textRenderer, text.getString(), x, y, color, true);
    }

    /** drawTextWithShadow(String) */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return record("text", textRenderer, text, x, y, color, true);
    }

    /** drawTextWithShadow(OrderedText) */
    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        return record("text", textRenderer, text.getString(), x, y, color, true);
    }

    /** drawText(Text) */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return record("text", textRenderer, text.getString(), x, y, color, shadow);
    }

    /** drawText(OrderedText) */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return record("text", textRenderer, text.getString(), x, y, color, shadow);
    }

    /** drawTooltip */
    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
        List<class_5481> lines = new ArrayList<>();
        for (class_2561 line : text) lines.add(line.method_30937());
        method_51447(textRenderer, lines, x, y);
    }

    /** drawOrderedTooltip: lines 10 px apart, to the right of and above the mouse */
    public void method_51447(class_327 textRenderer, List<? extends class_5481> text, int x, int y) {
        Vector3f at = matrices.method_23760().method_23761().transformPosition(x, y, 0, new Vector3f());
        for (int i = 0; i < text.size(); i++) {
            drawn.add(new Drawn("tooltip", Math.round(at.x) + 12, Math.round(at.y) - 12 + i * 10, 0xFFFFFF, text.get(i).getString()));
        }
    }

    /** A widget's tooltip, drawn after the screen (see drawDeferredTooltip). */
    public void deferTooltip(List<class_5481> lines, int x, int y) {
        deferredTooltip = lines;
        deferredX = x;
        deferredY = y;
    }

    public void drawDeferredTooltip(class_327 textRenderer) {
        if (deferredTooltip != null) method_51447(textRenderer, deferredTooltip, deferredX, deferredY);
        deferredTooltip = null;
    }

    /** Records a text draw that is at least partly inside the scissor; returns the x where the text ends. */
    private int record(String kind, class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int textWidth = textRenderer.method_1727(text);
        if (text.isEmpty()) return x;
        Vector3f start = matrices.method_23760().method_23761().transformPosition(x, y, 0, new Vector3f());
        Vector3f end = matrices.method_23760().method_23761().transformPosition(x + textWidth, y + 8, 0, new Vector3f());
        int[] rect = scissors.peek();
        boolean visible = rect == null || (Math.max(start.x, end.x) > rect[0] && Math.min(start.x, end.x) < rect[2]
                && Math.max(start.y, end.y) > rect[1] && Math.min(start.y, end.y) < rect[3]);
        if (visible) drawn.add(new Drawn(kind, Math.round(start.x), Math.round(start.y), color, text));
        return x + textWidth + (shadow ? 1 : 0);
    }
}
