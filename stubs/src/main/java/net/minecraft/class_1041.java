// Stand-in for Minecraft's Window (intermediary class_1041): a GLFW window handle. A headless run has no window
// (the client's getWindow returns null), so this is only a holder.
package net.minecraft;

public class class_1041 {
    private final long handle;

    public class_1041(long handle) {
        this.handle = handle;
    }

    /** getHandle */
    public long method_4490() { return handle; }
}
