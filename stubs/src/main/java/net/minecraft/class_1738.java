// Stand-in for Minecraft's ArmorItem (intermediary class_1738): an item worn in one armor slot.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final class_1304 slot;

    public class_1738(class_1304 slot, class_1792.class_1793 settings) {
        super(settings);
        this.slot = slot;
    }

    /** getSlotType */
    public class_1304 method_7685() { return slot; }
}
