// Stand-in for Minecraft's BlockEntity (intermediary class_2586); the stand-in blocks have none.
package net.minecraft;

public class class_2586 {
}
