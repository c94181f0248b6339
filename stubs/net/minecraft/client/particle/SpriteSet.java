// Stand-in for a particle's sprite set: plain, not the real code; particles are not drawn.
package net.minecraft.client.particle;

public interface SpriteSet {
}
