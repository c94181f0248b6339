/*
 * Draws a radial menu of the player's active binding vows and lets a left click on a ring slice
 * send a renounce request to the server. The m_7856_ override loads vow ids from the player
 * capability into activeVows, and each m_88315_ frame advances the fade and scanline timers before
 * painting the themed background, grid and drifting particles. It then hit-tests the mouse against
 * the ring, draws one slice per vow, the centre disc label and, for a hovered vow, a tooltip. The
 * click handler repeats the hover test's angle-to-index mapping, and the circle and sector helpers
 * fill vertex buffers directly with blending switched on.
 */
package net.valnolio.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.valnolio.api.IBindingVow;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaClientConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.C2SRenounceVowPacket;
import net.valnolio.registry.BindingVowRegistry;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.util.ColorUtil;
import net.valnolio.util.RenderUtil;

import org.joml.Matrix4f;

public class BindingVowRadialScreen extends Screen {

    /**
     * Vows in the order their tags are stored on the player; list position decides slice position,
     * with index 0 starting at the top and later slices following clockwise.
     */
    private final List<IBindingVow> activeVows = new ArrayList<>();
    /**
     * Inner and outer radius of the clickable ring, in GUI pixels from the screen centre;
     * RADIUS_MIN is also the radius of the centre disc.
     */
    private static final int RADIUS_MIN = 40;
    private static final int RADIUS_MAX = 120;

    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * scanLineY is derived from scanLineTimer every frame, and openDuration accumulates delta to
     * drive the fade-in alpha.
     */
    private float scanLineY = 0;
    private float scanLineTimer = 0;
    private float openDuration = 0;
    /**
     * Label and colour of the centre disc, reset at the start of every frame and overwritten while
     * a slice is hovered.
     */
    private String centerText = "Binding Vows";
    private int centerTextColor = 0xFFFFFF;

    public BindingVowRadialScreen() {
        super(Component.m_237113_("Binding Vow Manager"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Clearing first keeps the list from gaining duplicate vows if this runs again on the same
        // screen.
        activeVows.clear();
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(playerData -> {
                for (Tag t : ((IOmegaPlayerData)playerData).getBindingVows()) {
                    // Each tag's string form is looked up in the registry; ids with no registered
                    // vow are dropped, so the ring can have fewer slices than stored tags.
                    String vowId = t.m_7916_();
                    BindingVowRegistry.getVow(vowId).ifPresent(activeVows::add);
                }
            });
        }
        // Initialize particles
        initParticles();
    }

    private void initParticles() {
        // With particles disabled the list stays empty, and renderBackgroundEffects also checks
        // the same setting before touching it.
        if (!OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) return;
        particles.clear();
        int numParticles = 40;
        for (int i = 0; i < numParticles; i++) {
            particles.add(new Particle());
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        float delta = Minecraft.m_91087_().m_91297_();
        this.openDuration += delta;
        scanLineTimer += delta * 50;
        // The scan timer advances 50 per unit of delta and cycles over the screen height plus 40,
        // the span the line is drawn over.
        scanLineY = scanLineTimer % (f_96544_ + 40);
        // Fades everything in over three units of accumulated delta: openDuration 1.5 gives alpha
        // 0.5, and anything from 3 on is clamped to 1.
        float alpha = Mth.m_14036_(openDuration / 3.0f, 0f, 1f);

        renderBackgroundEffects(graphics, alpha);

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // Theme Colors
        int defaultColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get());
        ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get());
        
        // Defaults are restored each frame because a hovered slice overwrites them below and
        // nothing else would undo that.
        this.centerText = "Binding Vows";
        this.centerTextColor = defaultColor;
        IBindingVow hoveredVow = null;

        if (activeVows.isEmpty()) {
            centerText = "No Active Vows";
            centerTextColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_DARK.get());
        } else {
            // With 4 vows each slice spans 90 degrees; slice i is drawn from -90 + i*90, so slice
            // 0 covers top to right.
            float anglePerSlice = 360.0f / activeVows.size();
            float startAngle = -90.0f; // Start from top

            // Hit detection logic
            double dx = mouseX - centerX;
            double dy = mouseY - centerY;
            double dist = Math.sqrt(dx * dx + dy * dy);
            double mouseAngleRad = Math.atan2(dy, dx);
            double mouseAngleDeg = Math.toDegrees(mouseAngleRad);

            // Normalize to match the rendering start (Top is -90)
            // atan2: Right=0, Bottom=90, Left=180, Top=-90
            // Our coordinate system: Top=0, Right=90...
            // So simple conversion: (deg + 90) % 360
            mouseAngleDeg += 90;
            // atan2 plus 90 lies between -90 and 270, so a single wrap always lands in 0 to 360.
            // Example with 4 vows: mouse straight right gives 0+90 = 90, index 1; mouse up-left
            // gives -135+90 = -45, then 315, index 3.
            if (mouseAngleDeg < 0) mouseAngleDeg += 360;

            int hoveredIndex = -1;
            // Check if mouse is within the ring area
            if (dist >= RADIUS_MIN && dist <= RADIUS_MAX) {
                hoveredIndex = (int) (mouseAngleDeg / anglePerSlice);
                // An index equal to the slice count can only come from the 360 end of the range,
                // and it is folded into slice 0.
                if (hoveredIndex >= activeVows.size()) hoveredIndex = 0;
            }

            for (int i = 0; i < activeVows.size(); i++) {
                IBindingVow vow = activeVows.get(i);
                boolean isHovered = (i == hoveredIndex);
                
                // Override center text
                if (isHovered) {
                    centerText = "Renounce";
                    centerTextColor = 0xFFFF5555; // Red-ish for danger/action
                    hoveredVow = vow;
                }

                float sliceStart = startAngle + i * anglePerSlice;
                // Slices are drawn before the centre button and tooltip so those later layers
                // paint over them.
                renderSlice(graphics, centerX, centerY, sliceStart, anglePerSlice, isHovered, vow, alpha);
            }
        }

