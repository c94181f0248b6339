// Stand-in for the overlay (hurt/flash) texture coordinates: plain, not the real code.
// A packed overlay is u | v << 16, with u in 0..15 (white flash) and v 1 for the red hurt tint.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = m_118093_(0, m_118096_(false));

    public static int m_118088_(float u) {
        return (int) (Math.max(0.0F, Math.min(1.0F, u)) * 15.0F);
    }

    public static int m_118096_(boolean hurt) {
        return hurt ? 1 : 0;
    }

    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }
}
