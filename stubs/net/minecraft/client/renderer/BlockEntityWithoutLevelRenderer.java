// Stand-in for the custom item renderer base: plain, not the real code.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