        // Center button (visual only)
        renderCenterButton(graphics, centerX, centerY, false, alpha);

        // If we have a hovered vow, draw a tooltip explaining it
        if (hoveredVow != null) {
            // Drawn after the ring and centre disc so the tooltip sits on top of both.
            renderVowTooltip(graphics, hoveredVow, mouseX, mouseY, alpha);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    private void renderVowTooltip(GuiGraphics graphics, IBindingVow vow, int mouseX, int mouseY, float alpha) {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(vow.getDisplayName());
        tooltip.add(vow.getDescription());
        tooltip.add(Component.m_237113_(""));
        // The blank line separates the vow's own name and description from the two warning lines.
        tooltip.add(Component.m_237113_("Click to BREAK this Vow!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        tooltip.add(Component.m_237113_("Warning: Severe consequences.").m_130940_(ChatFormatting.DARK_RED));

        graphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
    }

    private void renderBackgroundEffects(GuiGraphics graphics, float alpha) {
        int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SCREEN_BACKGROUND_COLOR.get()), 0.75f * alpha);
        graphics.m_280509_(0, 0, f_96543_, f_96544_, bgColor);

        // lineY runs from -20 up to 20 past f_96544_, so the line slides in from above the top
        // edge and leaves past the bottom edge. Its brightness follows a sine over that span: 0.5
        // at mid-height and 0.1 at the edges.
        float lineY = (scanLineY % (f_96544_ + 40)) - 20;
        float scanlineAlpha = (float) (Math.sin((lineY / (float)f_96544_) * Math.PI) * 0.4 + 0.1);
        int scanlineColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * scanlineAlpha);
        graphics.m_280509_(0, (int)lineY, f_96543_, (int)lineY + 1, scanlineColor);
        // A second line two pixels below at half the alpha gives the scanline a faint trailing
        // echo.
        graphics.m_280509_(0, (int)lineY + 2, f_96543_, (int)lineY + 3, ColorUtil.applyAlpha(scanlineColor, 0.5f));

        RenderUtil.drawFadedGrid(graphics, f_96543_, f_96544_, 40, ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * 0.3f));

