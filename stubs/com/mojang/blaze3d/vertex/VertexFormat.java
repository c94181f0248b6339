// Stand-in for a vertex layout: plain, not the real code.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLE_FAN, QUADS }
}
