// Stand-in for Minecraft's ClickableWidget (intermediary class_339): a positioned widget with a message that
// takes button-0 clicks when active, visible and under the mouse, and draws its message as text.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    private static final class_3414 CLICK_SOUND = new class_3414(class_2960.method_60654("ui.button.click"));
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    /** width */
    protected int field_22758;
    /** height */
    protected int field_22759;
    private int x;
    private int y;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused;
    protected boolean hovered;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public int method_46426() { return x; }
    @Override
    public int method_46427() { return y; }
    @Override
    public void method_46421(int x) { this.x = x; }
    @Override
    public void method_46419(int y) { this.y = y; }
    @Override
    public int method_25368() { return field_22758; }
    @Override
    public int method_25364() { return field_22759; }

    /** getMessage */
    public class_2561 method_25369() { return message; }
    /** setMessage */
    public void method_25355(class_2561 message) { this.message = message; }
    /** setTooltip */
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }
    public class_7919 getTooltip() { return tooltip; }

    @Override
    public void method_25365(boolean focused) { this.focused = focused; }
    @Override
    public boolean method_25370() { return focused; }
    /** isHovered (as of the last render) */
    public boolean method_49606() { return hovered; }

    /** render: hover is worked out from the bounds; a visible widget draws itself and, when hovered, its tooltip. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = context.scissorContains(mouseX, mouseY) && inBounds(mouseX, mouseY);
        renderWidget(context, mouseX, mouseY, delta);
        // Minecraft also shows the tooltip of a widget focused by keyboard navigation; in this
        // stub only hovering shows it.
        if (tooltip != null && hovered) context.deferTooltip(tooltip.lines(), mouseX, mouseY);
    }

    /** renderWidget: by default the message, centred, grey when inactive. */
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        // Minecraft's ClickableWidget leaves renderWidget abstract; this stub gives every widget a
        // default that only draws its message as centred text, with no texture or scrolling.
        class_327 font = class_310.method_1551().field_1772;
        context.method_27534(font, message, x + field_22758 / 2, y + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    protected boolean inBounds(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && inBounds(mouseX, mouseY);
    }

    protected boolean isValidClickButton(int button) { return button == 0; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && isValidClickButton(button) && inBounds(mouseX, mouseY)) {
            method_25354();
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (!isValidClickButton(button)) return false;
        method_25357(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (!isValidClickButton(button)) return false;
        method_25349(mouseX, mouseY, deltaX, deltaY);
        return true;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** onRelease */
    public void method_25357(double mouseX, double mouseY) {
    }

    /** onDrag */
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
    }

    /** playDownSound: the button click sound */
    public void method_25354() {
        class_310 client = class_310.method_1551();
        if (client != null) client.method_1483().method_4873(class_1109.method_4757(CLICK_SOUND, 1.0F, 0.25F));
    }

    /** Enter, Space and keypad Enter press a focused pressable widget. */
    protected static boolean isToggleKey(int keyCode) {
        return keyCode == 257 || keyCode == 32 || keyCode == 335;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + x + "," + y + " " + field_22758 + "x" + field_22759 + " \"" + (message == null ? "" : message.getString()) + "\"]";
    }
}
