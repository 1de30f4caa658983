// Stand-in for Minecraft's ClientWorld (intermediary class_638).
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> registryKey, long seed) {
        super(true, registryKey, VanillaContent.registryManager(), seed);
    }
}
