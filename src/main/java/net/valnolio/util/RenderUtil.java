/*
 * Draws flat 2D shapes for GUI screens: hexagons (filled or outlined), a slanted four-sided box
 * with an optional border, and a grid of lines. Each method computes its corner points, sets the
 * shader and blending, sends colored vertices in a primitive mode that fits the shape, uploads
 * them and then turns blending off again. Blend and line width are global RenderSystem state, so
 * each method sets what it needs before drawing and puts it back afterwards. The bordered box
 * calls the plain box first and then draws its outline on top of the fill.
 */
package net.valnolio.util;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

public class RenderUtil {

    /**
     * Sends the call to the filled or the outline helper according to fill; both build the same
     * six corners from x, y and radius.
     */
    public static void drawHexagon(GuiGraphics graphics, float x, float y, float radius, int color, boolean fill) {
        if (fill) {
            drawFilledHexagon(graphics, x, y, radius, color);
        } else {
            drawHexagonOutline(graphics, x, y, radius, color);
        }
    }

    /**
     * Corner i sits at angle i times 60 degrees, so with radius 10 at (0,0) corner 0 is (10,0) and
     * corner 1 is about (5,8.66); corners lie on the left and right, and the top and bottom edges
     * run parallel to the x axis.
     */
    private static void drawFilledHexagon(GuiGraphics graphics, float x, float y, float radius, int color) {
        // corner points, 60 degrees apart
        float[] verticesX = new float[6];
        float[] verticesY = new float[6];
        for (int i = 0; i < 6; i++) {
            float angle = (float) (Math.PI / 3 * i);
            verticesX[i] = x + (radius * (float) Math.cos(angle));
            verticesY[i] = y + (radius * (float) Math.sin(angle));
        }

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();

        RenderSystem.setShader(GameRenderer::m_172811_);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // In TRIANGLE_FAN mode each new vertex forms a triangle with the first vertex and the one
        // before it, so center plus six corners plus the repeated first corner (eight vertices)
        // give six wedges; without the repeat the wedge between corners 5 and 0 would be missing.
        bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);

        // fan center
        bufferBuilder.m_252986_(matrix, x, y, 0).m_193479_(color).m_5752_();

        for (int i = 0; i < 6; i++) {
            bufferBuilder.m_252986_(matrix, verticesX[i], verticesY[i], 0).m_193479_(color).m_5752_();
        }

