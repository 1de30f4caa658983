// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a dropped stack in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(VanillaContent.ITEM_ENTITY, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    /** getStack */
    public class_1799 method_6983() { return stack; }

    @Override
    public class_2561 method_5477() { return stack.method_7964(); }
}
