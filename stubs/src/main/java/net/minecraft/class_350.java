// Stand-in for Minecraft's EntryListWidget (intermediary class_350): entries stacked by row height in a
// scrolling box; a click goes to the entry under the mouse (which becomes focused) or grabs the scrollbar,
// dragging goes to the focused entry or moves the scrollbar, the wheel scrolls half a row per notch.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 implements class_4069 {
    protected final class_310 client;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;
    private boolean scrolling;
    private boolean dragging;
    private E focused;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.client = client;
        this.itemHeight = itemHeight;
    }

    /** addEntry */
    public int method_25321(E entry) {
        entries.add(entry);
        entry.parentList = this;
        return entries.size() - 1;
    }

    /** clearEntries */
    public void method_25339() {
        entries.clear();
        focused = null;
    }

    public List<E> entries() { return entries; }

    @Override
    public List<? extends class_364> method_25396() { return entries; }

    /** getRowWidth */
    public int method_25322() { return 220; }

    /** getRowLeft */
    public int method_25342() { return method_46426() + field_22758 / 2 - method_25322() / 2 + 2; }

    /** getRowTop */
    protected int method_25337(int index) { return method_46427() + 4 - (int) scrollAmount + index * itemHeight; }

    /** getScrollbarX */
    protected int method_25329() { return method_46426() + field_22758 / 2 + 124; }

    /** Whether a row is at least partly inside the box. */
    public boolean isRowVisible(int index) {
        int top = method_25337(index);
        return top + itemHeight >= method_46427() && top <= getBottom();
    }

    public int getBottom() { return method_46427() + field_22759; }


    public int getMaxScroll() { return Math.max(0, entries.size() * itemHeight + 4 - (field_22759 - 4)); }

    public void setScrollAmount(double amount) { scrollAmount = Math.max(0, Math.min(getMaxScroll(), amount)); }

    /** getEntryAtPosition: the entry whose row is under the mouse, if any */
    protected E getEntryAtPosition(double x, double y) {
        int half = method_25322() / 2;
        int center = method_46426() + field_22758 / 2;
        int m = (int) Math.floor(y - method_46427()) + (int) scrollAmount - 4;
        int index = m / itemHeight;
        boolean inside = x < method_25329() && x >= center - half && x <= center + half && m >= 0 && index < entries.size();
        return inside ? entries.get(index) : null;
    }

    /** getFocused (typed) */
    public E method_25336() { return focused; }

    @Override
    public class_364 method_25399() { return method_25336(); }

    @Override
    @SuppressWarnings("unchecked")
    public void method_25395(class_364 element) {
        // Focusing an entry here only moves focus, whereas Minecraft's list also selects the newly
        // focused entry and, under keyboard navigation, scrolls it into view.
        if (focused != null && focused != element) focused.method_25365(false);
        focused = (E) element;
        if (focused != null) focused.method_25365(true);
    }

    @Override
    public boolean method_25397() { return dragging; }

    @Override
    public void method_25398(boolean dragging) { this.dragging = dragging; }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseY >= method_46427() && mouseY < getBottom() && mouseX >= method_46426() && mouseX < method_46426() + field_22758;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        scrolling = button == 0 && mouseX >= method_25329() && mouseX < method_25329() + 6 && method_25405(mouseX, mouseY);
        if (!method_25405(mouseX, mouseY)) return false;
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
            E old = method_25336();
            if (old != entry && old instanceof class_4069 parent) parent.method_25395(null);
            method_25395(entry);
            method_25398(true);
            return true;
        }
        return scrolling;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (class_4069.super.method_25403(mouseX, mouseY, button, deltaX, deltaY)) return true;
        if (button != 0 || !scrolling) return false;
        int content = Math.max(1, entries.size() * itemHeight + 4);
        int thumb = Math.max(32, Math.min(field_22759 - 8, field_22759 * field_22759 / content));
        double perPixel = Math.max(1.0, getMaxScroll() / (double) Math.max(1, field_22759 - thumb));
        setScrollAmount(scrollAmount + deltaY * perPixel);
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        scrolling = false;
        return class_4069.super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        setScrollAmount(scrollAmount - verticalAmount * itemHeight / 2.0);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return class_4069.super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return class_4069.super.method_25400(chr, modifiers);
    }

    /** renderWidget: the rows inside the box, clipped to it */
    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        setScrollAmount(scrollAmount);
        E hoveredEntry = method_25405(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        // Only the rows are drawn here, with no selection highlight or scrollbar, both of which
        // Minecraft's list draws.
        context.method_44379(method_46426(), method_46427(), method_46426() + field_22758, getBottom());
        for (int i = 0; i < entries.size(); i++) {
            if (!isRowVisible(i)) continue;
            int top = method_25337(i);
            E entry = entries.get(i);
            entry.method_25343(context, i, top, method_25342(), method_25322(), itemHeight - 4, mouseX, mouseY, entry == hoveredEntry, delta);
        }
        context.method_44380();
    }

    /** Entry: one row of the list */
    public abstract static class class_351<E extends class_350.class_351<E>> implements class_364 {
        protected class_350<E> parentList;

        /** render */
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta);

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return parentList != null && parentList.getEntryAtPosition(mouseX, mouseY) == this;
        }
    }
}
