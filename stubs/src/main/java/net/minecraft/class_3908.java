// Stand-in for Minecraft's NamedScreenHandlerFactory (intermediary class_3908).
package net.minecraft;

public interface class_3908 extends class_1270 {
    /** getDisplayName */
    class_2561 method_5476();
}
