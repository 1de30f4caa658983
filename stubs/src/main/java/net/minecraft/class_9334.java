// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334).
package net.minecraft;

public class class_9334 {
    /** ATTRIBUTE_MODIFIERS */
    public static final class_9331<class_9285> field_49636 = class_9331.create("minecraft:attribute_modifiers");
}
