/*
 * Draws a slanted, themed panel that lists the techniques held by the menu, six rows at a time,
 * with a scrollbar. Behind it run an animated scan line, a grid and drifting particles, and beside
 * it a posed preview of the entity tied to the selected technique. Clicking a row sends a SELECT
 * packet and marks that row. The Delete button's f_93623_ flag is set only while a row is marked;
 * pressing it sends DELETE with the marked key and starts closing. Row buttons are thrown away and
 * rebuilt whenever the scroll offset or the selection changes, reading the shared techniques list,
 * scrollOffset, selectedTechnique and the hotkey cache filled at init. Closing is deferred:
 * m_7379_ only sets isClosing, and updateAnimation, run at the start of each render, fades
 * openCloseProgress to zero before the superclass close is called.
 */
package net.valnolio.client.screen;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaClientConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.C2SAllForOneActionPacket;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.util.AllForOneHelper;
import net.valnolio.util.ColorUtil;
import net.valnolio.util.RenderUtil;
import net.valnolio.util.SmoothChasingValue;
import net.valnolio.world.inventory.AllForOneMenu;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

public class AllForOneScreen extends AbstractContainerScreen<AllForOneMenu> {

    // --- CONFIGURATION ---
    private static final int PANEL_WIDTH = 220;
    /**
     * Also written into f_97727_. The drawn box uses PANEL_WIDTH (220), while centering math uses
     * the 240 written into f_97726_.
     */
    private static final int PANEL_HEIGHT = 200;
    /**
     * Passed as the slant to drawAngledSlantedBox and also used to pull the scrollbar in from the
     * right edge.
     */
    private static final int SLANT = 20;
    /**
     * Progress moves by delta / 0.25 per frame, so a cumulative delta of 0.25 takes a full fade
     * from 0 to 1 or back.
     */
    private static final float FADE_DURATION = 0.25f;
    /**
     * Row pitch in pixels; the buttons themselves are 22 high, which leaves a 2-pixel gap.
     */
    private static final int LIST_ITEM_HEIGHT = 24;
    /**
     * List band is 24 * 6 = 144 pixels, starting 35 below f_97736_. It is recomputed identically
     * in init, rebuildTechniqueList, the scroll handler and renderScrollbar.
     */
    private static final int VISIBLE_ROWS = 6;

    // --- STATE ---
    private final List<AbstractMap.SimpleEntry<Integer, String>> techniques;
    /**
     * Holds exactly the row widgets currently registered, so a rebuild can remove them without
     * touching other widgets.
     */
    private final List<AfoTechniqueButton> techniqueButtons = new ArrayList<>();
    /**
     * Marked row; it drives the deletion highlight, the entity preview and whether Delete does
     * anything.
     */
    private AbstractMap.SimpleEntry<Integer, String> selectedTechnique = null;
    /**
     * Index of the first visible technique, kept between 0 and techniques.size() - VISIBLE_ROWS by
     * scroll().
     */
    private int scrollOffset = 0;

    // --- WIDGETS ---
    private Button deleteButton;

    // --- ANIMATION STATE ---
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Wraps within [0, f_96544_ + 40) so the line sweeps off the bottom and restarts.
     */
    private float scanLineY = 0;
    private float scanLineTimer = 0.0f;
    private float uiScale = 1.0f;
    /**
     * Ranges from 0 (hidden) to 1 (fully open); all fades derive from it.
     */
    private float openCloseProgress = 0.0f;
    private boolean isClosing = false;
    /**
     * Keyed by technique id. Entries whose creation returns null are not stored by
     * computeIfAbsent, so those lookups are retried each frame.
     */
    private final Map<Integer, LivingEntity> entityCache = new HashMap<>();

    // Local cache for hotkey display
    private final int[] fastSkillSlots = new int[4];

    /**
     * Keeps the menu's list by reference; later changes to pMenu.techniques are visible here.
     */
    public AllForOneScreen(AllForOneMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.f_97726_ = 240;
        this.f_97727_ = PANEL_HEIGHT;
        this.techniques = pMenu.techniques;
    }

