// Stand-in for Minecraft's Widget (intermediary class_8021): something with a position and a size.
package net.minecraft;

public interface class_8021 {
    /** setX */
    void method_46421(int x);

    /** setY */
    void method_46419(int y);

    /** getX */
    int method_46426();

    /** getY */
    int method_46427();

    /** getWidth */
    int method_25368();

    /** getHeight */
    int method_25364();

    /** setPosition */
    default void method_48229(int x, int y) {
        method_46421(x);
        method_46419(y);
    }
}
