// Stand-in for Minecraft's DebugHud (intermediary class_340): shown or not (F3 toggles it).
package net.minecraft;

public class class_340 {
    private boolean shown;

    /** shouldShowDebugHud */
    public boolean method_53536() { return shown; }
    /** Shows or hides it. */
    public void toggle() { shown = !shown; }
}