    @Override
    protected void m_7856_() {
        // Set again before super.m_7856_() so that call sees the same 240 x PANEL_HEIGHT values as
        // the constructor.
        this.f_97726_ = 240;
        this.f_97727_ = PANEL_HEIGHT;
        super.m_7856_();

        // Scales particles relative to f_96544_ of 360; for example 720 gives 2.0, doubling
        // particle size.
        this.uiScale = this.f_96544_ / 360.0f;
        initParticles();
        // Cleared so preview entities are created anew on every init.
        this.entityCache.clear();

        playSound(SoundRegistry.UI_TECHNIQUE_OPEN.get());

        // Sync local hotkey cache with player data
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            // Slots are copied once here; rebuildTechniqueList reads the copy to label rows with
            // their hotkey number.
            this.f_96541_.f_91074_.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(playerData -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) playerData;
                this.fastSkillSlots[0] = cap.getAfoFastSkillSlot1();
                this.fastSkillSlots[1] = cap.getAfoFastSkillSlot2();
                this.fastSkillSlots[2] = cap.getAfoFastSkillSlot3();
                this.fastSkillSlots[3] = cap.getAfoFastSkillSlot4();
            });
        }

        // Centers f_96539_ within the 240 width; a title measuring 100 gives (240 - 100) / 2 = 70.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        this.f_97729_ = 12;

        int listTop = this.f_97736_ + 35;
        int listBottom = listTop + LIST_ITEM_HEIGHT * VISIBLE_ROWS;

        // Centered horizontally (120 - 40 from f_97735_) and placed 5 pixels below the list band.
        this.deleteButton = this.m_142416_(new AfoActionButton(this.f_97735_ + this.f_97726_ / 2 - 40, listBottom + 5, 80, 20,
                Component.m_237113_("Delete"),
                b -> {
                    // Pressing with nothing marked does nothing.
                    if (this.selectedTechnique != null) {
                        PacketHandler.sendToServer(new C2SAllForOneActionPacket(C2SAllForOneActionPacket.Action.DELETE, this.selectedTechnique.getKey()));
                        // Starts the fade-out close after the request is sent.
                        this.m_7379_();
                    }
                }));

        // Must run after deleteButton exists, because the rebuild ends in updateWidgetVisibility,
        // which dereferences it.
        rebuildTechniqueList();
    }

    private void updateAnimation(float delta) {
        // The timer grows 50 units per unit of delta; the modulo keeps scanLineY bounded while the
        // timer keeps rising.
        this.scanLineTimer += delta * 50.0F;
        this.scanLineY = scanLineTimer % (this.f_96544_ + 40);

        // With the option off, particles freeze in place.
        if (OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) {
            particles.forEach(p -> p.update(this.f_96543_, this.f_96544_));
        }

        if (isClosing) {
            openCloseProgress = Math.max(0, openCloseProgress - (delta / FADE_DURATION));
            // Math.max clamps to exactly 0, so this equality is reached and the real close happens
            // once.
            if (openCloseProgress == 0) actualClose();
        } else {
            openCloseProgress = Math.min(1, openCloseProgress + (delta / FADE_DURATION));
        }
    }

    @Override
    public void m_7379_() {
        // Repeated close requests during the fade are ignored, so the cancel sound plays once.
        if (!isClosing) {
            playSound(SoundRegistry.UI_TECHNIQUE_CANCEL.get());
            isClosing = true;
        }
    }

    /**
     * Calls the superclass close directly, bypassing the deferred override above.
     */
    private void actualClose() {
        super.m_7379_();
    }

    private void scroll(int amount) {
        // With 10 techniques maxScroll is 4; an offset of 3 scrolled by +2 clamps to 4. With 6 or
        // fewer, maxScroll is 0 and scrolling is a no-op.
        int maxScroll = Math.max(0, techniques.size() - VISIBLE_ROWS);
        this.scrollOffset = Mth.m_14045_(this.scrollOffset + amount, 0, maxScroll);
        rebuildTechniqueList();
    }

    private void rebuildTechniqueList() {
        // Remove the old buttons from the renderables and from the children
        this.f_169369_.removeAll(techniqueButtons);
        this.m_6702_().removeAll(techniqueButtons);

        // Copy kept only to carry hover flags across to the new rows.
        List<AfoTechniqueButton> oldButtons = new ArrayList<>(techniqueButtons);
        this.techniqueButtons.clear();

        int listTop = this.f_97736_ + 35;
        int buttonWidth = 160;

        // With 8 techniques and offset 2, this is min(6, 6) = 6 rows; at the last offset the count
        // stays 6.
        int listSize = Math.min(VISIBLE_ROWS, techniques.size() - scrollOffset);

        for (int i = 0; i < listSize; i++) {
            AbstractMap.SimpleEntry<Integer, String> tech = techniques.get(i + scrollOffset);
            boolean isActive = ((AllForOneMenu) this.f_97732_).currentTechniqueId == tech.getKey();

            AfoTechniqueButton btn = new AfoTechniqueButton(
                    this.f_97735_ + this.f_97726_ / 2 - buttonWidth / 2,
                    listTop + i * LIST_ITEM_HEIGHT,
                    buttonWidth, 22,
                    tech,
                    isActive,
                    this
            );

            // Keys are compared with equals, so the highlight follows the technique id rather than
            // the entry object.
            btn.setSelectedForDeletion(selectedTechnique != null && selectedTechnique.getKey().equals(tech.getKey()));
            // Rows keep their positions, so the hover state carries over to the row in the same place.
            if (i < oldButtons.size()) {
                btn.wasHovered = oldButtons.get(i).wasHovered;
            }

            // Set hotkey indicator
            for (int j = 0; j < 4; j++) {
                if (fastSkillSlots[j] == tech.getKey()) {
                    btn.setHotkeySlot(j + 1); // 1-based indexing for display
                    break;
                }
            }

            this.techniqueButtons.add(btn);
        }

        // Registers each new row so it is drawn and receives input.
        this.techniqueButtons.forEach(widget -> {
            AfoTechniqueButton button = this.m_142416_(widget);
        });

        updateWidgetVisibility();
    }

    private void selectTechnique(AbstractMap.SimpleEntry<Integer, String> tech) {
        // SELECT is sent on every click, including a click on the already-marked row.
        PacketHandler.sendToServer(new C2SAllForOneActionPacket(C2SAllForOneActionPacket.Action.SELECT, tech.getKey()));
        this.selectedTechnique = tech;
        rebuildTechniqueList(); // This will set/clear the visual highlight
        updateWidgetVisibility();
    }

    private void updateWidgetVisibility() {
        this.deleteButton.f_93623_ = this.selectedTechnique != null;
    }

    @Override
    public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
        int listTop = this.f_97736_ + 35;
        int listBottom = listTop + LIST_ITEM_HEIGHT * VISIBLE_ROWS;
        // Only wheel events over the panel width and inside the list band scroll. A delta of 1.0
        // moves up one row; fractions truncate toward 0 and do nothing.
        if (pMouseX >= this.f_97735_ && pMouseX < this.f_97735_ + this.f_97726_ && pMouseY >= listTop && pMouseY < listBottom) {
            scroll((int) -pDelta);
            return true;
        }
        return super.m_6050_(pMouseX, pMouseY, pDelta);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Animation advances once per render, before anything is drawn, so closing can finish
        // inside this call.
        updateAnimation(Minecraft.m_91087_().m_91297_());
        // Blends partialTick between the current progress and the open or closed end value.
        float openAlpha = Mth.m_14179_(partialTick, openCloseProgress, isClosing ? 0 : 1);

        this.m_280273_(graphics);
        renderBackgroundEffects(graphics, openAlpha);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        if (selectedTechnique != null) {
            // Preview is placed 10 pixels right of the f_97726_ area and 20 below f_97736_.
            renderSelectedMob(graphics, selectedTechnique.getKey(), this.f_97735_ + this.f_97726_ + 10, this.f_97736_ + 20, openAlpha, mouseX, mouseY);
        }

        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        float openAlpha = Mth.m_14179_(partialTick, openCloseProgress, isClosing ? 0 : 1);
        // Skips drawing the panel while it is effectively invisible.
        if (openAlpha < 0.01f) return;

        // Cubic ease-out: openAlpha 0.5 gives slide 0.875, so the panel sits 20 * 0.125 = 2.5
        // pixels below its resting top.
        float slide = 1.0f - (float) Math.pow(1.0f - openAlpha, 3);
        int animatedTop = (int) Mth.m_14179_(slide, this.f_97736_ + 20, this.f_97736_);

        int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get()), openAlpha);
        int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), openAlpha);

        RenderUtil.drawAngledSlantedBox(graphics, this.f_97735_, animatedTop, PANEL_WIDTH, PANEL_HEIGHT, SLANT, bgColor, borderColor, 1.2f);
        renderScrollbar(graphics, openAlpha);
    }

    private void renderBackgroundEffects(GuiGraphics graphics, float alpha) {
        float speed = 40.0f;
        float lineY = (scanLineY % (this.f_96544_ + speed)) - (speed / 2);
        // The alpha peaks mid-screen: lineY = f_96544_ / 2 gives sin(pi/2) * 0.4 + 0.1 = 0.5, and
        // it falls to 0.1 at the edges.
        float scanlineAlpha = (float) (Math.sin((lineY / this.f_96544_) * Math.PI) * 0.4 + 0.1);
        int scanlineColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * scanlineAlpha);
        graphics.m_280509_(0, (int) lineY, this.f_96543_, (int) lineY + 1, scanlineColor);
        graphics.m_280509_(0, (int) lineY + 2, this.f_96543_, (int) lineY + 3, ColorUtil.applyAlpha(scanlineColor, 0.5f));

        int gridSize = (int) (32 * uiScale);
        RenderUtil.drawFadedGrid(graphics, this.f_96543_, this.f_96544_, gridSize, ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * 0.5f));

        if (OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) {
            particles.forEach(p -> p.render(graphics, alpha));
        }
    }

    private void renderScrollbar(GuiGraphics graphics, float alpha) {
        // No scrollbar when all techniques fit in the six rows.
        if (techniques.size() <= VISIBLE_ROWS) return;

        int listTop = this.f_97736_ + 35;
        int listHeight = LIST_ITEM_HEIGHT * VISIBLE_ROWS;
        // Sits inside the slanted right edge: 240 - SLANT - 14 from f_97735_.
        int scrollbarX = this.f_97735_ + this.f_97726_ - SLANT - 14;

        // Background of the scrollbar
        int barBg = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_DARK.get()), alpha * 0.5f);
        graphics.m_280509_(scrollbarX, listTop, scrollbarX + 4, listTop + listHeight, barBg);

        // The handle
        int maxScroll = Math.max(0, techniques.size() - VISIBLE_ROWS);
        // With 12 techniques, maxScroll is 6; an offset of 3 gives 0.5.
        float scrollPercent = maxScroll > 0 ? (float) scrollOffset / maxScroll : 0;
        // Handle size is proportional to the visible fraction: 6 / 12 * 144 = 72 pixels, never
        // less than 10.
        int handleHeight = Math.max(10, (int) ((float) VISIBLE_ROWS / techniques.size() * listHeight));
        // Continuing the example, handleY = top + (144 - 72) * 0.5 = top + 36.
        int handleY = listTop + (int) ((listHeight - handleHeight) * scrollPercent);

        int handleColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), alpha);
        graphics.m_280509_(scrollbarX, handleY, scrollbarX + 4, handleY + handleHeight, handleColor);
    }

    private void renderSelectedMob(GuiGraphics graphics, int techniqueId, int x, int y, float alpha, int mouseX, int mouseY) {
        // Nothing is drawn near the start of opening or the end of closing.
        if (alpha < 0.1f) return;
        LivingEntity entity = entityCache.computeIfAbsent(techniqueId, id -> {
            if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) return null;
            ResourceLocation mobRegistryName = AllForOneHelper.getMobRegistryName(id);
            if (mobRegistryName != null) {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(mobRegistryName);
                if (type != null) {
                    // Any exception from creation or from the LivingEntity cast yields null, so no
                    // preview is shown.
                    try {
                        return (LivingEntity) type.m_20615_(this.f_96541_.f_91073_);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            return null;
        });
        if (entity != null) {
            int width = 80;
            int height = 120;
            int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get()), alpha * 0.9f);
            int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), alpha);
            RenderUtil.drawAngledSlantedBox(graphics, x, y, width, height, 10, bgColor, borderColor, 1.0f);
            // Fits the larger of m_20206_ and m_20205_ into about 55 pixels; values of 1.8 and 0.6
            // give 55 / 1.8, truncated to 30.
            float scale = 55f / Math.max(entity.m_20206_(), entity.m_20205_());

            // Offsets from the box center to the cursor; atan of offset / 40 bounds the turn. A
            // cursor 40 pixels left of center gives yaw atan(1), about 0.785.
            float lookX = (float) (x + width / 2) - mouseX;
            float lookY = (float) (y + height / 2) - mouseY;
            float yaw = (float) Math.atan(lookX / 40.0F);
            float pitch = (float) Math.atan(lookY / 40.0F);

            // Flips the model with a pi rotation about Z, then tilts it by pitch * 20 degrees,
            // converted to radians via 0.017453292.
            Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
            Quaternionf cameraOrientation = new Quaternionf().rotateX(pitch * 20.0F * 0.017453292F);
            pose.mul(cameraOrientation);

            // Current rotations are saved so the cached entity can be restored after drawing.
            float yBodyRot = entity.f_20883_;
            float yRot = entity.m_146908_();
            float xRot = entity.m_146909_();
            float yHeadRotO = entity.f_20886_;
            float yHeadRot = entity.f_20885_;

            // With yaw 0.785, the body turns to about 195.7 and the head to about 211.4, so the
            // head turns twice as far as the body.
            entity.f_20883_ = 180.0F + yaw * 20.0F;
            entity.m_146922_(180.0F + yaw * 40.0F);
            entity.m_146926_(-pitch * 20.0F);
            entity.f_20885_ = entity.m_146908_();
            entity.f_20886_ = entity.m_146908_();

            // Model is centered horizontally, with its base 20 pixels above the box bottom.
            InventoryScreen.m_280432_(graphics, x + width / 2, y + height - 20, (int) scale, pose, cameraOrientation, entity);

            // Restores the saved rotations so the next frame starts from the same pose.
            entity.f_20883_ = yBodyRot;
            entity.m_146922_(yRot);
            entity.m_146926_(xRot);
            entity.f_20886_ = yHeadRotO;
            entity.f_20885_ = yHeadRot;
        }
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        int titleColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TITLE_COLOR.get());
        // Uses the raw openCloseProgress rather than the partial-tick blend used by the panel.
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, ColorUtil.applyAlpha(titleColor, openCloseProgress), true);
    }

    private void playSound(SoundEvent sound) {
        if (this.f_96541_ != null) {
            // Plays at pitch 1.0; nothing happens when f_96541_ is null.
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(sound, 1.0F));
        }
    }

    private void initParticles() {
        // When disabled, the list is left as it was, and update and render skip it anyway.
        if (!OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) return;
        this.particles.clear();
        int numParticles = 50;
        for (int i = 0; i < numParticles; i++) {
            this.particles.add(new Particle());
        }
    }

    private class Particle {
        float x, y, vy, life, maxLife, size, alpha, initialSize;
        /**
         * Spreads initial heights across the screen; later resets start 5 pixels below the bottom
         * instead.
         */
        Particle() { reset(); y = random.nextFloat() * f_96544_; }
        void reset() { x = random.nextFloat() * f_96543_; y = f_96544_ + 5; vy = -(0.1f + random.nextFloat() * 0.3f); maxLife = 200 + random.nextInt(200); life = 0; initialSize = 0.5f + random.nextFloat() * 1.5f; }
        /**
         * Rises by vy with a small sine sway and resets when it goes past the top or outlives
         * maxLife. At life 150 of 300, size is half of initialSize and alpha peaks at 1.
         */
        void update(int sW, int sH) { y += vy; x += Mth.m_14031_(y / 20.0F) * 0.1f; life += 1; if (y < -size || life > maxLife) reset(); float lifeRatio = life / maxLife; size = initialSize * (1.0f - lifeRatio); alpha = (float)Math.sin(lifeRatio * (float) Math.PI); }
        /**
         * Drawn as a square scaled by uiScale; a particle with size 0 or less is skipped.
         */
        void render(GuiGraphics g, float a) { if (size <= 0) return; int color = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PARTICLE_COLOR.get()), a * alpha); g.m_280509_((int) x, (int) y, (int) (x + size * uiScale), (int) (y + size * uiScale), color); }
    }

    /**
     * Static, so it reaches the screen only through the explicit reference used for selection and
     * sounds.
     */
    private static class AfoTechniqueButton extends Button {
        private final AbstractMap.SimpleEntry<Integer, String> tech;
        private final boolean isActive;
        /**
         * Eases toward 1 while the row is marked and back toward 0 when not, driving both the fill
         * tint and the border blend.
         */
        private final SmoothChasingValue selectionFill = new SmoothChasingValue().start(0).withSpeed(0.25f);
        private final AllForOneScreen screen;
        private boolean isSelectedForDeletion = false;
        /**
         * Copied from the old row at the same position by rebuildTechniqueList, so a rebuild under
         * a still cursor does not replay the hover sound.
         */
        private boolean wasHovered = false;
        /**
         * 0 means no hotkey; 1 to 4 are shown as a gold suffix.
         */
        private int hotkeySlot = 0; // Local hotkey indicator

        public AfoTechniqueButton(int x, int y, int width, int height, AbstractMap.SimpleEntry<Integer, String> tech, boolean isActive, AllForOneScreen screen) {
            // Pressing forwards this row's entry to selectTechnique on the owning screen.
            super(x, y, width, height, Component.m_237113_(tech.getValue()), b -> screen.selectTechnique(tech), Button.f_252438_);
            this.tech = tech;
            this.isActive = isActive;
            this.screen = screen;
        }

        public void setSelectedForDeletion(boolean selected) { this.isSelectedForDeletion = selected; }

        // Setter for hotkey indicator
        public void setHotkeySlot(int slot) { this.hotkeySlot = slot; }

        @Override
        public void m_87963_(@NotNull GuiGraphics g, int mX, int mY, float pT) {
            // Run before drawing so the sound fires on the first frame the cursor enters.
            handleHoverSound();
            float delta = Minecraft.m_91087_().m_91297_();
            selectionFill.target(isSelectedForDeletion ? 1 : 0).tick(delta);

            int bgColor = this.m_198029_()
                    ? ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_HOVER.get())
                    : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get());
            // Active rows get a 10% tint toward the accent color.
            if (isActive) {
                bgColor = ColorUtil.interpolateColor(bgColor, ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get()), 0.1f);
            }
            g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bgColor);

            float fill = selectionFill.get();
            // Skips the overlay once the fill has almost faded out.
            if (fill > 0.01f) {
                int fillColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_SELECTED.get()), fill * 0.3f);
                g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fillColor);
            }

            int borderColor = ColorUtil.interpolateColor(
                    ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get()),
                    ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_SELECTED.get()),
                    fill
            );
            // The active glow overrides the selection blend on the border.
            if (isActive) {
                borderColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get());
            }
            g.m_280637_(this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, borderColor);

            ItemStack icon = AllForOneHelper.getTechniqueIcon(tech.getKey());
            int textOffsetX = 8;
            // Text starts 24 pixels in when an icon is drawn, 10 otherwise; the initial 8 is
            // always overwritten.
            if (!icon.m_41619_()) {
                g.m_280480_(icon, this.m_252754_() + 4, this.m_252907_() + (this.f_93619_ - 16) / 2);
                textOffsetX = 24;
            } else {
                textOffsetX = 10;
            }

            int textColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get());
            int activeColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get());
            int deleteColor = 0xFFFF5555;

            int nameColor = textColor;
            if (isActive) nameColor = activeColor;
            // The delete color takes precedence over the active color because it is assigned last.
            if (isSelectedForDeletion) nameColor = deleteColor;

            // Suffixes are appended to the component returned by m_6881_ on every draw.
            MutableComponent name = this.m_6035_().m_6881_();
            if (isActive) {
                name.m_7220_(Component.m_237113_(" [Active]").m_130940_(ChatFormatting.BOLD));
            }
            // Display hotkey number in button text
            if (hotkeySlot > 0) {
                name.m_7220_(Component.m_237113_(" [" + hotkeySlot + "]").m_130940_(ChatFormatting.GOLD));
            }

            // Centers an 8-pixel line in the row: (22 - 8) / 2 = 7.
            int textY = m_252907_() + (f_93619_ - 8) / 2;
            g.m_280614_(Minecraft.m_91087_().f_91062_, name, this.m_252754_() + textOffsetX, textY, nameColor, false);
        }

        private void handleHoverSound() {
            // Counts as hovered only while f_93623_ is also true.
            boolean isCurrentlyHovered = this.m_198029_() && this.f_93623_;
            // Sound plays only on the transition into hover, not on every hovered frame.
            if (isCurrentlyHovered && !wasHovered) {
                screen.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            }
            wasHovered = isCurrentlyHovered;
        }
    }

    private static class AfoActionButton extends Button {
        public AfoActionButton(int x, int y, int w, int h, Component msg, OnPress onPress) {
            super(x, y, w, h, msg, onPress, Button.f_252438_);
        }

        @Override
        public void m_87963_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Colors depend on f_93623_ first, then on m_198029_; when f_93623_ is false, the
            // normal row background is used regardless of hover.
            int bgColor = this.f_93623_ ? (this.m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BG_HOVER.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BG.get())) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get());
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bgColor);
            int borderColor = this.f_93623_ ? (this.m_198029_() ? ColorUtil.parseColor("#FFFF5555") : ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BORDER.get())) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get());
            graphics.m_280637_(this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, borderColor);
            int textColor = this.f_93623_ ? ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()) : 0xFFA0A0A0;
            // f_93625_ scaled by 255 is shifted into the top byte and ORed into the text color.
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor | Mth.m_14167_(this.f_93625_ * 255.0F) << 24);
        }
    }
}
