// Stand-in for Minecraft's TextWidget (intermediary class_7842): one line of text in a box, aligned left,
// centre (default) or right, cut with "..." when too wide; not clickable.
package net.minecraft;

public class class_7842 extends class_339 {
    private final class_327 textRenderer;
    private int textColor = 0xFFFFFF;
    private float horizontalAlignment = 0.5F;

    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
        this.field_22763 = false;
    }

    /** alignLeft */
    public class_7842 method_48596() {
        horizontalAlignment = 0.0F;
        return this;
    }

    /** alignRight */
    public class_7842 method_48599() {
        horizontalAlignment = 1.0F;
        return this;
    }

    /** setTextColor */
    public class_7842 method_46438(int color) {
        textColor = color;
        return this;
    }

    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        String text = method_25369().getString();
        int room = method_25368();
        if (textRenderer.method_1727(text) > room) {
            text = textRenderer.trimToWidth(text, room - textRenderer.method_1727("...")) + "...";
        }
        int x = method_46426() + Math.round(horizontalAlignment * (room - textRenderer.method_1727(text)));
        context.method_25303(textRenderer, text, x, method_46427() + (method_25364() - textRenderer.field_2000) / 2, textColor);
    }
}
