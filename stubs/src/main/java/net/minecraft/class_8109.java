// Stand-in for Minecraft's DamageSources (intermediary class_8109).
package net.minecraft;

/**
 * Each call builds a new source, where Minecraft reuses one each for magic and generic.
 */
public class class_8109 {
    /** magic */
    public class_1282 method_48831() { return new class_1282("magic", null); }
    /** generic */
    public class_1282 method_48830() { return new class_1282("generic", null); }
    /** playerAttack */
    public class_1282 method_48802(class_1657 attacker) { return new class_1282("player", attacker); }
    /** mobAttack */
    public class_1282 method_48812(class_1309 attacker) { return new class_1282("mob", attacker); }
}
