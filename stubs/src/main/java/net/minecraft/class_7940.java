// Stand-in for Minecraft's MultilineTextWidget (intermediary class_7940): text wrapped to a maximum width; its
// size is that of the wrapped lines (9 px each); not clickable.
package net.minecraft;

import java.util.List;

public class class_7940 extends class_339 {
    private final class_327 textRenderer;
    private int textColor = 0xFFFFFF;
    private int maxWidth = Integer.MAX_VALUE;

    public class_7940(int x, int y, class_2561 message, class_327 textRenderer) {
        super(x, y, 0, 0, message);
        this.textRenderer = textRenderer;
        this.field_22763 = false;
    }

    /** setMaxWidth */
    public class_7940 method_48984(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /** setTextColor */
    public class_7940 method_48983(int color) {
        textColor = color;
        return this;
    }

    private List<String> lines() {
        // Wraps the message's plain string, so its styling is lost, and wraps again on every size
        // query and frame; Minecraft's widget wraps the styled text and caches the lines.
        return textRenderer.wrap(method_25369().getString(), maxWidth);
    }

    @Override
    public int method_25368() {
        int width = 0;
        for (String line : lines()) width = Math.max(width, textRenderer.method_1727(line));
        return width;
    }

    @Override
    public int method_25364() {
        return lines().size() * textRenderer.field_2000;
    }

    @Override
    protected boolean inBounds(double mouseX, double mouseY) {
        return mouseX >= method_46426() && mouseY >= method_46427() && mouseX < method_46426() + method_25368() && mouseY < method_46427() + method_25364();
    }

    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        List<String> lines = lines();
        for (int i = 0; i < lines.size(); i++) {
            context.method_25303(textRenderer, lines.get(i), method_46426(), method_46427() + i * textRenderer.field_2000, textColor);
        }
    }
}
