// Stand-in for Minecraft's Screen (intermediary class_437): children, drawables and selectables; init on every
// display, on resize and on clearAndInit (each followed by Fabric's ScreenEvents.AFTER_INIT); input dispatched
// to children as Minecraft's screens do; Escape closes; modifier keys as the host says they are held.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_4069, class_4068 {
    private static int heldModifiers;
    /** title */
    protected class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private final List<class_6379> selectables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() { return field_22785; }

    /** The modifier keys (GLFW_MOD_* bits) the host says are held; read by hasShiftDown and hasControlDown. */
    public static void setHeldModifiers(int modifiers) { heldModifiers = modifiers; }
    public static int getHeldModifiers() { return heldModifiers; }
    /** hasControlDown */
    public static boolean method_25441() { return (heldModifiers & 2) != 0; }
    /** hasShiftDown */
    public static boolean method_25442() { return (heldModifiers & 1) != 0; }

    /** init(client, width, height): every display, including the return from a child screen, builds the widgets anew. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
        afterInit();
    }

    /** resize: the widgets are built again for the new size */
    public void method_25410(class_310 client, int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    /** clearAndInit */
    protected void method_41843() {
        method_37067();
        method_48267();
        method_25426();
        afterInit();
    }

    private void afterInit() {
        ScreenEvents.AFTER_INIT.invoker().afterInit(field_22787, this, field_22789, field_22790);
    }

    /** init: adds the screen's widgets */
    protected void method_25426() {
    }

    /** blur: nothing keeps focus */
    protected void method_48267() {
        method_25395(null);
    }

    /** clearChildren */
    protected void method_37067() {
        children.clear();
        drawables.clear();
        selectables.clear();
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        drawables.add(drawableElement);
        return method_25429(drawableElement);
    }

    /** addSelectableChild */
    protected <T extends class_364 & class_6379> T method_25429(T child) {
        children.add(child);
        selectables.add(child);
        return child;
    }

    /** The live lists, for Fabric's Screens helper and the host. */
    public List<class_364> childrenList() { return children; }
    public List<class_4068> drawablesList() { return drawables; }
    public List<class_6379> selectablesList() { return selectables; }

    /** render: the background, then every drawable in the order added */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderWithTooltip: render, then the tooltip of the hovered widget */
    public void renderWithTooltip(class_332 context, int mouseX, int mouseY, float delta) {
        method_25394(context, mouseX, mouseY, delta);
        context.drawDeferredTooltip(field_22793);
    }

    /** renderBackground: the stand-in draws no background */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() { return true; }

    /** shouldCloseOnEsc */
    public boolean method_25422() { return true; }

    /** tick */
    public void method_25393() {
    }

    /** removed: the screen is no longer shown */
    public void method_25432() {
    }

    @Override
    public List<? extends class_364> method_25396() { return children; }

    @Override
    public class_364 method_25399() { return focused; }

    /** setFocused(Element): the old child loses focus, the new one gains it */
    @Override
    public void method_25395(class_364 element) {
        if (focused != null) focused.method_25365(false);
        if (element != null) element.method_25365(true);
        focused = element;
    }

    @Override
    public boolean method_25397() { return dragging; }

    @Override
    public void method_25398(boolean dragging) { this.dragging = dragging; }

    /** keyPressed: Escape closes (when allowed), then the focused child, then Tab moves the focus */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        if (class_4069.super.method_25404(keyCode, scanCode, modifiers)) return true;
        if (keyCode == 258) return moveFocus((modifiers & 1) != 0 ? -1 : 1);
        return false;
    }

    /** Focus goes to the next (or previous) active, visible widget child, wrapping around. */
    private boolean moveFocus(int direction) {
        List<class_339> candidates = new ArrayList<>();
        for (class_364 child : children) {
            if (child instanceof class_339 widget && widget.field_22763 && widget.field_22764) candidates.add(widget);
        }
        if (candidates.isEmpty()) return false;
        int index = focused instanceof class_339 widget ? candidates.indexOf(widget) : -1;
        int next = index < 0 ? (direction > 0 ? 0 : candidates.size() - 1) : Math.floorMod(index + direction, candidates.size());
        method_25395(candidates.get(next));
        return true;
    }
}
