// Stand-in for Minecraft's RenderLayer (intermediary class_1921): a named layer.
package net.minecraft;

public abstract class class_1921 {
    private static final class_1921 GUI = new class_1921("gui") { };
    private final String name;

    protected class_1921(String name) {
        this.name = name;
    }

    /** getGui */
    public static class_1921 method_51784() { return GUI; }

    @Override
    public String toString() { return "RenderLayer[" + name + "]"; }
}
