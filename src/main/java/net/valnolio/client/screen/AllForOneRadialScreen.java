/*
 * Shows a radial menu of the player's collected techniques and sends the chosen one to the server.
 * On setup the screen copies three things out of the player capability: the technique id list, the
 * active id and four quick-slot ids. Each frame then fades the overlay in and draws an animated
 * background, one ring slice per technique, a center button and corner labels; the center caption
 * depends on what the mouse is over. A left click inside the ring or on the center button sends a
 * SELECT packet and closes the screen. The click handler's hit test repeats the drawing code's
 * angle math, so the two must change together.
 */
package net.valnolio.client.screen;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.client.Keybinds;
import net.valnolio.config.OmegaClientConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.C2SAllForOneActionPacket;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.util.AllForOneHelper;
import net.valnolio.util.ColorUtil;
import net.valnolio.util.RenderUtil;

import org.joml.Matrix4f;

/**
 * 全知全能(All For One)技巧轮盘屏幕。
 */
public class AllForOneRadialScreen extends Screen {
    /**
     * Technique ids in slice order: index i is drawn as slice i, going clockwise from the top. The
     * list is filled only during setup, from the capability list.
     */
    private final List<Integer> techniques = new ArrayList<>();
    /**
     * Id of the technique shown as active. It decides which slice is highlighted and whether the
     * center outline uses the accent color.
     */
    private int currentTechniqueId = 0;

    /**
     * Distance band from the center, in pixels, where the mouse counts as over a slice. The center
     * button uses 40 as its radius with a strict less-than test, so the two areas never overlap.
     */
    private static final int RADIUS_MIN = 40;
    private static final int RADIUS_MAX = 120;

    // 动画效果变量
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Vertical scan-line position, kept by the frame code within 0 .. height+40.
     */
    private float scanLineY = 0;
    /**
     * Grows by delta times 50 without bound; only its remainder is used.
     */
    private float scanLineTimer = 0;
    /**
     * Total delta since opening; it drives the fade-in, which reaches full opacity at 3.
     */
    private float openDuration = 0;

    /**
     * Caption for the center button. It is rewritten on every frame before the button is drawn, so
     * this initial value only lasts until the first frame.
     */
    private String centerText = "AFO";
    private int centerTextColor = 0xFFFFFF;

    /**
     * Quick-slot technique ids copied from the capability, where 0 or less means unassigned.
     * fastSkillNames holds the matching labels in the same order.
     */
    private final int[] fastSkillSlots = new int[4];
    private final String[] fastSkillNames = new String[4];

