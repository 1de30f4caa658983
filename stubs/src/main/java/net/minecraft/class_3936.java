package net.minecraft;

public interface class_3936<T extends class_1703> {
}
