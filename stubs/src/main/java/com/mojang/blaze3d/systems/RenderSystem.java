package com.mojang.blaze3d.systems;

import net.minecraft.class_5944;
import java.util.function.*;

public class RenderSystem {
    public static void setShader(Supplier<class_5944> shaderSupplier) { throw new UnsupportedOperationException(); }
    public static void setShaderColor(float red, float green, float blue, float alpha) { throw new UnsupportedOperationException(); }
    public static void enableBlend() { throw new UnsupportedOperationException(); }
    public static void defaultBlendFunc() { throw new UnsupportedOperationException(); }
    public static void enableDepthTest() { throw new UnsupportedOperationException(); }
}
