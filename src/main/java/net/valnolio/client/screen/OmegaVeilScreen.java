/*
 * Shows a configuration panel for the entity held by an OmegaVeilMenu, where the user toggles
 * three blocking flags, picks one blocked technique id, and sends them to the server in a
 * C2SUpdateVeilSettingsPacket. The constructor builds the technique list and finds the index of
 * the entity's current technique, and m_7856_ lays out the widgets around a centred 220x180 panel.
 * Each pass through m_88315_ first advances the shared animation state (fade progress, panel
 * slide, scan line, particles) and then draws. The nested widget classes read openCloseProgress
 * for their alpha. m_7379_ only starts a fade-out, and updateAnimation calls the superclass close
 * once the fade reaches zero.
 */
package net.valnolio.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.valnolio.config.OmegaClientConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.C2SUpdateVeilSettingsPacket;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.util.AllForOneHelper;
import net.valnolio.util.ColorUtil;
import net.valnolio.util.RenderUtil;
import net.valnolio.util.SmoothChasingValue;
import net.valnolio.world.inventory.OmegaVeilMenu;

import org.jetbrains.annotations.NotNull;

public class OmegaVeilScreen extends AbstractContainerScreen<OmegaVeilMenu> {

    private static final int PANEL_WIDTH = 220;
    private static final int PANEL_HEIGHT = 180;
    private static final int SLANT = 20;
    /**
     * Progress moves by delta / FADE_DURATION per pass, so a delta of 0.05 changes it by 0.2 and a
     * full fade takes five passes.
     */
    private static final float FADE_DURATION = 0.25f;

    private StyledCheckbox blockSorcerers;
    private StyledCheckbox blockSpirits;
    private StyledCheckbox blockCurseUsers;

    /**
     * Holds the id that is sent to the server, with -1 meaning none; cycleTech keeps it in step
     * with currentTechIndex.
     */
    private int blockedTechId;
    private Button techButton;
    /**
     * Filled with -1 followed by 1 to 43, giving 44 entries, where index 0 is the "none" choice.
     */
    private List<Integer> availableTechniques;
    private int currentTechIndex = 0;

    /**
     * Stays within 0 to 1 through the clamping in updateAnimation; the nested widget classes also
     * read it for their alpha and hover checks.
     */
    private float openCloseProgress = 0f;
    private boolean isClosing = false;
    private final SmoothChasingValue panelSlide = new SmoothChasingValue().start(0f).withSpeed(0.25f);

    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();

    private float scanLineY = 0;
    private float scanLineTimer = 0;
    /**
     * Set in m_7856_ as f_96544_ / 360, so a value of 720 gives 2.0; it scales the grid spacing
     * and the particle size.
     */
    private float uiScale = 1.0f;

