package net.minecraft;

public class class_747 implements class_3908 {
    public class_747(class_1270 baseFactory, class_2561 name) {}
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) { throw new UnsupportedOperationException(); }
}
