// Stand-in for Blaze3D's RenderSystem: there is no GPU, so setting the shader, its colour, blending and depth does nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_5944;

public class RenderSystem {
    public static void setShader(Supplier<class_5944> shaderSupplier) { }
    public static void setShaderColor(float red, float green, float blue, float alpha) { }
    public static void enableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableDepthTest() { }
}
