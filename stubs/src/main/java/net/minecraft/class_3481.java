// Stand-in for Minecraft's BlockTags (intermediary class_3481).
package net.minecraft;

/**
 * Only four of Minecraft's block tags exist in this stub.
 */
public class class_3481 {
    /** LOGS */
    public static final class_6862<class_2248> field_15475 = of("logs");
    public static final class_6862<class_2248> PICKAXE_MINEABLE = of("mineable/pickaxe");
    public static final class_6862<class_2248> AXE_MINEABLE = of("mineable/axe");
    public static final class_6862<class_2248> SHOVEL_MINEABLE = of("mineable/shovel");

    private static class_6862<class_2248> of(String path) {
        return class_6862.method_40092(class_7924.BLOCK, class_2960.method_60654(path));
    }
}
