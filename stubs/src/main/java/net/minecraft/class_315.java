// Stand-in for Minecraft's GameOptions (intermediary class_315): the HUD switch and the inventory key (E).
package net.minecraft;

public class class_315 {
    /** hudHidden */
    public boolean field_1842;
    /** inventoryKey */
    public final class_304 inventoryKey = new class_304("key.inventory", class_3675.class_307.field_1668, 69, "key.categories.inventory");
}
