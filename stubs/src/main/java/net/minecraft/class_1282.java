// Stand-in for Minecraft's DamageSource (intermediary class_1282): a named kind and an attacker.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    /** getAttacker */
    public class_1297 method_5529() { return attacker; }
    /** getName */
    public String method_5525() { return name; }
}
