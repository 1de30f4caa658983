// Stand-in for Minecraft's StringVisitable (intermediary class_5348): something that can be read as a plain string.
package net.minecraft;

public interface class_5348 {
    /** The whole text as a plain string (translations resolved). */
    String getString();

    /** A plain StringVisitable holding the given string. */
    static class_5348 plain(String string) {
        return () -> string;
    }
}
