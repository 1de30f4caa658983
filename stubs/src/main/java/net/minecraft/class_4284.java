// Stand-in for Minecraft's DataFixTypes (intermediary class_4284): which data-fix schema saved data uses (unused here).
package net.minecraft;

public enum class_4284 {
    SAVED_DATA_COMMAND_STORAGE,
    LEVEL,
    PLAYER;
}
