// Stand-in for Minecraft's InventoryScreen (intermediary class_490): the player's own inventory screen (E),
// backed by a plain handler with sync id 0. The player model is not drawn.
package net.minecraft;

public class class_490 extends class_465<class_1703> {
    public class_490(class_1703 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_25267 = 97;
        field_25268 = 8;
    }

    public class_490(class_1657 player) {
        this(new PlayerHandler(), player.method_31548(), class_2561.method_48321("container.crafting", "Crafting"));
    }

    /** drawEntity: the player model (nothing is drawn) */
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float f, float mouseX, float mouseY, class_1309 entity) {
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }

    /** drawForeground: the crafting title only, as Minecraft does */
    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
    }

    /** The player's own screen handler (PlayerScreenHandler, sync id 0). */
    static final class PlayerHandler extends class_1703 {
        PlayerHandler() {
            super(null, 0);
        }

        @Override
        public boolean method_7597(class_1657 player) { return true; }

        @Override
        public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
    }
}
