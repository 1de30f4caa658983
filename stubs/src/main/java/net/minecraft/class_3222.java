package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public MinecraftServer field_13995;
    public class_3218 method_51469() { throw new UnsupportedOperationException(); }
}
