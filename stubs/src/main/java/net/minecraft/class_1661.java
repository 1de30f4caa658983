// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots, 4 armor, 1 offhand.
package net.minecraft;

public class class_1661 {
    public static final int MAIN_SIZE = 36;
    public final class_1657 field_7546;
    private final class_1799[] slots = new class_1799[41];
    /** selectedSlot */
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        java.util.Arrays.fill(slots, class_1799.field_8037);
    }

    /** size */
    public int method_5439() { return slots.length; }
    /** getStack */
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : class_1799.field_8037; }
    /** setStack */
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack == null ? class_1799.field_8037 : stack; }
    /** getMainHandStack */
    public class_1799 method_7391() { return method_5438(field_7545); }

    /** insertStack: into the selected slot when empty, else the first empty main slot */
    public boolean method_7394(class_1799 stack) {
        if (slots[field_7545].method_7960()) {
            slots[field_7545] = stack;
            return true;
        }
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }

    /** The slot index that holds an equipment slot's stack. */
    public static int slotIndex(class_1661 inventory, class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.field_7545;
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
            case field_6171 -> 40;
            default -> -1;
        };
    }
}
