// Stand-in for Minecraft's Selectable (intermediary class_6379): a marker for elements keyboard navigation can select.
package net.minecraft;

public interface class_6379 {
}
