// Stand-in for Minecraft's Block (intermediary class_2248): one default state, no properties.
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    /** getDefaultState */
    public class_2680 method_9564() { return defaultState; }

    /** getName */
    public class_2561 method_9518() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return class_2561.method_43471(id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832());
    }
}