    public AllForOneRadialScreen() {
        super(Component.m_237115_("gui.omega.afo_radial.title"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Clearing first keeps the list from doubling if setup runs again on the same screen.
        this.techniques.clear();

        // Nothing is read when the client or its player is absent; the wheel then has no slices
        // and the active id stays 0.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ListTag list = cap.getAllForOneTechniques();
                for (Tag t : list) {
                    // Only integer tags become ids and any other tag type is skipped, so the slice
                    // count can be smaller than the stored list.
                    if (t instanceof IntTag intTag) {
                        techniques.add(intTag.m_7047_());
                    }
                }
                // A non-zero original id means the stored index picks the active entry; an
                // out-of-range index leaves currentTechniqueId at its previous value. A zero id
                // falls back to 2219, the same id the center button sends.
                if (cap.getAllForOneOriginalTechniqueId() != 0) {
                    int index = cap.getAllForOneCurrentIndex();
                    if (index >= 0 && index < techniques.size()) {
                        currentTechniqueId = techniques.get(index);
                    }
                } else {
                    currentTechniqueId = 2219; // Default to AFO
                }

                fastSkillSlots[0] = cap.getAfoFastSkillSlot1();
                fastSkillSlots[1] = cap.getAfoFastSkillSlot2();
                fastSkillSlots[2] = cap.getAfoFastSkillSlot3();
                fastSkillSlots[3] = cap.getAfoFastSkillSlot4();

                // Labels are resolved once here, not per frame, so a slot changed while the screen
                // is open keeps its old label until setup runs again.
                for (int i = 0; i < 4; i++) {
                    if (fastSkillSlots[i] > 0) {
                        fastSkillNames[i] = AllForOneHelper.getTechniqueName(fastSkillSlots[i]);
                    } else {
                        fastSkillNames[i] = "Empty";
                    }
                }
            });
        }
        // Particles are built after the capability read and need the screen width and height
        // already set, since each one places itself within them.
        initParticles();
    }

    private void initParticles() {
        // With particles turned off the list is not filled; the background code checks the same
        // setting before drawing any.
        if (!OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) return;
        particles.clear();
        int numParticles = 40;
        for (int i = 0; i < numParticles; i++) particles.add(new Particle());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The same per-frame delta drives both the fade-in and the scan line.
        float delta = Minecraft.m_91087_().m_91297_();
        openDuration += delta;
        scanLineTimer += delta * 50;
        // The timer advances 50 units per unit of delta. The remainder keeps it within the screen
        // height plus 40, the span the line is drawn over.
        scanLineY = scanLineTimer % (this.f_96544_ + 40);

        // Fade-in factor: openDuration 1.5 gives 0.5. Every color drawn below is scaled by it.
        float alpha = Mth.m_14036_(openDuration / 3.0f, 0.0f, 1.0f);
        renderBackgroundEffects(graphics, alpha);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        boolean hoverCenter = isHoveringCenter(mouseX, mouseY, centerX, centerY);

        int defaultColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get());
        int accentColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get());

        // 显示当前正在使用的技巧名称
        if (currentTechniqueId == 2219) {
            this.centerText = "AFO";
            this.centerTextColor = defaultColor;
        } else {
            this.centerText = AllForOneHelper.getTechniqueName(currentTechniqueId);
            this.centerTextColor = defaultColor;
        }

        if (!techniques.isEmpty()) {
            // Each slice gets an equal share. With 6 techniques that is 60 degrees, and slice i
            // starts at -90 + 60i, measured clockwise from the right, so slice 0 starts at the
            // top.
            float anglePerSlice = 360f / techniques.size();
            float startAngle = -90f;

            double dx = mouseX - centerX;
            double dy = mouseY - centerY;
            double dist = Math.sqrt(dx * dx + dy * dy);
            double mouseAngleRad = Math.atan2(dy, dx);
            double mouseAngleDeg = Math.toDegrees(mouseAngleRad);
            // On screen coordinates, where y grows downward, atan2 gives an angle clockwise from
            // the right in -180 .. 180. Adding 90 and wrapping negatives puts 0 at the top,
            // matching the slice start. For a mouse straight up, atan2(-1, 0) = -90, which becomes
            // 0.
            mouseAngleDeg += 90;
            if (mouseAngleDeg < 0) mouseAngleDeg += 360;

            int hoveredIndex = -1;
            if (dist >= RADIUS_MIN && dist <= RADIUS_MAX) {
                // Truncating picks the slice: with 4 techniques of 90 degrees each, a mouse at 135
                // degrees gives index 1. Rounding near the top of the range can reach the list
                // size, which wraps to slice 0.
                hoveredIndex = (int) (mouseAngleDeg / anglePerSlice);
                if (hoveredIndex >= techniques.size()) hoveredIndex = 0;
            }

            for (int i = 0; i < techniques.size(); i++) {
                int techId = techniques.get(i);
                // A slice can be both selected and hovered; renderSlice then shows the selected
                // style.
                boolean isSelected = (techId == currentTechniqueId);
                boolean isHovered = (i == hoveredIndex);

                if (isHovered) {
                    this.centerText = AllForOneHelper.getTechniqueName(techId);
                    this.centerTextColor = accentColor;
                }
                float sliceStart = startAngle + (i * anglePerSlice);
                renderSlice(graphics, centerX, centerY, sliceStart, anglePerSlice, isHovered, isSelected, techId, alpha);
            }
        }

        if (hoverCenter) {
            this.centerText = "Reset (AFO)";
            this.centerTextColor = accentColor;
        }

        renderCenterButton(graphics, centerX, centerY, hoverCenter, alpha);
        renderHotkeyIndicators(graphics, alpha);

        // The parent drawing runs last, after the wheel and labels.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    private void renderHotkeyIndicators(GuiGraphics graphics, float alpha) {
        int padding = 10;
        // Assigned slots use the light theme color and empty ones the dark color, both faded with
        // the screen.
        int textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), alpha);
        int emptyColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_DARK.get()), alpha);

        String text1 = "1: " + fastSkillNames[0];
        graphics.m_280488_(this.f_96547_, text1, padding, padding, fastSkillSlots[0] > 0 ? textColor : emptyColor);

        String text2 = "2: " + fastSkillNames[1];
        // Right-hand labels are placed by their measured width so their right edge ends padding
        // pixels from the screen edge.
        graphics.m_280488_(this.f_96547_, text2, this.f_96543_ - this.f_96547_.m_92895_(text2) - padding, padding, fastSkillSlots[1] > 0 ? textColor : emptyColor);

        String text3 = "3: " + fastSkillNames[2];
        graphics.m_280488_(this.f_96547_, text3, padding, this.f_96544_ - 9 - padding, fastSkillSlots[2] > 0 ? textColor : emptyColor);

        String text4 = "4: " + fastSkillNames[3];
        graphics.m_280488_(this.f_96547_, text4, this.f_96543_ - this.f_96547_.m_92895_(text4) - padding, this.f_96544_ - 9 - padding, fastSkillSlots[3] > 0 ? textColor : emptyColor);

        String assignText = "Hold [" + Keybinds.ASSIGN_FAST_SKILL_MODIFIER.m_90863_().getString() + "] + 1-4 to assign active technique.";
        // The hint shows the modifier key's current binding, centred at the bottom. It sits 5
        // pixels up, while the lower corner labels sit 10 up.
        graphics.m_280137_(this.f_96547_, assignText, this.f_96543_ / 2, this.f_96544_ - 9 - 5, emptyColor);
    }

    private void renderBackgroundEffects(GuiGraphics graphics, float alpha) {
        // Full-screen dimming fill whose alpha factor is 0.75 times the fade.
        int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SCREEN_BACKGROUND_COLOR.get()), 0.75f * alpha);
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, bgColor);

        // This maps the scan position to -20 .. height+20, so the line enters and leaves off
        // screen. With height 240, scanLineY 20 gives 20 % 280 - 20 = 0.
        float lineY = (scanLineY % (this.f_96544_ + 40)) - 20;
        // The brightness factor follows a sine over the screen height: 0.1 at the top and bottom
        // edges, 0.5 at mid-screen. With height 240 and lineY 60, sin(pi/4)*0.4+0.1 is about 0.38.
        float scanlineAlpha = (float) (Math.sin((lineY / this.f_96544_) * Math.PI) * 0.4 + 0.1);
        int scanlineColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * scanlineAlpha);

        // The line is one pixel tall, with a second one-pixel line two pixels below at half the
        // alpha factor.
        graphics.m_280509_(0, (int) lineY, this.f_96543_, (int) lineY + 1, scanlineColor);
        graphics.m_280509_(0, (int) lineY + 2, this.f_96543_, (int) lineY + 3, ColorUtil.applyAlpha(scanlineColor, 0.5f));
        RenderUtil.drawFadedGrid(graphics, this.f_96543_, this.f_96544_, 40, ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * 0.3f));

        if (OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) {
            // Each frame advances every particle one step before drawing it, so their speed is per
            // frame.
            particles.forEach(p -> {
                p.update(this.f_96543_, this.f_96544_);
                p.render(graphics, alpha);
            });
        }
    }

    /**
     * Rising square particle. It reads the enclosing screen's random source and size, so it must
     * be created only once the screen has its dimensions.
     */
    private class Particle {
        float x, y, vy, size, alpha, life, maxLife, initialSize;

        Particle() {
            reset();
            // reset places the particle just below the bottom edge; overwriting y spreads the
            // first batch over the whole height instead of having them all rise together.
            y = random.nextFloat() * f_96544_; // Spread them out on first load
        }

        void reset() {
            x = random.nextFloat() * f_96543_;
            y = f_96544_ + 5;
            // Upward speed is 0.1 to 0.4 pixels per step; lifetime is 200 to 399 steps.
            vy = -(0.1f + random.nextFloat() * 0.3f);
            maxLife = 200 + random.nextInt(200);
            life = 0;
            initialSize = 0.5f + random.nextFloat() * 1.5f;
        }

        void update(int sW, int sH) {
            y += vy;
            // The sideways offset depends on height, so particles sway in a wave as they rise.
            x += Mth.m_14031_(y / 20f) * 0.1f;
            life++;
            // A particle is recycled once it passes above the top edge by its own size or outlives
            // its lifetime.
            if (y < -size || life > maxLife) reset();
            float lifeRatio = life / maxLife;
            // Size shrinks linearly while opacity rises then falls along a half sine. With maxLife
            // 300 and life 150 the ratio is 0.5, so size is half the initial size and alpha is 1.
            size = initialSize * (1.0f - lifeRatio);
            alpha = (float) Math.sin(lifeRatio * (float) Math.PI);
        }

        void render(GuiGraphics graphics, float globalAlpha) {
            // Nothing is drawn while size is zero or less, which covers the end of a lifetime.
            if (size <= 0) return;
            int color = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PARTICLE_COLOR.get()), globalAlpha * alpha);
            graphics.m_280509_((int) x, (int) y, (int) (x + size), (int) (y + size), color);
        }
    }

    private boolean isHoveringCenter(int mouseX, int mouseY, int centerX, int centerY) {
        double dx = mouseX - centerX;
        double dy = mouseY - centerY;
        // Comparing squared distances avoids a square root. A point exactly 40 away fails this
        // strict test and falls into the slice band instead.
        return dx * dx + dy * dy < (40 * 40);
    }

    private void renderCenterButton(GuiGraphics graphics, int cx, int cy, boolean hovered, float alpha) {
        int baseColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get());
        int borderColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get());
        int accentColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_SYMBOL_COLOR.get());

        // On hover the button is filled with the border color at half strength; otherwise it uses
        // the panel color at 0.9.
        int color = hovered ? ColorUtil.applyAlpha(borderColor, 0.5f * alpha) : ColorUtil.applyAlpha(baseColor, 0.9f * alpha);
        // The accent outline appears only when 2219 is active and the button is not hovered.
        int outlineColor = (currentTechniqueId == 2219 && !hovered) ?
                ColorUtil.applyAlpha(accentColor, alpha) :
                ColorUtil.applyAlpha(borderColor, alpha);

        // The disc is drawn in untransformed screen coordinates before the pose is pushed; only
        // the caption is translated and scaled.
        drawCircle(graphics, cx, cy, 40, color);
        drawCircleOutline(graphics, cx, cy, 40, outlineColor, 2.0f);

        int maxTextWidth = 70;
        float scale = 1.0f;
        int textWidth = this.f_96547_.m_92895_(centerText);

        // Captions wider than 70 pixels are shrunk to fit, so a 140-pixel name gets scale 0.5.
        // Shorter text stays at full size.
        if (textWidth > maxTextWidth) {
            scale = (float) maxTextWidth / (float) textWidth;
        }

        // Push, translate to the center, scale, draw at the origin, then pop. The pop must match
        // the push or the scale would carry into later drawing.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(cx, cy, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1f);

        drawCenteredText(graphics, Component.m_237113_(this.centerText), 0, -4, ColorUtil.applyAlpha(centerTextColor, alpha));

        graphics.m_280168_().m_85849_();
    }

    private void renderSlice(GuiGraphics graphics, int cx, int cy, float startAngle, float angleSweep, boolean hovered, boolean selected, int techId, float alpha) {
        int panelColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get());
        int borderColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get());
        int accentColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get());
        int textColorLight = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get());

        int color = ColorUtil.applyAlpha(panelColor, 0.8f * alpha);
        int outlineColor = ColorUtil.applyAlpha(borderColor, 0.5f * alpha);
        // Selected wins over hovered: a slice that is both gets the glow color at 0.3 fill and a
        // full-strength outline.
        if (selected) {
            color = ColorUtil.applyAlpha(accentColor, 0.3f * alpha);
            outlineColor = ColorUtil.applyAlpha(accentColor, 1.0f * alpha);
        } else if (hovered) {
            color = ColorUtil.applyAlpha(borderColor, 0.4f * alpha);
            outlineColor = ColorUtil.applyAlpha(borderColor, 1.0f * alpha);
        }
        // The fill starts at 42, two pixels outside the center button, while the hit band starts
        // at 40; both end at 120.
        drawRadialSector(graphics, cx, cy, 42, 120, startAngle, angleSweep, color, outlineColor);
        // Adding 90 degrees here and subtracting pi/2 below cancel out, so the icon sits on the
        // slice's middle angle. With 4 slices, slice 0 spans -90 to 0 and its icon lands 80 pixels
        // out at -45 degrees, up and to the right.
        float midAngle = (float) Math.toRadians(startAngle + (angleSweep / 2.0f) + 90.0f);
        float iconDist = 80.0f;
        int tx = (int) (cx + (Math.cos(midAngle - (Math.PI / 2.0)) * iconDist));
        int ty = (int) (cy + (Math.sin(midAngle - (Math.PI / 2.0)) * iconDist));

        ItemStack icon = AllForOneHelper.getTechniqueIcon(techId);
        if (!icon.m_41619_()) {
            // The item is offset by 8 on each axis toward the upper left of the computed point.
            graphics.m_280480_(icon, tx - 8, ty - 8);
        } else {
            String name = AllForOneHelper.getTechniqueName(techId);
            // Without an icon, up to the first two characters of the name are shown upper-cased; a
            // one-character name gives one.
            String initials = name.substring(0, Math.min(2, name.length())).toUpperCase();
            drawCenteredText(graphics, Component.m_237113_(initials), tx, ty - 4, ColorUtil.applyAlpha(textColorLight, alpha));
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons, and clicks outside both areas, go to the
        // parent.
        if (button == 0) {
            int centerX = this.f_96543_ / 2;
            int centerY = this.f_96544_ / 2;
            // The center is tested first: a click there sends 2219 and closes the screen.
            if (isHoveringCenter((int) mouseX, (int) mouseY, centerX, centerY)) {
                playSelectSound();
                PacketHandler.sendToServer(new C2SAllForOneActionPacket(
                        C2SAllForOneActionPacket.Action.SELECT,
                        2219));
                this.m_7379_();
                return true;
            }
            if (!techniques.isEmpty()) {
                double dx = mouseX - centerX;
                double dy = mouseY - centerY;
                double dist = Math.sqrt(dx * dx + dy * dy);

                if (dist >= RADIUS_MIN && dist <= RADIUS_MAX) {
                    // Same angle and index math as the frame code; keep both in step so a click
                    // selects the slice shown as hovered.
                    double mouseAngleRad = Math.atan2(dy, dx);
                    double mouseAngleDeg = Math.toDegrees(mouseAngleRad);
                    mouseAngleDeg += 90;
                    if (mouseAngleDeg < 0) mouseAngleDeg += 360;

                    float anglePerSlice = 360f / techniques.size();
                    int index = (int) (mouseAngleDeg / anglePerSlice);

                    // An index outside 0 .. size-1 selects nothing, and the click is passed to the
                    // parent.
                    if (index >= 0 && index < techniques.size()) {
                        int selectedId = techniques.get(index);
                        playSelectSound();
                        PacketHandler.sendToServer(new C2SAllForOneActionPacket(
                                C2SAllForOneActionPacket.Action.SELECT,
                                selectedId));
                        this.m_7379_();
                        return true;
                    }
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void playSelectSound() {
        if (f_96541_ != null) {
            // The sound plays only while the client reference is set; the packet is sent either
            // way.
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundRegistry.UI_TECHNIQUE_CONFIRM.get(), 1.0F));
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void drawCenteredText(GuiGraphics graphics, Component text, int x, int y, int color) {
        graphics.m_280653_(this.f_96547_, text, x, y, color);
    }

    private void drawCircle(GuiGraphics graphics, float x, float y, float radius, int color) {
        // Vertices are transformed by the current pose matrix, so any pose translation or scale in
        // effect applies to the shape.
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        com.mojang.blaze3d.systems.RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // A fan around the center vertex: 60 segments with an inclusive loop add 61 rim points,
        // the last equal to the first, which closes the disc.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buffer.m_252986_(matrix, x, y, 0).m_193479_(color).m_5752_();
        int segments = 60;
        for (int i = 0; i <= segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            buffer.m_252986_(matrix, x + (float) Math.cos(angle) * radius, y + (float) Math.sin(angle) * radius, 0).m_193479_(color).m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    private void drawCircleOutline(GuiGraphics graphics, float x, float y, float radius, int color, float width) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        com.mojang.blaze3d.systems.RenderSystem.setShader(GameRenderer::m_172757_);
        // Line width is render state shared with later line drawing; drawRadialSector sets its own
        // value of 2.
        com.mojang.blaze3d.systems.RenderSystem.lineWidth(width);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.LINE_STRIP, DefaultVertexFormat.f_166851_);
        int segments = 60;
        for (int i = 0; i <= segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            // The line format carries a normal per vertex; here it is the circle's tangent (-sin,
            // cos) at that point.
            buffer.m_252986_(matrix, x + (float) Math.cos(angle) * radius, y + (float) Math.sin(angle) * radius, 0).m_193479_(color).m_5601_(-(float) Math.sin(angle), (float) Math.cos(angle), 0).m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    private void drawRadialSector(GuiGraphics graphics, float cx, float cy, float rMin, float rMax, float startAngle, float sweepAngle, int fillColor, int borderColor) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        com.mojang.blaze3d.systems.RenderSystem.setShader(GameRenderer::m_172811_);
        float startRad = (float) Math.toRadians(startAngle + 90.0f);
        float endRad = (float) Math.toRadians(startAngle + sweepAngle + 90.0f);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // One quad per roughly 5 degrees, truncated, with at least 1. A 90-degree slice gets 18, a
        // single technique's 360-degree slice gets 72, and a 4-degree slice gets 1.
        int segments = (int) Math.max(1, sweepAngle / 5.0f);
        for (int i = 0; i < segments; i++) {
            // These angles are used as given, with no +90 offset; with startAngle -90 from the
            // caller, slice 0 begins straight up.
            float adjustedTheta1 = (float) Math.toRadians(startAngle + i * (sweepAngle / segments));
            float adjustedTheta2 = (float) Math.toRadians(startAngle + (i + 1) * (sweepAngle / segments));
            float x1_in = cx + (float) Math.cos(adjustedTheta1) * rMin; float y1_in = cy + (float) Math.sin(adjustedTheta1) * rMin;
            float x1_out = cx + (float) Math.cos(adjustedTheta1) * rMax; float y1_out = cy + (float) Math.sin(adjustedTheta1) * rMax;
            float x2_in = cx + (float) Math.cos(adjustedTheta2) * rMin; float y2_in = cy + (float) Math.sin(adjustedTheta2) * rMin;
            float x2_out = cx + (float) Math.cos(adjustedTheta2) * rMax; float y2_out = cy + (float) Math.sin(adjustedTheta2) * rMax;
            // Quad corners run inner, outer, outer, inner, so each quad's edges go around its
            // outline.
            buffer.m_252986_(matrix, x1_in, y1_in, 0).m_193479_(fillColor).m_5752_();
            buffer.m_252986_(matrix, x1_out, y1_out, 0).m_193479_(fillColor).m_5752_();
            buffer.m_252986_(matrix, x2_out, y2_out, 0).m_193479_(fillColor).m_5752_();
            buffer.m_252986_(matrix, x2_in, y2_in, 0).m_193479_(fillColor).m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        com.mojang.blaze3d.systems.RenderSystem.lineWidth(2.0f);
        com.mojang.blaze3d.systems.RenderSystem.setShader(GameRenderer::m_172757_);
        // The same builder is started again for the outline after the fill is uploaded; blending
        // stays enabled across both passes.
        buffer.m_166779_(VertexFormat.Mode.LINES, DefaultVertexFormat.f_166851_);
        for (int i = 0; i < segments; i++) {
            float theta1 = (float) Math.toRadians(startAngle + i * (sweepAngle / segments));
            float theta2 = (float) Math.toRadians(startAngle + (i + 1) * (sweepAngle / segments));
            // Each arc piece uses its chord direction as the line normal.
            float nx = (float) (Math.cos(theta2) - Math.cos(theta1));
            float ny = (float) (Math.sin(theta2) - Math.sin(theta1));
            // Each segment adds one inner-arc line and one outer-arc line; together the pieces
            // trace both curved edges.
            buffer.m_252986_(matrix, cx + (float) Math.cos(theta1) * rMin, cy + (float) Math.sin(theta1) * rMin, 0).m_193479_(borderColor).m_5601_(nx, ny, 0).m_5752_();
            buffer.m_252986_(matrix, cx + (float) Math.cos(theta2) * rMin, cy + (float) Math.sin(theta2) * rMin, 0).m_193479_(borderColor).m_5601_(nx, ny, 0).m_5752_();
            buffer.m_252986_(matrix, cx + (float) Math.cos(theta1) * rMax, cy + (float) Math.sin(theta1) * rMax, 0).m_193479_(borderColor).m_5601_(nx, ny, 0).m_5752_();
            buffer.m_252986_(matrix, cx + (float) Math.cos(theta2) * rMax, cy + (float) Math.sin(theta2) * rMax, 0).m_193479_(borderColor).m_5601_(nx, ny, 0).m_5752_();
        }
        // Two radial lines close the sector at its start and end angles, each with the radial
        // direction as its normal.
        float radStart = (float) Math.toRadians(startAngle);
        float radEnd = (float) Math.toRadians(startAngle + sweepAngle);
        buffer.m_252986_(matrix, cx + (float) Math.cos(radStart) * rMin, cy + (float) Math.sin(radStart) * rMin, 0).m_193479_(borderColor).m_5601_((float) Math.cos(radStart), (float) Math.sin(radStart), 0).m_5752_();
        buffer.m_252986_(matrix, cx + (float) Math.cos(radStart) * rMax, cy + (float) Math.sin(radStart) * rMax, 0).m_193479_(borderColor).m_5601_((float) Math.cos(radStart), (float) Math.sin(radStart), 0).m_5752_();
        buffer.m_252986_(matrix, cx + (float) Math.cos(radEnd) * rMin, cy + (float) Math.sin(radEnd) * rMin, 0).m_193479_(borderColor).m_5601_((float) Math.cos(radEnd), (float) Math.sin(radEnd), 0).m_5752_();
        buffer.m_252986_(matrix, cx + (float) Math.cos(radEnd) * rMax, cy + (float) Math.sin(radEnd) * rMax, 0).m_193479_(borderColor).m_5601_((float) Math.cos(radEnd), (float) Math.sin(radEnd), 0).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }
}