        // close the fan back at the first corner
        bufferBuilder.m_252986_(matrix, verticesX[0], verticesY[0], 0).m_193479_(color).m_5752_();

        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
    }

    private static void drawHexagonOutline(GuiGraphics graphics, float x, float y, float radius, int color) {
        // corner points, 60 degrees apart
        float[] verticesX = new float[6];
        float[] verticesY = new float[6];
        for (int i = 0; i < 6; i++) {
            float angle = (float) (Math.PI / 3 * i);
            verticesX[i] = x + (radius * (float) Math.cos(angle));
            verticesY[i] = y + (radius * (float) Math.sin(angle));
        }

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();

        RenderSystem.setShader(GameRenderer::m_172811_);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // A line strip joins each vertex to the next, so the six corners plus the repeated first
        // corner give the six edges.
        bufferBuilder.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);

        for (int i = 0; i < 6; i++) {
            bufferBuilder.m_252986_(matrix, verticesX[i], verticesY[i], 0).m_193479_(color).m_5752_();
        }
        bufferBuilder.m_252986_(matrix, verticesX[0], verticesY[0], 0).m_193479_(color).m_5752_();

        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * The fill is drawn before the border so the outline ends up on top; a borderWidth of zero or
     * less draws only the fill.
     */
    public static void drawAngledSlantedBox(GuiGraphics graphics, int x, int y, int width, int height, int slantOffset, int color, int borderColor, float borderWidth) {
        drawAngledSlantedBox(graphics, x, y, width, height, slantOffset, color);

        if (borderWidth <= 0) return;

        float x1 = x - slantOffset;
        float x2 = x + width + slantOffset;
        float x3 = x + width - slantOffset;
        float y3 = y + height;
        float x4 = x + slantOffset;
        float y4 = y + height;

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Line width is global state, so the last statement sets it back to 1.0 so that later line
        // drawing is not affected.
        RenderSystem.lineWidth(borderWidth);

        bufferBuilder.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);

        // Five vertices with the first repeated at the end close the loop into four edges.
        bufferBuilder.m_252986_(matrix, x1, y, 0).m_193479_(borderColor).m_5752_();
        bufferBuilder.m_252986_(matrix, x2, y, 0).m_193479_(borderColor).m_5752_();
        bufferBuilder.m_252986_(matrix, x3, y3, 0).m_193479_(borderColor).m_5752_();
        bufferBuilder.m_252986_(matrix, x4, y4, 0).m_193479_(borderColor).m_5752_();
        bufferBuilder.m_252986_(matrix, x1, y, 0).m_193479_(borderColor).m_5752_();

        BufferUploader.m_231202_(bufferBuilder.m_231175_());

        RenderSystem.disableBlend();

        RenderSystem.lineWidth(1.0F);
    }


    /**
     * The top edge sticks out slantOffset past both sides and the bottom edge is pulled in by the
     * same amount, giving a trapezoid wider at the top; with x=10, width=50, slantOffset=5 the top
     * runs from 5 to 65 and the bottom from 15 to 55. It keeps this shape only while slantOffset
     * is below width/2, and a negative slantOffset makes the bottom the wider edge.
     */
    public static void drawAngledSlantedBox(GuiGraphics graphics, int x, int y, int width, int height, int slantOffset, int color) {
        int topLeftX = x - slantOffset;
        int topRightX = x + width + slantOffset;
        int bottomRightX = x + width - slantOffset;
        int bottomRightY = y + height;
        int bottomLeftX = x + slantOffset;
        int bottomLeftY = y + height;

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // The four vertices go around the edge in order (top-left, top-right, bottom-right,
        // bottom-left) so the quad does not twist into a bowtie.
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        bufferBuilder.m_252986_(matrix, topLeftX, y, 0).m_193479_(color).m_5752_();
        bufferBuilder.m_252986_(matrix, topRightX, y, 0).m_193479_(color).m_5752_();
        bufferBuilder.m_252986_(matrix, bottomRightX, bottomRightY, 0).m_193479_(color).m_5752_();
        bufferBuilder.m_252986_(matrix, bottomLeftX, bottomLeftY, 0).m_193479_(color).m_5752_();

        BufferUploader.m_231202_(bufferBuilder.m_231175_());

        RenderSystem.disableBlend();
    }

    /**
     * Lines start at the origin, not at a given position, and gridSize must be positive, since at
     * zero or below the loop counter never grows. With width 100 and gridSize 25 the vertical
     * lines fall at 0, 25, 50, 75 and 100.
     */
    public static void drawFadedGrid(GuiGraphics graphics, int width, int height, int gridSize, int color) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // In DEBUG_LINES mode each pair of vertices is a separate segment, so each loop step adds
        // one full-length line.
        bufferBuilder.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);

        // vertical lines
        for (int i = 0; i <= width; i += gridSize) {
            bufferBuilder.m_252986_(matrix, i, 0, 0).m_193479_(color).m_5752_();
            bufferBuilder.m_252986_(matrix, i, height, 0).m_193479_(color).m_5752_();
        }

        // horizontal lines
        for (int i = 0; i <= height; i += gridSize) {
            bufferBuilder.m_252986_(matrix, 0, i, 0).m_193479_(color).m_5752_();
            bufferBuilder.m_252986_(matrix, width, i, 0).m_193479_(color).m_5752_();
        }

        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
    }

}
