// Stand-in mobs for Minecraft's creatures: one plain class per kind the mod tells apart
// (hostile, passive, and other living entities such as golems and the ender dragon).
package net.minecraft;

public final class Mobs {
    private Mobs() {
    }

    public static class Hostile extends class_1588 {
        public Hostile(class_1299<?> type, class_1937 world) { super(type, world); }
    }

    public static class Passive extends class_1296 {
        public Passive(class_1299<?> type, class_1937 world) { super(type, world); }
    }

    /** A living entity that is neither hostile nor passive; bosses like the dragon are monsters still. */
    public static class Other extends class_1309 {
        public Other(class_1299<?> type, class_1937 world) { super(type, world); }
    }

    public static class Monster extends class_1309 implements class_1569 {
        public Monster(class_1299<?> type, class_1937 world) { super(type, world); }
    }
}
