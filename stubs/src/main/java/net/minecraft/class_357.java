// Stand-in for Minecraft's SliderWidget (intermediary class_357): a value from 0 to 1 set from the mouse x on
// click and drag (4 px margins) or nudged with the arrow keys; each change calls applyValue, then updateMessage.
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** value */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    /** updateMessage */
    protected abstract void method_25346();

    /** applyValue */
    protected abstract void method_25344();

    public double getValue() { return field_22753; }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (method_46426() + 4)) / (method_25368() - 8));
    }

    private void setValue(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    @Override
    public void method_25348(double mouseX, double mouseY) { setValueFromMouse(mouseX); }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) { setValueFromMouse(mouseX); }

    /** The click sound plays on release, as for Minecraft's sliders. */
    @Override
    public void method_25357(double mouseX, double mouseY) { method_25354(); }

    @Override
    public void method_25354() {
        if (hovered || method_25370()) super.method_25354();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 262 && keyCode != 263) return false;
        setValue(field_22753 + (keyCode == 263 ? -1.0 : 1.0) / (method_25368() - 8));
        return true;
    }
}
