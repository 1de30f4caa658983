// Stand-in for Minecraft's HandledScreen (intermediary class_465): a screen for a screen handler, with its
// background panel centred; it draws the background, its widgets, then the foreground at the panel's corner.
// Closing it tells the server (the handler's sync id) and clears the screen.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected final T handler;
    protected final class_1661 playerInventory;
    protected final class_2561 playerInventoryTitle;
    /** x */
    protected int field_2776;
    /** y */
    protected int field_2800;
    /** backgroundWidth */
    protected int field_2792 = 176;
    /** backgroundHeight */
    protected int field_2779 = 166;
    /** titleX */
    protected int field_25267 = 8;
    /** titleY */
    protected int field_25268 = 6;
    /** playerInventoryTitleX */
    protected int field_25269 = 8;
    /** playerInventoryTitleY */
    protected int field_25270;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.handler = handler;
        this.playerInventory = inventory;
        this.playerInventoryTitle = class_2561.method_48321("container.inventory", "Inventory");
        this.field_25270 = field_2779 - 94;
    }

    @Override
    public T method_17577() { return handler; }

    /** init: centres the background panel */
    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(field_2776, field_2800, 0);
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }

    /** renderBackground: the screen's background, then the panel */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** drawForeground: the title and the inventory title, relative to the panel */
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        context.method_51439(field_22793, playerInventoryTitle, field_25269, field_25270, 0x404040, false);
    }

    /** drawMouseoverTooltip: the stand-in has no slots, so there is no hovered stack to describe */
    protected void method_2380(class_332 context, int x, int y) {
    }

    /** keyPressed: the widgets first, then the inventory key (E) closes the screen */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        if (field_22787 != null && field_22787.field_1690.inventoryKey.matchesKey(keyCode)) {
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25421() { return false; }

    /** close: the server is told the handler closed, the player's handler is dropped, the screen cleared */
    @Override
    public void method_25419() {
        if (field_22787.method_1562() != null) {
            field_22787.method_1562().getConnection().sendToServer(new LocalConnection.CloseScreen(handler.field_7763));
        }
        if (field_22787.field_1724 != null && field_22787.field_1724.field_7512 == handler) field_22787.field_1724.field_7512 = null;
        super.method_25419();
    }
}
