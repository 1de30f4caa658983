// Stand-in for Minecraft's ItemGroups (intermediary class_7706): creative tab keys.
package net.minecraft;

public class class_7706 {
    public static final class_5321<class_2378<class_1761>> REGISTRY = class_5321.method_29180(class_2960.method_60654("item_group"));
    /** INGREDIENTS */
    public static final class_5321<class_1761> field_41062 = class_5321.method_29179(REGISTRY, class_2960.method_60654("ingredients"));
}
