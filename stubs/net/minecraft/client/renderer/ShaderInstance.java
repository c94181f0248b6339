// Stand-in for a shader program: plain, not the real code.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
