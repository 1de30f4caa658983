/*
 * A base screen that keeps two groups of widgets: ones that scroll inside a vertical band, and
 * fixed ones drawn again after the clip ends. Subclasses call beginScrollableLayout, register
 * widgets through addScrolling or addFixed, and call renderScrollableChildren from their render.
 * The scroll offset is kept between 0 and maxScroll and applied by shifting each scrolling widget
 * up from the y it had when added. Widgets with no part inside the band are hidden, and clicks
 * outside the band reach only the fixed widgets.
 */
package com.garnovel.growthology.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
abstract class ScrollableTalentEditorScreen extends class_437 {
    /**
     * Base y is recorded when a widget is added, so widgets must be positioned before
     * addScrolling.
     */
    private final List<PlacedWidget> scrollingWidgets = new ArrayList<>();
    private final List<class_339> fixedWidgets = new ArrayList<>();
    private double scroll;

    protected ScrollableTalentEditorScreen(class_2561 title) {
        super(title);
    }

    /**
     * Clears only these two lists; widgets already passed to method_37063 are not removed here.
     */
    protected final void beginScrollableLayout() {
        scrollingWidgets.clear();
        fixedWidgets.clear();
    }

    protected final <T extends class_339> T addScrolling(T widget) {
        method_37063(widget);
        scrollingWidgets.add(new PlacedWidget(widget, widget.method_46427()));
        return widget;
    }

    protected final <T extends class_339> T addFixed(T widget) {
        method_37063(widget);
        fixedWidgets.add(widget);
        return widget;
    }

    protected int scrollingTop() {
        return 34;
    }

    protected int scrollingBottom() {
        return field_22790 - 36;
    }

    protected final void resetScroll() {
        scroll = 0;
    }

    /**
     * Positions are updated before anything is drawn. The labels and all children are clipped to
     * the band, then the fixed widgets are drawn again without the clip so they show outside it.
     */
    protected final void renderScrollableChildren(class_332 context, int mouseX, int mouseY, float delta, Runnable labels) {
        updateScrollingWidgets();
        context.method_44379(0, scrollingTop(), field_22789, scrollingBottom());
        labels.run();
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_44380();
        renderScrollbar(context);
        for (class_339 widget : fixedWidgets) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Outside the band, or when nothing needs scrolling, the event goes to the default
        // handling.
        if (mouseY < scrollingTop() || mouseY >= scrollingBottom() || maxScroll() <= 0) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // Each wheel step moves 20 px. Scroll 30 with verticalAmount -1 becomes 50, capped at
        // maxScroll.
        scroll = Math.max(0, Math.min(maxScroll(), scroll - verticalAmount * 20));
        updateScrollingWidgets();
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Scrolling widgets are clipped to the band, so outside it only the fixed widgets take a
        // click.
        if (mouseY >= scrollingTop() && mouseY < scrollingBottom()) {
            return super.method_25402(mouseX, mouseY, button);
        }
        for (class_339 widget : fixedWidgets) {
            if (widget.method_25402(mouseX, mouseY, button)) {
                method_25395(widget);
                return true;
            }
        }
        return false;
    }

    private void updateScrollingWidgets() {
        // Clamps again because the band height or the content may have changed since the last
        // scroll.
        scroll = Math.max(0, Math.min(maxScroll(), scroll));
        for (PlacedWidget placed : scrollingWidgets) {
            class_339 widget = placed.widget();
            widget.method_46419((int) Math.round(placed.baseY() - scroll));
            // A widget keeps field_22764 true while any part overlaps the band. Base y 300 with
            // scroll 280 and height 20 puts it at 20, and its bottom at 40 is past the top at 34.
            widget.field_22764 = widget.method_46427() + widget.method_25364() > scrollingTop()
                    && widget.method_46427() < scrollingBottom();
        }
    }

    private double maxScroll() {
        // Leaves 4 px below the lowest widget. A content bottom of 400 with a band bottom of 204
        // gives 200.
        return Math.max(0, contentBottom() - scrollingBottom() + 4.0);
    }

    private int contentBottom() {
        return scrollingWidgets.stream()
                .mapToInt(placed -> placed.baseY() + placed.widget().method_25364())
                .max()
                .orElse(scrollingBottom());
    }

    private void renderScrollbar(class_332 context) {
        double maximum = maxScroll();
        if (maximum <= 0) {
            return;
        }
        int top = scrollingTop();
        int bottom = scrollingBottom();
        int viewport = bottom - top;
        int content = Math.max(viewport, contentBottom() - top + 4);
        // The thumb is proportional to the visible share, with a 16 px minimum: viewport 170 and
        // content 340 give 170 * 170 / 340 = 85. It travels the free track as scroll goes from 0
        // to maximum.
        int thumbHeight = Math.max(16, viewport * viewport / content);
        int thumbY = top + (int) Math.round(scroll / maximum * (viewport - thumbHeight));
        context.method_25294(field_22789 - 5, top, field_22789 - 3, bottom, 0x553F4652);
        context.method_25294(field_22789 - 6, thumbY, field_22789 - 2, thumbY + thumbHeight, 0xCC9AA4B2);
    }

    @Environment(EnvType.CLIENT)
    private record PlacedWidget(class_339 widget, int baseY) {
    }
}
