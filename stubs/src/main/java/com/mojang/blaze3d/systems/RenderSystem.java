// Stand-in for Blaze3D's RenderSystem: keeps the shader and shader colour last set; blending and depth are no-ops.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_5944;

public class RenderSystem {
    private static class_5944 shader;
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};

    public static void setShader(Supplier<class_5944> shaderSupplier) { shader = shaderSupplier.get(); }
    public static class_5944 getShader() { return shader; }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static float[] getShaderColor() { return SHADER_COLOR.clone(); }
    public static void enableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableDepthTest() { }
}
