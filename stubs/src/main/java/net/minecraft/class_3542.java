package net.minecraft;

public interface class_3542 {
}
