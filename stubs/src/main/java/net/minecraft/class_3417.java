// Stand-in for Minecraft's SoundEvents (intermediary class_3417).
package net.minecraft;

public class class_3417 {
    /** ENTITY_PLAYER_LEVELUP */
    public static final class_3414 field_14709 = new class_3414(class_2960.method_60654("entity.player.levelup"));
}
