package net.minecraft;

public abstract class class_1703 {
    public class_1703(class_3917<?> type, int syncId) {}
    public abstract boolean method_7597(class_1657 player);
    public abstract class_1799 method_7601(class_1657 player, int slot);
}
