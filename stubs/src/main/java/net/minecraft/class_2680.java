// Stand-in for Minecraft's BlockState (intermediary class_2680).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    /** getBlock */
    public class_2248 method_26204() { return block; }

    /** isIn: the block's registry entry is in the tag */
    public boolean method_26164(class_6862<class_2248> tag) {
        return class_7923.field_41175.method_47983(block).method_40220(tag);
    }
}