        if (OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) {
            // Particles move once per rendered frame, not per game tick, so their speed depends on
            // frame rate.
            particles.forEach(p -> {
                p.update(f_96543_, f_96544_);
                p.render(graphics, alpha);
            });
        }
    }

    private void renderCenterButton(GuiGraphics graphics, int cx, int cy, boolean hovered, float alpha) {
        int baseColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get());
        int borderColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get());
        int color = hovered ? ColorUtil.applyAlpha(borderColor, 0.5f * alpha) : ColorUtil.applyAlpha(baseColor, 0.9f * alpha);
        int outlineColor = ColorUtil.applyAlpha(borderColor, alpha);

        // The disc is filled first and the 2-pixel outline drawn over its rim at the same radius
        // RADIUS_MIN.
        drawCircle(graphics, cx, cy, RADIUS_MIN, color);
        drawCircleOutline(graphics, cx, cy, RADIUS_MIN, outlineColor, 2f);
        
        // Scale down text if too long
        int maxTextWidth = 70; // Slightly less than diameter (80)
        float scale = 1.0f;
        int textWidth = this.f_96547_.m_92895_(centerText);
        if (textWidth > maxTextWidth) {
            // Shrinks long labels to fit the disc: a 100-pixel label gets scale 0.7, giving 70
            // pixels.
            scale = (float)maxTextWidth / textWidth;
        }

        // Apply scale for text
        graphics.m_280168_().m_85836_();
        // Translating to the centre before scaling keeps the label centred on the disc; text is
        // then drawn at (0, -4) in the scaled space, and the pop restores the pose for later
        // drawing.
        graphics.m_280168_().m_252880_(cx, cy, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1.0f);
        drawCenteredText(graphics, Component.m_237113_(centerText), 0, -4, ColorUtil.applyAlpha(centerTextColor, alpha));
        graphics.m_280168_().m_85849_();
    }

    private void renderSlice(GuiGraphics graphics, int cx, int cy, float startAngle, float angleSweep, boolean hovered, IBindingVow vow, float alpha) {
        int panelColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get());
        int borderColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get());
        int accentColor = 0xFFFF5555; // Red for renounce
        int textColorLight = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get());

        int color = ColorUtil.applyAlpha(panelColor, 0.8f * alpha);
        int outlineColor = ColorUtil.applyAlpha(borderColor, 0.5f * alpha);
        
        if (hovered) {
            color = ColorUtil.applyAlpha(accentColor, 0.4f * alpha); // Red highlight
            outlineColor = ColorUtil.applyAlpha(accentColor, 1.0f * alpha);
        }

        // The sector starts 2 pixels outside the centre disc, leaving a visible gap, although
        // hit-testing still counts from RADIUS_MIN.
        drawRadialSector(graphics, cx, cy, RADIUS_MIN + 2, RADIUS_MAX, startAngle, angleSweep, color, outlineColor);

        // Adding 90 degrees here and subtracting pi/2 below cancel out, so the label sits at the
        // slice's middle angle, 80 pixels from the centre, halfway between the two radii.
        float midAngle = (float) Math.toRadians(startAngle + angleSweep / 2.0f + 90.0f);
        // Align text with the middle of the slice
        float iconDist = (RADIUS_MIN + RADIUS_MAX) / 2.0f;
        int tx = (int) (cx + Math.cos(midAngle - Math.PI/2) * iconDist);
        int ty = (int) (cy + Math.sin(midAngle - Math.PI/2) * iconDist);

        // No Icons - Just Text
        String name = vow.getDisplayName().getString();
        // Names over 10 characters become the first 8 plus "..", so labels never exceed 10
        // characters.
        if (name.length() > 10) name = name.substring(0, 8) + "..";
        drawCenteredText(graphics, Component.m_237113_(name), tx, ty - 4, ColorUtil.applyAlpha(textColorLight, alpha));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int centerX = f_96543_ / 2;
            int centerY = f_96544_ / 2;
            
            // With no vows there is nothing to hit, so the click goes straight to the default
            // handling.
            if (activeVows.isEmpty()) return super.m_6375_(mouseX, mouseY, button);

            double dx = mouseX - centerX;
            double dy = mouseY - centerY;
            double dist = Math.sqrt(dx * dx + dy * dy);

            // Same distance and angle mapping as the hover test, so the clicked slice is the
            // highlighted one; clicks inside the centre disc or outside the ring fall through.
            if (dist >= RADIUS_MIN && dist <= RADIUS_MAX) {
                double mouseAngleRad = Math.atan2(dy, dx);
                double mouseAngleDeg = Math.toDegrees(mouseAngleRad);
                mouseAngleDeg += 90;
                if (mouseAngleDeg < 0) mouseAngleDeg += 360;

                float anglePerSlice = 360.0f / activeVows.size();
                int index = (int) (mouseAngleDeg / anglePerSlice);
                
                // Unlike the hover test, an index at or past the end is not folded back to slice
                // 0; the click simply falls through.
                if (index >= 0 && index < activeVows.size()) {
                    IBindingVow selectedVow = activeVows.get(index);
                    playSelectSound();
                    // Send Renounce Packet
                    PacketHandler.sendToServer(new C2SRenounceVowPacket(selectedVow.getVowId()));
                    this.m_7379_(); 
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void playSelectSound() {
        if (this.f_96541_ != null)
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundRegistry.UI_TECHNIQUE_CONFIRM.get(), 1.0F));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // --- Inner Helper Classes & Drawing Methods ---
    
    private class Particle {
        /**
         * Per-particle state: vy is negative so particles rise, life counts updates up to maxLife,
         * and size and alpha are recomputed from the life ratio on each update.
         */
        float x, y, vy, life, maxLife, size, initialSize, alpha;
        Particle() {
            reset();
            // reset puts the particle just below the bottom edge, so the constructor then scatters
            // y over the screen height to avoid every particle starting in one row.
            y = random.nextFloat() * f_96544_;
        }
        void reset() {
            x = random.nextFloat() * f_96543_;
            y = f_96544_ + 5;
            // Rises 0.1 to 0.4 pixels per update and lives 200 to 399 updates.
            vy = -(0.1f + random.nextFloat() * 0.3f);
            maxLife = 200 + random.nextInt(200);
            life = 0;
            initialSize = 0.5f + random.nextFloat() * 1.5f;
        }
        void update(int sW, int sH) {
            y += vy;
            // Horizontal drift follows a sine of the height, giving a gentle sway of at most 0.1
            // pixel per update.
            x += Mth.m_14031_(y / 20f) * 0.1f;
            life++;
            // A particle is respawned once it has risen fully past the top edge or outlived
            // maxLife.
            if (y < -size || life > maxLife) reset();
            // Size shrinks linearly to zero, while alpha rises and falls on a sine: at life 100 of
            // maxLife 200 the size is half its initial value and alpha is 1.
            float lifeRatio = life / maxLife;
            size = initialSize * (1.0f - lifeRatio);
            alpha = (float) Math.sin(lifeRatio * (float) Math.PI);
        }
        void render(GuiGraphics g, float globalAlpha) {
            // A particle with no size, such as one that has not been updated yet, is skipped.
            if (size <= 0) return;
            int color = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PARTICLE_COLOR.get()), globalAlpha * alpha);
            g.m_280509_((int)x, (int)y, (int)(x + size), (int)(y + size), color);
        }
    }

    private void drawCenteredText(GuiGraphics graphics, Component text, int x, int y, int color) {
        graphics.m_280653_(this.f_96547_, text, x, y, color);
    }

    private void drawCircle(GuiGraphics graphics, float x, float y, float radius, int color) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Triangle fan: one centre vertex, then 61 rim vertices from 0 to 2*pi inclusive, so the
        // last repeats the first and closes the disc.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buffer.m_252986_(matrix, x, y, 0.0F).m_193479_(color).m_5752_();
        int segments = 60;
        for (int i = 0; i <= segments; i++) {
            double angle = 2.0 * Math.PI * i / segments;
            buffer.m_252986_(matrix, x + (float)Math.cos(angle) * radius, y + (float)Math.sin(angle) * radius, 0.0F).m_193479_(color).m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    private void drawCircleOutline(GuiGraphics graphics, float x, float y, float radius, int color, float width) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172757_);
        RenderSystem.lineWidth(width);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Line strip of 61 points; the repeated end point closes the ring. Each vertex carries the
        // vector (-sin, cos), which is perpendicular to its radius.
        buffer.m_166779_(VertexFormat.Mode.LINE_STRIP, DefaultVertexFormat.f_166851_);
        int segments = 60;
        for (int i = 0; i <= segments; i++) {
            double angle = 2.0 * Math.PI * i / segments;
            buffer.m_252986_(matrix, x + (float)Math.cos(angle) * radius, y + (float)Math.sin(angle) * radius, 0.0F).m_193479_(color).m_5601_(-(float)Math.sin(angle), (float)Math.cos(angle), 0.0F).m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    private void drawRadialSector(GuiGraphics graphics, float cx, float cy, float rMin, float rMax, float startAngle, float sweepAngle, int fillColor, int borderColor) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Splits the sweep into steps of about 5 degrees: a 90-degree slice gets 18 quads, a
        // 51.4-degree slice (7 vows) gets 10, and any sweep under 10 degrees gets 1.
        int segments = (int) Math.max(1, sweepAngle / 5f);
        for (int i = 0; i < segments; i++) {
            float adjustedTheta1 = (float) Math.toRadians(startAngle + i * (sweepAngle / segments));
            float adjustedTheta2 = (float) Math.toRadians(startAngle + (i + 1) * (sweepAngle / segments));
            float x1_in = cx + (float) Math.cos(adjustedTheta1) * rMin;
            float y1_in = cy + (float) Math.sin(adjustedTheta1) * rMin;
            float x1_out = cx + (float) Math.cos(adjustedTheta1) * rMax;
            float y1_out = cy + (float) Math.sin(adjustedTheta1) * rMax;
            float x2_in = cx + (float) Math.cos(adjustedTheta2) * rMin;
            float y2_in = cy + (float) Math.sin(adjustedTheta2) * rMin;
            float x2_out = cx + (float) Math.cos(adjustedTheta2) * rMax;
            float y2_out = cy + (float) Math.sin(adjustedTheta2) * rMax;
            // Quad corners go inner, outer, outer, inner, walking the trapezoid's rim in a
            // consistent order.
            buffer.m_252986_(matrix, x1_in, y1_in, 0.0F).m_193479_(fillColor).m_5752_();
            buffer.m_252986_(matrix, x1_out, y1_out, 0.0F).m_193479_(fillColor).m_5752_();
            buffer.m_252986_(matrix, x2_out, y2_out, 0.0F).m_193479_(fillColor).m_5752_();
            buffer.m_252986_(matrix, x2_in, y2_in, 0.0F).m_193479_(fillColor).m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.lineWidth(2.0f);
        RenderSystem.setShader(GameRenderer::m_172757_);
        // The same builder is restarted in line mode after the fill has been uploaded, so fill and
        // border go out as two separate draws.
        buffer.m_166779_(VertexFormat.Mode.LINES, DefaultVertexFormat.f_166851_);
        for (int i = 0; i < segments; i++) {
            float theta1 = (float) Math.toRadians(startAngle + i * (sweepAngle / segments));
            float theta2 = (float) Math.toRadians(startAngle + (i + 1) * (sweepAngle / segments));
            float nx = (float) (Math.cos(theta2) - Math.cos(theta1));
            float ny = (float) (Math.sin(theta2) - Math.sin(theta1));
            // Each pair of vertices forms one line: one chord on the inner arc and one on the
            // outer arc per segment, both carrying the chord direction as their vector.
            buffer.m_252986_(matrix, cx + (float) Math.cos(theta1) * rMin, cy + (float) Math.sin(theta1) * rMin, 0.0F).m_193479_(borderColor).m_5601_(nx, ny, 0.0F).m_5752_();
            buffer.m_252986_(matrix, cx + (float) Math.cos(theta2) * rMin, cy + (float) Math.sin(theta2) * rMin, 0.0F).m_193479_(borderColor).m_5601_(nx, ny, 0.0F).m_5752_();
            buffer.m_252986_(matrix, cx + (float) Math.cos(theta1) * rMax, cy + (float) Math.sin(theta1) * rMax, 0.0F).m_193479_(borderColor).m_5601_(nx, ny, 0.0F).m_5752_();
            buffer.m_252986_(matrix, cx + (float) Math.cos(theta2) * rMax, cy + (float) Math.sin(theta2) * rMax, 0.0F).m_193479_(borderColor).m_5601_(nx, ny, 0.0F).m_5752_();
        }
        float radStart = (float) Math.toRadians(startAngle);
        float radEnd = (float) Math.toRadians(startAngle + sweepAngle);
        // The two straight edges at the start and end angles close the sector outline, each
        // carrying its radial direction as its vector.
        buffer.m_252986_(matrix, cx + (float) Math.cos(radStart) * rMin, cy + (float) Math.sin(radStart) * rMin, 0.0F).m_193479_(borderColor).m_5601_((float) Math.cos(radStart), (float) Math.sin(radStart), 0.0F).m_5752_();
        buffer.m_252986_(matrix, cx + (float) Math.cos(radStart) * rMax, cy + (float) Math.sin(radStart) * rMax, 0.0F).m_193479_(borderColor).m_5601_((float) Math.cos(radStart), (float) Math.sin(radStart), 0.0F).m_5752_();
        buffer.m_252986_(matrix, cx + (float) Math.cos(radEnd) * rMin, cy + (float) Math.sin(radEnd) * rMin, 0.0F).m_193479_(borderColor).m_5601_((float) Math.cos(radEnd), (float) Math.sin(radEnd), 0.0F).m_5752_();
        buffer.m_252986_(matrix, cx + (float) Math.cos(radEnd) * rMax, cy + (float) Math.sin(radEnd) * rMax, 0.0F).m_193479_(borderColor).m_5601_((float) Math.cos(radEnd), (float) Math.sin(radEnd), 0.0F).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }
}
