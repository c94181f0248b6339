// Stand-in for a vertex sink: plain, not the real code.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f m, float x, float y, float z);

    VertexConsumer m_6122_(int r, int g, int b, int a);

    void m_5752_();

    /** The normal; the line shader reads a line's direction from it. Nothing is drawn here. */
    default VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    default VertexConsumer m_193479_(int argb) {
        return m_6122_(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }
}
