// Stand-in for the buffer upload step: plain, not the real code; it counts draws.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static int draws;

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        draws++;
    }
}
