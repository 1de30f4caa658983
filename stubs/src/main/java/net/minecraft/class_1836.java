// Stand-in for Minecraft's TooltipType (intermediary class_1836): basic or advanced (F3+H) tooltips.
package net.minecraft;

public interface class_1836 {
    class_1836 BASIC = () -> false;
    class_1836 ADVANCED = () -> true;

    /** Whether advanced details (ids, durability) show. */
    boolean isAdvanced();
}