    public OmegaVeilScreen(OmegaVeilMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 240;
        this.f_97727_ = 180;
        // Read before the list is built so the loop below can find its position.
        this.blockedTechId = menu.entity.getBlockedTechnique();

        // -1 stands for "no technique blocked"
        availableTechniques = new ArrayList<>();
        availableTechniques.add(-1);
        for (int i = 1; i <= 43; i++) {
            availableTechniques.add(i);
        }

        // If the entity's id is not in the list, for example 0, the index stays 0 while
        // blockedTechId keeps that id until the first cycle.
        for (int i = 0; i < availableTechniques.size(); i++) {
            if (availableTechniques.get(i) == blockedTechId) {
                currentTechIndex = i;
                break;
            }
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // For example, f_96544_ = 270 gives a uiScale of 0.75.
        this.uiScale = this.f_96544_ / 360f;
        initParticles();
        // Restarting at 0 here means every call to m_7856_ replays the slide-in.
        this.panelSlide.start(0f).target(1f);

        // With f_96543_ = 480 and f_96544_ = 270, the panel origin is (130, 45), so the first
        // checkbox sits at (145, 75).
        int startX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int startY = (this.f_96544_ - PANEL_HEIGHT) / 2;
        int contentX = startX + 15;

        // Each checkbox starts from the entity's stored flag; sendPacket reads their states only
        // when it is pressed.
        this.blockSpirits = this.m_142416_(new StyledCheckbox(contentX, startY + 30, 150, 20, Component.m_237113_("Block Cursed Spirits"), this.f_97732_.entity.isBlockSpirits(), this));
        this.blockCurseUsers = this.m_142416_(new StyledCheckbox(contentX, startY + 55, 150, 20, Component.m_237113_("Block Curse Users"), this.f_97732_.entity.isBlockCurseUsers(), this));
        this.blockSorcerers = this.m_142416_(new StyledCheckbox(contentX, startY + 80, 150, 20, Component.m_237113_("Block Sorcerers"), this.f_97732_.entity.isBlockSorcerers(), this));

        this.m_142416_(new OmegaStyledButton(contentX, startY + 110, 20, 20, Component.m_237113_("<"), b -> cycleTech(-1), this));
        // Its press action does nothing; it serves as the label that cycleTech rewrites.
        this.techButton = this.m_142416_(new OmegaStyledButton(contentX + 25, startY + 110, 140, 20, getTechName(), b -> {}, this));
        this.m_142416_(new OmegaStyledButton(contentX + 170, startY + 110, 20, 20, Component.m_237113_(">"), b -> cycleTech(1), this));

        this.m_142416_(new OmegaStyledButton(startX + 20, startY + 145, 90, 20, Component.m_237113_("Update"), b -> sendPacket(false), this));
        // The packet with the destroy flag goes out before m_7379_ starts the fade-out.
        this.m_142416_(new OmegaStyledButton(startX + 115, startY + 145, 85, 20, Component.m_237113_("Dispell").m_130940_(ChatFormatting.RED), b -> { sendPacket(true); this.m_7379_(); }, this));
    }

    private void initParticles() {
        // When the option is off, the list is left untouched, and updateAnimation and
        // renderBackgroundEffects skip it as well.
        if (!OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) return;
        particles.clear();
        int numParticles = 40;
        for (int i = 0; i < numParticles; i++) {
            particles.add(new Particle());
        }
    }

    private void updateAnimation(float delta) {
        panelSlide.tick(delta);

        // scanLineTimer grows without bound and the modulo wraps it: with f_96544_ = 270 the
        // period is 310, so a timer of 350 gives 40.
        scanLineTimer += delta * 50;
        // The range is [0, height + 40); renderBackgroundEffects shifts it into [-20, height + 20).
        scanLineY = scanLineTimer % (this.f_96544_ + 40);

        if (OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) {
            particles.forEach(particle -> particle.update(this.f_96543_, this.f_96544_));
        }

        // The fade runs down while closing, and the superclass close runs only once progress is
        // clamped to exactly 0.
        if (isClosing) {
            openCloseProgress = Math.max(0f, openCloseProgress - delta / FADE_DURATION);
            // the screen really closes once the fade-out has finished
            if (openCloseProgress == 0f) {
                super.m_7379_();
            }
        } else {
            openCloseProgress = Math.min(1f, openCloseProgress + delta / FADE_DURATION);
        }
    }

    @Override
    public void m_7379_() {
        // The guard stops a second call, such as Dispell followed by another close, from replaying
        // the sound or restarting the fade.
        if (!this.isClosing) {
            playSound(SoundRegistry.UI_TECHNIQUE_CANCEL.get());
            this.isClosing = true;
            this.panelSlide.target(0f);
        }
    }

    private void cycleTech(int dir) {
        playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
        currentTechIndex += dir;
        // These lines wrap around the list: +1 from index 43 goes to 0 (none), and -1 from 0 goes
        // to index 43 (id 43).
        if (currentTechIndex >= availableTechniques.size()) currentTechIndex = 0;
        if (currentTechIndex < 0) currentTechIndex = availableTechniques.size() - 1;
        blockedTechId = availableTechniques.get(currentTechIndex);
        techButton.m_93666_(getTechName());
    }

    private Component getTechName() {
        if (blockedTechId == -1) return Component.m_237113_("Block: None");
        return Component.m_237113_("Block: " + AllForOneHelper.getTechniqueName(blockedTechId));
    }

    private void sendPacket(boolean destroy) {
        playSound(SoundRegistry.UI_TECHNIQUE_CONFIRM.get());
        // The three flags go in the order sorcerers, spirits, curse users, which differs from
        // their on-screen order; the first argument is the entity's m_19879_ value.
        PacketHandler.sendToServer(new C2SUpdateVeilSettingsPacket(
                this.f_97732_.entity.m_19879_(),
                blockSorcerers.m_93840_(), blockSpirits.m_93840_(), blockCurseUsers.m_93840_(),
                blockedTechId, destroy
        ));
    }

    private void renderBackgroundEffects(GuiGraphics graphics, float alpha) {
        int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SCREEN_BACKGROUND_COLOR.get()), 0.75f * alpha);
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, bgColor);

        // The result lies in [-20, f_96544_ + 20). The sine gives 0.5 at mid-height and 0.1 at the
        // edges, and dips slightly below 0.1 above the top: with a height of 270, lineY = -20
        // gives about 0.008.
        float lineY = scanLineY % (this.f_96544_ + 40) - 20;
        float scanlineAlpha = (float) (0.1 + 0.4 * Math.sin(lineY / this.f_96544_ * Math.PI));
        int scanlineColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * scanlineAlpha);
        // Draws a one-pixel line plus a fainter one two pixels below it, at half the alpha.
        graphics.m_280509_(0, (int) lineY, this.f_96543_, (int)lineY + 1, scanlineColor);
        graphics.m_280509_(0, (int) lineY + 2, this.f_96543_, (int)lineY + 3, ColorUtil.applyAlpha(scanlineColor, 0.5f));

        // The grid spacing follows uiScale, so a scale of 2 gives 64-pixel cells.
        RenderUtil.drawFadedGrid(graphics, this.f_96543_, this.f_96544_, (int)(32*uiScale), ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * 0.3f));

        if (OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) {
            particles.forEach(p -> p.render(graphics, alpha));
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The animation advances exactly once per frame, before any alpha is computed, so the
        // deferred close also happens from here.
        updateAnimation(Minecraft.m_91087_().m_91297_());
        float globalAlpha = easeOutCubic(openCloseProgress);
        // The background comes first so the tinted overlay and effects sit on top of it.
        this.m_280273_(graphics);
        renderBackgroundEffects(graphics, globalAlpha);
        // The superclass pass runs after the effects, so the panel and widgets draw above them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        float globalAlpha = easeOutCubic(openCloseProgress);
        // Skips the panel once it is practically invisible.
        if (globalAlpha < 0.01f) return;

        // the panel slides in from the left
        float slide = easeOutCubic(panelSlide.get());
        int startX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int startY = (this.f_96544_ - PANEL_HEIGHT) / 2;
        // Slides from startX - PANEL_WIDTH - 20 at slide 0 to startX at slide 1; with startX = 130
        // it starts at -110. Only the panel moves, and the widgets keep their positions from
        // m_7856_.
        int animatedX = (int) Mth.m_14179_(slide, startX - PANEL_WIDTH - 20, startX);

        int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get()), globalAlpha);
        int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), globalAlpha);

        RenderUtil.drawAngledSlantedBox(graphics, animatedX, startY, PANEL_WIDTH, PANEL_HEIGHT, SLANT, bgColor, borderColor, 1.2f);
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        float globalAlpha = easeOutCubic(openCloseProgress);
        int titleColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TITLE_COLOR.get()), globalAlpha);
        // 120 is half of the 240 set on f_97726_ in the constructor.
        graphics.m_280137_(this.f_96547_, "Veil Configuration", 120, 10, titleColor);
    }

    private void playSound(SoundEvent sound) {
        // Does nothing when f_96541_ is null.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(sound, 1.0f));
        }
    }

    private float easeOutCubic(float t) {
        // Expects t in [0, 1]; for example t = 0.5 gives 1 - 0.125 = 0.875, so the early part of a
        // fade changes fastest.
        return 1 - (float) Math.pow(1 - t, 3);
    }

    /**
     * An inner class rather than a static one, because it uses the screen's random, f_96543_,
     * f_96544_ and uiScale.
     */
    private class Particle {
        float x, y, vy, life, maxLife, size, initialSize, alpha;

        Particle() {
            reset();
            // Overrides the below-screen start that reset sets, so the first batch is spread over
            // the full height instead of all rising from the bottom.
            y = random.nextFloat() * f_96544_;
        }

        void reset() {
            x = random.nextFloat() * f_96543_;
            y = f_96544_ + 5;
            // Rises by between 0.1 and 0.4 pixels per update.
            vy = -(0.1f + random.nextFloat() * 0.3f);
            // Lives for 200 to 399 updates.
            maxLife = 200 + random.nextInt(200);
            life = 0;
            initialSize = 0.5f + random.nextFloat() * 1.5f;
        }

        void update(int screenWidth, int screenHeight) {
            y += vy;
            x += Mth.m_14031_(y / 20f) * 0.1f;
            life++;
            // Uses the size left by the previous update, which is 0 on a particle's first update,
            // so the off-top test is then just y < 0.
            if (y < -size || life > maxLife) reset();
            // Both operands are floats, so life 100 of 200 gives 0.5: half the initial size and an
            // alpha of sin(π/2) = 1.
            float lifeRatio = life / maxLife;
            size = initialSize * (1.0f - lifeRatio);
            alpha = (float) Math.sin(lifeRatio * (float) Math.PI);
        }

        void render(GuiGraphics g, float globalAlpha) {
            // Size is 0 before the first update and again at the end of a particle's life.
            if (size <= 0) return;
            int color = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PARTICLE_COLOR.get()), globalAlpha * alpha);
            // Draws a square of side size * uiScale; the int casts truncate, so a 1.5-pixel
            // particle covers 1 or 2 pixels depending on x.
            g.m_280509_((int) x, (int) y, (int) (x + size * uiScale), (int) (y + size * uiScale), color);
        }
    }

    private static class StyledCheckbox extends Checkbox {
        /**
         * The class is static, so the screen is passed in to reach its private playSound,
         * easeOutCubic and openCloseProgress.
         */
        private final OmegaVeilScreen screen;
        private boolean wasHovered = false;

        public StyledCheckbox(int x, int y, int w, int h, Component msg, boolean sel, OmegaVeilScreen screen) {
            super(x, y, w, h, msg, sel); this.screen = screen;
        }

        @Override
        public void m_5691_() {
            super.m_5691_();
            // Plays the select sound after the superclass handling.
            screen.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
        }

        @Override
        public void m_7435_(SoundManager handler) {}

        @Override
        public void m_87963_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            handleHoverSound();
            float alpha = screen.easeOutCubic(screen.openCloseProgress);
            // The hover sound is tracked above even when drawing is skipped.
            if (alpha <= 0.0f) return;

            int boxSize = 14;
            int boxX = this.m_252754_();
            // Centres the 14-pixel box vertically, so a height of 20 gives an offset of 3.
            int boxY = this.m_252907_() + (this.f_93619_ - boxSize) / 2;

            int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get()), alpha);
            int borderColor = ColorUtil.applyAlpha(this.m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get()), alpha);

            RenderUtil.drawAngledSlantedBox(graphics, boxX, boxY, boxSize, boxSize, 2, bgColor, borderColor, 1.0f);

            if (this.m_93840_()) {
                int checkColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get()), alpha);
                // Fills an 8x8 square inset 3 pixels on every side.
                graphics.m_280509_(boxX + 3, boxY + 3, boxX + boxSize - 3, boxY + boxSize - 3, checkColor);
            }

            int textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), alpha);
            graphics.m_280430_(Minecraft.m_91087_().f_91062_, this.m_6035_(), boxX + boxSize + 6, boxY + 3, textColor);
        }

        private void handleHoverSound() {
            // The sound plays only on the frame hover begins, when f_93623_ is true and the fade
            // is above 0.95, so it stays silent while the panel animates in.
            boolean isCurrentlyHovered = this.m_198029_() && this.f_93623_ && screen.openCloseProgress > 0.95f;
            if (isCurrentlyHovered && !wasHovered) {
                screen.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            }
            wasHovered = isCurrentlyHovered;
        }
    }

    private static class OmegaStyledButton extends Button {
        private final OmegaVeilScreen screen;
        /**
         * Eases toward 1.05 while hovered and back toward 1.0 otherwise.
         */
        private final SmoothChasingValue hoverScale = new SmoothChasingValue().start(1f).withSpeed(0.4f);
        private boolean wasHovered = false;

        public OmegaStyledButton(int x, int y, int w, int h, Component msg, OnPress p, OmegaVeilScreen screen) {
            super(x, y, w, h, msg, p, f_252438_); this.screen = screen;
        }

        @Override
        public void m_7435_(SoundManager handler) {}

        @Override
        public void m_87963_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            handleHoverSound();
            // Ticked from render with the m_91297_ value, so it advances once per frame.
            hoverScale.target(m_198029_() && f_93623_ ? 1.05f : 1.0f).tick(Minecraft.m_91087_().m_91297_());
            float alpha = screen.easeOutCubic(screen.openCloseProgress);
            if (alpha < 0.05f) return;

            // scale around the button's centre
            float scale = hoverScale.get();
            graphics.m_280168_().m_85836_();
            // These steps move to the button's centre, scale, then move back by half the size, so
            // the box drawn at (0, 0) lands on the button; at scale 1 a 20x20 button at (145, 155)
            // gets its origin back at (145, 155).
            graphics.m_280168_().m_252880_(this.m_252754_() + f_93618_ / 2f, this.m_252907_() + f_93619_ / 2f, 0);
            graphics.m_280168_().m_85841_(scale, scale, 1f);
            graphics.m_280168_().m_252880_(-f_93618_ / 2f, -f_93619_ / 2f, 0);

            // There are three colour states: f_93623_ false uses the normal colours, hovered uses
            // the hover and glow colours, and otherwise the control colours apply.
            int bgColor = f_93623_ ? (m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BG_HOVER.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BG.get())) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get());
            int borderColor = f_93623_ ? (m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BORDER.get())) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get());
            bgColor = ColorUtil.applyAlpha(bgColor, alpha);
            borderColor = ColorUtil.applyAlpha(borderColor, alpha);

            RenderUtil.drawAngledSlantedBox(graphics, 0, 0, f_93618_, f_93619_, 4, bgColor, borderColor, 1.0f);
            // When f_93623_ is false the text uses a fixed grey instead of the theme.
            int textColor = f_93623_ ? ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()) : 0xFFA0A0A0;
            textColor = ColorUtil.applyAlpha(textColor, alpha);
            // Centred horizontally; a height of 20 places the 8-pixel-high text at y 6.
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), f_93618_ / 2, (f_93619_ - 8) / 2, textColor);

            // Pops the pose pushed above; the early return comes before the push, so the stack
            // stays balanced.
            graphics.m_280168_().m_85849_();
        }

        private void handleHoverSound() {
            // Matches the checkbox logic, with the same 0.95 threshold and edge trigger.
            boolean isCurrentlyHovered = this.m_198029_() && this.f_93623_ && screen.openCloseProgress > 0.95f;
            if (isCurrentlyHovered && !wasHovered) {
                screen.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            }
            wasHovered = isCurrentlyHovered;
        }
    }
}
