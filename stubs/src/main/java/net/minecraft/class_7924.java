// Stand-in for Minecraft's RegistryKeys (intermediary class_7924): the keys of the registries.
package net.minecraft;

/**
 * Only eight registry keys are defined here, while Minecraft's RegistryKeys holds a key for every
 * registry.
 */
public class class_7924 {
    /** ITEM */
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.method_29180(id("item"));
    /** ENTITY_TYPE */
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.method_29180(id("entity_type"));
    public static final class_5321<class_2378<class_1792>> ITEM = field_41197;
    public static final class_5321<class_2378<class_1299<?>>> ENTITY_TYPE = field_41266;
    public static final class_5321<class_2378<class_1320>> ATTRIBUTE = class_5321.method_29180(id("attribute"));
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = class_5321.method_29180(id("mob_effect"));
    public static final class_5321<class_2378<class_2248>> BLOCK = class_5321.method_29180(id("block"));
    public static final class_5321<class_2378<class_3917<?>>> SCREEN_HANDLER = class_5321.method_29180(id("menu"));
    /** The key of the worlds (dimensions): world keys are class_5321.method_29179(WORLD, id). */
    public static final class_5321<class_2378<class_1937>> WORLD = class_5321.method_29180(id("dimension"));
    public static final class_5321<class_2378<class_1959>> BIOME = class_5321.method_29180(id("worldgen/biome"));

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}
