// Stand-in for Minecraft's InputUtil (intermediary class_3675): the kinds of input a key binding can use.
package net.minecraft;

public class class_3675 {
    /** Type */
    public enum class_307 {
        /** KEYSYM: a GLFW key code */
        field_1668,
        /** SCANCODE */
        field_1671,
        /** MOUSE: a mouse button */
        field_1672
    }
}
