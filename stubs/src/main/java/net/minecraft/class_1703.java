// Stand-in for Minecraft's ScreenHandler (intermediary class_1703).
package net.minecraft;

/**
 * Unlike the game's screen handler, this one keeps no slots or listeners.
 */
public abstract class class_1703 {
    private final class_3917<?> type;
    /** syncId */
    public final int field_7763;

    public class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    /** getType */
    public class_3917<?> method_17358() { return type; }

    /** canUse */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove */
    public abstract class_1799 method_7601(class_1657 player, int slot);
}
