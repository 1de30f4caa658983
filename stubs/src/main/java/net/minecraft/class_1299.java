// Stand-in for Minecraft's EntityType (intermediary class_1299): a factory, a size and a base max health.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T> {
    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final float width;
    private final float height;
    /**
     * The game keeps an entity's base max health in its default attributes, not on the entity
     * type.
     */
    private final float maxHealth;

    public class_1299(BiFunction<class_1299<T>, class_1937, T> factory, float width, float height, float maxHealth) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    /** isIn */
    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return class_7923.field_41177.method_47983(this).method_40220(tag);
    }

    /** create */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.apply(this, world); }

    /** getName */
    public class_2561 method_5897() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return class_2561.method_43471(id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832());
    }

    public float width() { return width; }
    public float height() { return height; }
    public float maxHealth() { return maxHealth; }
}
