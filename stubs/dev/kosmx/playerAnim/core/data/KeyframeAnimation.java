// Stand-in for PlayerAnimator's KeyframeAnimation: plain, not the real code.
package dev.kosmx.playerAnim.core.data;

import net.minecraft.resources.ResourceLocation;

/** An animation loaded from a resource: its id and the file's text. */
public record KeyframeAnimation(ResourceLocation id, String json) {
}
