// Stand-in for the render state calls: plain, not the real code; they change nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    public static void setShader(Supplier<ShaderInstance> shader) {}

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void depthMask(boolean mask) {}

    public static void lineWidth(float width) {}

    public static void setShaderColor(float r, float g, float b, float a) {}
}
