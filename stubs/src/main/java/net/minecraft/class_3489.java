// Stand-in for Minecraft's ItemTags (intermediary class_3489).
package net.minecraft;

/**
 * Only three of Minecraft's item tags exist in this stub.
 */
public class class_3489 {
    /** PICKAXES */
    public static final class_6862<class_1792> field_42614 = of("pickaxes");
    /** AXES */
    public static final class_6862<class_1792> field_42612 = of("axes");
    /** SWORDS */
    public static final class_6862<class_1792> field_42611 = of("swords");

    private static class_6862<class_1792> of(String path) {
        return class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(path));
    }
}
