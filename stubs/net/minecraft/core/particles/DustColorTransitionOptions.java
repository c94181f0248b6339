// Stand-in for the game's two-colour dust particle options: plain, not the real code.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions extends DustParticleOptions {
    public DustColorTransitionOptions(Vector3f from, Vector3f to, float scale) { super(from, scale); }
}
