/*
 * Shows a full-screen picker in which the player chooses one technique of a category, then sends
 * that choice to the server as a SelectOmegaTechniquePacket carrying the technique's id. m_7856_
 * builds the sorted category list and calls refreshTechniqueList, which rebuilds the tab row and a
 * 9-by-3 button grid for the current category. Keyboard, hover and clicks all go through
 * updateSelection. It turns grid coordinates into selectedTechnique and previousTechnique, which
 * the two sliding side panels cross-fade. Each frame, m_88315_ first advances every timer in
 * updateAnimation, so open, close, confirm and detail fades all run on the same delta. In the
 * OMEGA category, cell (4,1), linear index 13, holds a placeholder "random" entry, so every
 * technique from list index 13 onward sits one cell later.
 */
package net.valnolio.client.screen;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.valnolio.config.OmegaClientConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.SelectOmegaTechniquePacket;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.techniques.ITechnique;
import net.valnolio.techniques.TechniqueRegistry;
import net.valnolio.util.ColorUtil;
import net.valnolio.util.RenderUtil;
import net.valnolio.util.SmoothChasingValue;
import net.valnolio.world.inventory.OmegaTechniqueSelectionMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * All selection, animation and particle state is kept in instance fields of the screen; the nested
 * button classes read and change it through their screen reference rather than through copies.
 */
public class OmegaTechniqueSelectionScreen extends AbstractContainerScreen<OmegaTechniqueSelectionMenu> {

    /**
     * Durations are in the same units as the delta that updateAnimation receives, and each
     * progress value gains delta / duration per frame. With a delta of 0.05, FADE_DURATION gains
     * about 0.1515 per frame and needs 7 frames to reach 1.
     */
    private static final float FADE_DURATION = 0.33f;
    private static final float CONFIRM_DURATION = 0.25f;
    private static final float PANEL_SLIDE_DURATION = 0.17f;
    private static final float DETAIL_FADE_DURATION = 0.2f;
    /**
     * Runs from 0 (hidden) to 1 (fully shown) and is eased into the alpha used by almost every
     * draw call. Hover sounds only play once it is above 0.95, and the screen really closes only
     * when it has fallen back to 0 while isClosing is set.
     */
    private float openCloseProgress = 0.0f;
    private boolean isClosing = false;
    /**
     * While either flag is set, key presses are swallowed, and both new confirms and close
     * requests are ignored, so a double click sends only one packet.
     */
    private boolean isConfirming = false;
    private float confirmProgress = 0.0f;
    /**
     * detailFadeProgress drives the cross-fade between previousTechnique and selectedTechnique
     * while isDetailChanging is true. updateSelection resets both whenever the selection changes.
     */
    private float detailFadeProgress = 0.0f;
    private boolean isDetailChanging = false;
    /**
     * These chasers are ticked in updateAnimation. panelSlide places both side panels and their
     * content, and selectedSymbolScale is restarted at 1.5 with a target of 1.0 on every selection
     * change, so a new symbol shrinks into place.
     */
    private final SmoothChasingValue panelSlide = new SmoothChasingValue().start(0f).withSpeed(0.25f);
    private final SmoothChasingValue selectedSymbolAlpha = new SmoothChasingValue().start(0f).withSpeed(0.2f);
    private final SmoothChasingValue selectedSymbolScale = new SmoothChasingValue().start(1.5f).withSpeed(0.25f);
    /**
     * Techniques of currentCategory, sorted by display string. List order is grid order, apart
     * from the OMEGA shift around cell 13.
     */
    private List<ITechnique> allTechniques;
    /**
     * Holds only the ordinary buttons, so an index into this list equals an index into
     * allTechniques. The RandomTechniqueButton is kept only in f_169369_ and is looked up there by
     * type.
     */
    private final List<TechniqueButton> techniqueButtons = new ArrayList<>();
    private @Nullable ITechnique selectedTechnique = null;
    private @Nullable ITechnique previousTechnique = null;
    /**
     * Column (0..8) and row (0..2) of the current cell. updateSelection keeps them on a cell that
     * either has a technique or is the random cell.
     */
    private int gridX = 0;
    private int gridY = 0;
    /**
     * Milliseconds value that handleKeyRepeat compares against; a repeat step needs at least 50 ms
     * to have passed since it.
     */
    private long lastKeyRepeatTime = 0;
    private final List<Particle> particles = new ArrayList<>();
    private final List<OrbitalParticle> orbitalParticles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * m_7286_ clears this each frame and renderSkillList sets it while drawing. m_88315_ reads it
     * after super.m_88315_ to decide whether a skill tooltip replaces the button tooltip.
     */
    private ITechnique.SkillInfo hoveredSkill = null;
    /**
     * Last frame's hovered skill, so the hover sound plays once per new skill rather than every
     * frame.
     */
    private ITechnique.SkillInfo lastHoveredSkillForSound = null;
    private float scanLineY = 0;
    private float scanLineTimer = 0f;
    /**
     * Set from f_96544_ / 360, so a vertical size of 360 gives 1.0 and 480 gives about 1.333.
     * Every pixel size on the screen is multiplied by it.
     */
    private float uiScale = 1.0f;
    private List<ITechnique.TechniqueCategory> categories;
    /**
     * Starts as OMEGA. m_7856_ swaps it for the first sorted category only when OMEGA has no
     * registered techniques and at least one other category exists.
     */
    private ITechnique.TechniqueCategory currentCategory = ITechnique.TechniqueCategory.OMEGA;
    private final List<Button> tabButtons = new ArrayList<>();


    /**
     * Placeholder entry shown in the OMEGA grid's centre cell. Confirming it sends its id of -2
     * the same way as a real technique. It has no skills, and renderDifficulty skips it by
     * identity, so its right panel shows only name, category and description.
     */
    private final ITechnique randomTechnique = new ITechnique() {
        @Override public int getTechniqueId() { return -2; }

        @Override
        public ResourceLocation getAdvancementId() {
            return new ResourceLocation("");
        }

        @Override public Component getDisplayName() { return Component.m_237113_("?"); }
        @Override public ITechnique.TechniqueCategory getCategory() { return ITechnique.TechniqueCategory.OMEGA; } 

        @Override
        public Component getDescription() {
            return Component.m_237115_("gui.slyrienjujutsu.random_jjk");
        }

        @Override
        public List<ITechnique.SkillInfo> getSkills() {
            return List.of();
        }

        @Override public int getDifficulty() { return 0; }
    };

    public OmegaTechniqueSelectionScreen(OmegaTechniqueSelectionMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void m_7856_() {
        // The sound plays before super.m_7856_ and before any layout, so it is heard even if later
        // steps fail.
        playSound(SoundRegistry.UI_TECHNIQUE_OPEN.get());
        super.m_7856_();
        // Must be computed before refreshTechniqueList, because createTabs and createTechniqueGrid
        // size every widget from it. For example, f_96544_ = 480 makes a 24-unit cell (int)(24 *
        // 1.333) = 32 wide.
        this.uiScale = (float) this.f_96544_ / 360.0f;
        // Restarting at 0 each time m_7856_ runs makes the panels slide in again from off screen,
        // and not only on first open.
        this.panelSlide.start(0f).target(1f);
        initParticles();
        initOrbitalParticles();

        // One entry per distinct category that has at least one registered technique, sorted by
        // display name, so the tab order does not depend on registry order.
        this.categories = TechniqueRegistry.getAllTechniques().stream()
                .map(ITechnique::getCategory)
                .distinct()
                .sorted(Comparator.comparing(ITechnique.TechniqueCategory::getDisplayName))
                .collect(Collectors.toList());
        // If the registry is empty, the list is empty and currentCategory stays OMEGA, which gives
        // an OMEGA grid with only the random cell.
        if (!this.categories.contains(this.currentCategory) && !this.categories.isEmpty()) {
            this.currentCategory = this.categories.get(0);
        }

        refreshTechniqueList();
    }

    /**
     * Centres the tabs in one row at 40 * uiScale down. With 3 categories, uiScale 1 and f_96543_
     * 480: tabWidth 80, totalWidth 3 * 85 - 5 = 250, startX 115, so the tabs sit at x 115, 200 and
     * 285.
     */
    private void createTabs() {
        int tabWidth = (int)(80 * this.uiScale);
        int tabHeight = (int)(20 * this.uiScale);
        int totalWidth = (this.categories.size() * (tabWidth + 5)) - 5;
        int startX = (this.f_96543_ - totalWidth) / 2;
        int y = (int)(40 * this.uiScale);

        for (int i = 0; i < this.categories.size(); i++) {
            ITechnique.TechniqueCategory cat = this.categories.get(i);
            boolean isActive = this.currentCategory == cat;
            // Each tab captures its own category and whether it is active when built. A click on
            // the already active tab does nothing; any other tab switches category and rebuilds
            // both tabs and grid, which is how the active highlight moves.
            Button tab = new OmegaTabButton(startX + i * (tabWidth + 5), y, tabWidth, tabHeight, Component.m_237113_(cat.getDisplayName()), b -> {
                if (this.currentCategory != cat) {
                    this.currentCategory = cat;
                    playSound(SoundRegistry.UI_TECHNIQUE_TAB.get());
                    refreshTechniqueList();
                }
            }, isActive, this);
            m_142416_(tab);
            this.tabButtons.add(tab);
        }
    }

    /**
     * Rebuilds everything that depends on currentCategory. Old technique and tab buttons are taken
     * out of both f_169369_ and m_6702_() first, so the earlier set does not linger beside the new
     * one.
     */
    private void refreshTechniqueList() {
        this.f_169369_.removeAll(this.techniqueButtons);
        m_6702_().removeAll(this.techniqueButtons);
        this.techniqueButtons.clear();

        this.f_169369_.removeAll(this.tabButtons);
        m_6702_().removeAll(this.tabButtons);
        this.tabButtons.clear();
        createTabs();

        // Categories are matched by display name rather than by identity, so two category values
        // with the same name share one grid.
        this.allTechniques = TechniqueRegistry.getAllTechniques().stream()
                .filter(t -> t.getCategory().getDisplayName().equals(this.currentCategory.getDisplayName()))
                .sorted(Comparator.comparing(t -> t.getDisplayName().getString()))
                .collect(Collectors.toList());

        createTechniqueGrid();

        // Selects cell (0,0) with neither sound nor focus change. Because selectedTechnique
        // usually changes here, switching tabs also starts the detail cross-fade.
        updateSelection(0, 0, false, false);
    }

    /**
     * Lays out 27 cells, 9 columns by 3 rows, centred horizontally and placed 10 * uiScale below
     * vertical centre. With uiScale 1: cells 24, spacing 4, grid 248 by 80. For f_96543_ 480 and
     * f_96544_ 360 it starts at (116, 150). Techniques beyond the last free cell get no button.
     */
    private void createTechniqueGrid() {
        this.f_169369_.removeAll(this.techniqueButtons);
        m_6702_().removeAll(this.techniqueButtons);


        // The random button is not in techniqueButtons, so it has to be found by type; otherwise
        // every rebuild would add another one.
        this.f_169369_.removeIf(w -> w instanceof RandomTechniqueButton);
        m_6702_().removeIf(w -> w instanceof RandomTechniqueButton);

        this.techniqueButtons.clear();
        int cols = 9;
        int numRows = 3;
        int buttonWidth = (int) (24 * this.uiScale);
        int buttonHeight = (int) (24 * this.uiScale);
        int spacing = (int) (4 * this.uiScale);
        int totalGridWidth = (cols * (buttonWidth + spacing)) - spacing;
        int totalGridHeight = (numRows * (buttonHeight + spacing)) - spacing;
        int gridStartX = (this.f_96543_ - totalGridWidth) / 2;
        int gridCenterY = this.f_96544_ / 2;
        int gridStartY = gridCenterY - (totalGridHeight / 2) + (int) (10 * this.uiScale);

        // techIdx only advances when a technique button is placed, so skipping the random cell
        // shifts later techniques by one cell instead of dropping one.
        int techIdx = 0;
        for (int i = 0; i < numRows * cols; i++) {
            int row = i / cols;
            int col = i % cols;
            int x = gridStartX + col * (buttonWidth + spacing);
            int y = gridStartY + row * (buttonHeight + spacing);

            // Only in OMEGA is cell i = 13 given to the random button. The entry delay of i * 0.03
            // staggers the fade-in, so cell 26 starts 0.78 delta units after cell 0.
            if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && row == 1 && col == 4) {
                RandomTechniqueButton randomButton = new RandomTechniqueButton(x, y, buttonWidth, buttonHeight, this.randomTechnique, this, (float)i * 0.03f);
                m_142416_(randomButton);
            } else {
                if(techIdx < this.allTechniques.size()) {
                    TechniqueButton button = new TechniqueButton(x, y, buttonWidth, buttonHeight, this.allTechniques.get(techIdx), this, (float)i * 0.03f);
                    this.techniqueButtons.add((TechniqueButton) m_142416_(button));
                    techIdx++;
                }
            }
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Timers advance first, so the background pass and every widget drawn below see the same
        // frame's progress values.
        updateAnimation(this.f_96541_.m_91297_());

        m_280273_(graphics);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Uses each button's own m_5953_ hit test, which follows the entry animation and hover
        // scale, so the tooltip matches what is drawn. The first match in f_169369_ order wins.
        TechniqueButton hoveredButton = null;
        for (Renderable widget : this.f_169369_) {
            if (widget instanceof TechniqueButton button && button.m_5953_(mouseX, mouseY)) {
                hoveredButton = button;
                break;
            }
        }

        // A hovered skill line takes priority over a hovered grid button. An empty text draws
        // nothing because renderCustomTooltip returns early.
        if (this.hoveredSkill != null) {
            renderCustomTooltip(graphics, mouseX, mouseY, this.hoveredSkill.description());
        } else if (hoveredButton != null) {
            renderCustomTooltip(graphics, mouseX, mouseY, hoveredButton.technique.getDisplayName());
        }

        // sin(easeOutCubic(p) * PI) rises from 0 to 1 and back to 0. It peaks when easeOutCubic(p)
        // = 0.5, at p ≈ 0.206, and with the 0.4 factor the white overlay never exceeds 40 % alpha.
        if (this.isConfirming) {
            float flashAlpha = (float) Math.sin(easeOutCubic(this.confirmProgress) * Math.PI);
            graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, ColorUtil.applyAlpha(0xFFFFFFFF, flashAlpha * 0.4f));
        }
    }

    /**
     * Only starts the fade-out and the panel slide back; the real close happens later in
     * actualClose. While closing or confirming it does nothing, which keeps the cancel sound from
     * playing twice.
     */
    @Override public void m_7379_() {
        if (this.isClosing || this.isConfirming) return;
        playSound(SoundRegistry.UI_TECHNIQUE_CANCEL.get());
        this.isClosing = true;
        this.panelSlide.target(0f);
    }

    /**
     * Calls the superclass close directly, skipping the animated override above, and is reached
     * only from updateAnimation once openCloseProgress is 0.
     */
    private void actualClose() {
        super.m_7379_();
    }

    private void playSound(SoundEvent sound) {
        // Skips the sound when f_96541_ is null.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(sound, 1.0f));
        }
    }

    /**
     * Turns a hovered technique back into grid coordinates so that mouse hover and arrow keys
     * share one selection. The list index is the cell index, plus one in OMEGA from index 13
     * onward. For example, index 13 becomes cell 14, that is (5,1).
     */
    protected void onSelect(ITechnique technique) {
        int index = -1;

        for (int i = 0; i < techniqueButtons.size(); i++) {
            if (techniqueButtons.get(i).technique == technique) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            int gridIndex = index;
            if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && index >= 13) {
                gridIndex += 1;
            }
            int cols = 9;
            updateSelection(gridIndex % cols, gridIndex / cols, false, false);
        } else if (technique == this.randomTechnique) {
            updateSelection(4, 1, false, false);
        }
    }

    /**
     * The fill and grid are drawn first, then the particles over them. Particles move inside this
     * draw call, so they advance once per frame and not by delta.
     */
    private void renderBackgroundEffects(GuiGraphics graphics, float alpha) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, ColorUtil.parseColor(OmegaClientConfigs.THEME.SCREEN_BACKGROUND_COLOR.get()));

        // Wraps the scan line over f_96544_ + 40 and shifts it up by 20, so it travels from 20
        // above the top to 20 below the bottom and enters and leaves off screen.
        float lineY = this.scanLineY % (this.f_96544_ + 40) - 20;
        // Brightest at mid-height: there sin(PI/2) * 0.4 + 0.1 = 0.5, while at the top edge it is
        // 0.1. Above the top the sine turns negative, so at lineY = -20 with f_96544_ 360 the
        // value is about 0.031.
        float scanlineAlpha = (float) (Math.sin((lineY / this.f_96544_) * Math.PI) * 0.4 + 0.1);

        int scanlineColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * scanlineAlpha);
        graphics.m_280509_(0, (int) lineY, this.f_96543_, (int) lineY + 1, scanlineColor);
        graphics.m_280509_(0, (int) lineY + 2, this.f_96543_, (int) lineY + 3, ColorUtil.applyAlpha(scanlineColor, 0.5f));

        RenderUtil.drawFadedGrid(graphics, this.f_96543_, this.f_96544_, (int) (32 * this.uiScale), ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * 0.5f));

        if (OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) {
            this.particles.forEach(p -> {
                p.update(this.f_96543_, this.f_96544_);
                p.render(graphics, alpha);
            });
        }
    }

    /**
     * Each panel is 30 % of f_96543_ wide and 60 % of f_96544_ tall, and is vertically centred.
     * Mth.m_14179_ is given the eased slide with an off-screen start and a resting position. With
     * f_96543_ 640 and uiScale 1, the left panel goes from -222 to 20 and the right one from 670
     * to 428.
     */
    private void renderPanels(GuiGraphics graphics, float alpha) {
        float slide = easeOutCubic(this.panelSlide.get());
        final int panelWidth = (int)(this.f_96543_ * 0.3f);
        final int panelHeight = (int)(this.f_96544_ * 0.6f);
        final int panelY = (this.f_96544_ - panelHeight) / 2;
        final int slant = (int) (30 * this.uiScale);

        final int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get()), alpha);
        final int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), alpha);

        final int leftPanelX = (int) Mth.m_14179_(slide, -panelWidth - slant, (int)(20 * this.uiScale));

        RenderUtil.drawAngledSlantedBox(graphics, leftPanelX, panelY, panelWidth, panelHeight, slant, bgColor, borderColor, 1.0f);

        final int rightPanelX = (int) Mth.m_14179_(slide, this.f_96543_ + slant, this.f_96543_ - panelWidth - (int)(20 * this.uiScale));

        RenderUtil.drawAngledSlantedBox(graphics, rightPanelX, panelY, panelWidth, panelHeight, slant, bgColor, borderColor, 1.0f);
    }

    /**
     * Repeats renderPanels' geometry exactly, so the content moves with the panels; changing one
     * calculation without the other would leave text floating off its panel.
     */
    private void renderSelectionDetails(GuiGraphics graphics, float alpha, int mouseX, int mouseY) {
        float slide = easeOutCubic(this.panelSlide.get());
        final int panelWidth = (int)(this.f_96543_ * 0.3f);
        final int panelHeight = (int)(this.f_96544_ * 0.6f);
        final int panelY = (this.f_96544_ - panelHeight) / 2;
        final int slant = (int) (30 * this.uiScale);

        // During a change, the new details fade in as easeInOutQuad(p) while the old ones fade out
        // as 1 minus that; at p = 0.25 this gives 0.125 and 0.875. Outside a change the old alpha
        // is 0, so the old technique is skipped.
        final float detailAlpha = this.isDetailChanging ? easeInOutQuad(this.detailFadeProgress) : 1.0f;
        final float prevDetailAlpha = this.isDetailChanging ? 1.0f - easeInOutQuad(this.detailFadeProgress) : 0.0f;

        final int margin = (int)(20 * this.uiScale);
        final int contentMargin = (int)(40 * this.uiScale);

        final int leftPanelX = (int) Mth.m_14179_(slide, -panelWidth - slant, margin);
        final int leftContentX = leftPanelX + contentMargin;
        final int leftContentY = panelY + panelHeight / 2;
        // The outgoing technique is drawn first and the incoming one over it. Only the incoming
        // call passes true for the hover check, so hoveredSkill can never point at a skill that is
        // fading out.
        renderLeftPanelContent(graphics, this.previousTechnique, leftContentX, leftContentY, panelWidth, alpha * prevDetailAlpha, mouseX, mouseY, false);
        renderLeftPanelContent(graphics, this.selectedTechnique, leftContentX, leftContentY, panelWidth, alpha * detailAlpha, mouseX, mouseY, true);

        final int rightPanelX = (int) Mth.m_14179_(slide, this.f_96543_ + slant, this.f_96543_ - panelWidth - margin);
        final int rightContentX = rightPanelX + contentMargin;
        final int rightContentY = panelY + contentMargin;

        final int rightContentWidth = panelWidth - (int)(60 * this.uiScale);
        renderRightPanelContent(graphics, this.previousTechnique, rightContentX, rightContentY, rightContentWidth, alpha * prevDetailAlpha);
        renderRightPanelContent(graphics, this.selectedTechnique, rightContentX, rightContentY, rightContentWidth, alpha * detailAlpha);
        
        RenderSystem.disableDepthTest();
    }

    private void renderLeftPanelContent(GuiGraphics graphics, @Nullable ITechnique tech, int x, int y, int width, float alpha, int mouseX, int mouseY, boolean doHoverCheck) {
        // The 0.01 cut-off skips both drawing and the hover check for an entry that is almost
        // invisible.
        if (tech == null || alpha < 0.01f) return;
        
        // Only the selected technique uses the animated scale; an outgoing one fades at scale 1.0.
        renderTechniqueSymbol(graphics, tech, x, y, alpha, tech == this.selectedTechnique ? this.selectedSymbolScale.get() : 1.0f);
        renderSkillList(graphics, tech, x - (int)(10 * this.uiScale), y + (int)(60 * this.uiScale), width - (int)(40 * this.uiScale), alpha, mouseX, mouseY, doHoverCheck);
    }

    private void renderRightPanelContent(GuiGraphics graphics, @Nullable ITechnique tech, int x, int y, int width, float alpha) {
        if (tech == null || alpha < 0.01f) return;
        
        // The description returns its bottom edge in screen units, and the difficulty bar is
        // placed 10 * uiScale below it.
        int descEndY = renderTechniqueDescription(graphics, tech, x, y, width, alpha);
        renderDifficulty(graphics, tech, x, descEndY + (int) (10 * this.uiScale), width, alpha);
    }

    /**
     * Draws the symbol 60 * uiScale right of and above (x, y). A radial glow is built as a
     * triangle fan: one centre vertex plus 33 rim vertices, where i = 0 and i = 32 coincide to
     * close the ring. Every rim vertex has zero alpha, so the glow fades outward.
     */
    private void renderTechniqueSymbol(GuiGraphics graphics, final ITechnique tech, final int x, final int y, final float alpha, final float scale) {
        if (tech == null || alpha <= 0.01) return;
        final ItemStack stack = tech.getDisplayStack();
        PoseStack ps = graphics.m_280168_();
        ps.m_85836_();
        final int offset = (int) (60 * this.uiScale);
        ps.m_252880_(x + offset, y - offset, 0);

        final long time = System.currentTimeMillis();

        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder bb = tess.m_85915_();
        bb.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        Matrix4f mat = ps.m_85850_().m_252922_();

        int glowColor1 = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()), alpha * 0.6f);
        int glowColor2 = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), alpha * 0.4f);
        // The centre colour swings between the two glow colours with a period of 2 * PI * 500 ms,
        // about 3.1 s.
        int glowColorCenter = ColorUtil.interpolateColor(glowColor1, glowColor2, (float)(0.5 + 0.5 * Math.sin(time / 500.0)));
        // The glow radius follows the symbol scale, so at uiScale 1 it shrinks from 165 to 110 as
        // a new selection settles from 1.5 to 1.0.
        float r = 110 * scale * this.uiScale;

        bb.m_252986_(mat, 0, 0, 0).m_193479_(glowColorCenter).m_5752_();
        final int segments = 32;
        for (int i = 0; i <= segments; i++) {
            float angle = (float) i / segments * 6.2831855f;
            float swirlOffset = (float) Math.sin(time / 600.0 + angle * 3);
            int segmentColor = ColorUtil.interpolateColor(glowColor1, glowColor2, (float)(0.5 + 0.5 * swirlOffset));
            bb.m_252986_(mat, Mth.m_14031_(angle) * r, Mth.m_14089_(angle) * r, 0).m_193479_(ColorUtil.applyAlpha(segmentColor, 0)).m_5752_();
        }
        BufferUploader.m_231202_(bb.m_231175_());
        RenderSystem.disableBlend();

        // Orbitals are drawn around the translated origin, the symbol centre, and only for the
        // selected technique, not for one that is fading out.
        if (tech == this.selectedTechnique && this.selectedSymbolScale.get() > 0.8) {
            this.orbitalParticles.forEach(p -> p.render(graphics, 0, 0, alpha));
        }

        // When the display stack is empty, the symbol falls back to the first letter of the name
        // scaled by 6, and the random entry always shows "?".
        if (stack.m_41619_()) {
            ps.m_85836_();
            final float textScale = 6.0f * scale * this.uiScale;
            ps.m_85841_(textScale, textScale, 1);
            String symbol = tech.getDisplayName().getString().substring(0, 1).toUpperCase();

            if (tech == this.randomTechnique) symbol = "?";

            graphics.m_280137_(this.f_96547_, symbol, 0, -4, ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_SYMBOL_COLOR.get()), alpha));
            ps.m_85849_();
        } else {
            ps.m_85836_();
            ps.m_252880_(0, 0, 100);
            final float itemScale = (80f) * scale * this.uiScale;
            ps.m_85841_(itemScale, -itemScale, itemScale);
            final float yRot = (time % 8000L / 8000.0f) * 360.0f;
            final float xBob = 5 * Mth.m_14031_((time / 700.0f) * 3.1415927f);
            ps.m_252781_(Axis.f_252436_.m_252977_(yRot));
            ps.m_252781_(Axis.f_252529_.m_252977_(15 + xBob));

            final Minecraft mc = Minecraft.m_91087_();
            final ItemRenderer itemRenderer = mc.m_91291_();
            final MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
            final BakedModel model = itemRenderer.m_174264_(stack, mc.f_91073_, null, 0);
            Lighting.m_84930_();

            RenderSystem.enableDepthTest();
            // Depth testing is on but depth writes are off, so the item's faces sort against each
            // other without blocking what is drawn later at the same depth.
            RenderSystem.depthMask(false);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Opacity pulses between 0.5 and 0.7 times alpha and is applied through the shader
            // colour, which the item render picks up.
            final float hologramAlpha = alpha * (0.6f + 0.1f * Mth.m_14031_(time / 350.0f));
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, hologramAlpha);
            itemRenderer.m_115143_(stack, ItemDisplayContext.GUI, false, ps, bufferSource, 15728880, OverlayTexture.f_118083_, model);
            // The buffered item geometry is submitted before the depth mask, lighting and shader
            // colour are restored; afterwards the state is put back so later GUI drawing is not
            // tinted or depth-masked.
            bufferSource.m_109911_();
            RenderSystem.depthMask(true);
            RenderSystem.disableDepthTest();

            Lighting.m_84931_();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
            ps.m_85849_();
        }
        ps.m_85849_();
    }

    /**
     * Draws in unscaled units inside a scaled pose and returns the screen-space y just below the
     * text. The name is at 0, the category at 12, and the wrapped description from 30. With 3
     * description lines and a line height of 9 the block is 30 + 30 = 60 tall, or 90 on screen at
     * uiScale 1.5.
     */
    private int renderTechniqueDescription(GuiGraphics graphics, @Nullable ITechnique tech, int x, int y, int width, float alpha) {
        if (tech == null || alpha <= 0.01) return y;

        PoseStack ps = graphics.m_280168_();
        ps.m_85836_();
        ps.m_252880_(x, y, 0);
        ps.m_85841_(this.uiScale, this.uiScale, 1.0f);

        final int textColorLight = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), alpha);
        final int textColorAccent = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get()), alpha);
        
        graphics.m_280614_(this.f_96547_, tech.getDisplayName(), 0, 0, textColorAccent, true);
        Component category = Component.m_237113_(tech.getCategory().getDisplayName()).m_130940_(ChatFormatting.BOLD);
        graphics.m_280614_(this.f_96547_, category, 0, 12, textColorLight, true);

        // The wrap width is divided by uiScale so the wrapped text, once scaled, fits the given
        // width; 150 on screen at uiScale 1.5 wraps at 100.
        final int scaledWidth = (int)(width / this.uiScale);
        int lines = this.f_96547_.m_92923_(tech.getDescription(), scaledWidth).size();
        graphics.m_280554_(this.f_96547_, tech.getDescription(), 0, 30, scaledWidth, textColorLight);
        int totalHeight = 30 + lines * (this.f_96547_.f_92714_ + 1);
        
        ps.m_85849_();
        return y + (int)(totalHeight * this.uiScale);
    }

    /**
     * Lists skill names one under another, f_92714_ + 4 apart in unscaled units. Each row's hover
     * box is converted to screen units for the mouse test. If boxes overlap, the last matching row
     * becomes hoveredSkill.
     */
    private void renderSkillList(GuiGraphics graphics, @Nullable ITechnique tech, int x, int y, int width, float alpha, int mouseX, int mouseY, boolean doHoverCheck) {
        if (tech == null || alpha <= 0.01f || tech.getSkills().isEmpty()) return;
        
        PoseStack ps = graphics.m_280168_();
        ps.m_85836_();
        ps.m_252880_(x, y, 0);
        ps.m_85841_(this.uiScale, this.uiScale, 1.0f);

        int currentY = 0;
        final int textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), alpha);
        final int hoverColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get()), alpha);
        final int scaledLineHeight = (int)(this.f_96547_.f_92714_ * this.uiScale);

        for (ITechnique.SkillInfo skill : tech.getSkills()) {
            Component skillName = skill.name();
            int textWidth = this.f_96547_.m_92852_(skillName);
            int scaledTextWidth = (int)(textWidth * this.uiScale);
            int absY = y + (int)(currentY * this.uiScale);

            // The box spans the row's scaled text width and one scaled line height, so hovering
            // past the end of a name does not count.
            boolean isHovered = doHoverCheck && mouseX >= x && mouseX <= x + scaledTextWidth && mouseY >= absY && mouseY <= absY + scaledLineHeight;
            if (isHovered) {
                this.hoveredSkill = skill;
            }

            graphics.m_280614_(this.f_96547_, skillName, 0, currentY, isHovered ? hoverColor : textColor, true);
            currentY += this.f_96547_.f_92714_ + 4;
        }
        ps.m_85849_();
    }

    /**
     * Puts the label at (x, y) in scaled units, then draws the bar in screen units below it, which
     * is why the bar's sizes are multiplied by uiScale by hand.
     */
    private void renderDifficulty(GuiGraphics graphics, @Nullable ITechnique tech, int x, int y, int width, float alpha) {
        if (tech == null || alpha <= 0.01f || tech == this.randomTechnique) return;

        PoseStack ps = graphics.m_280168_();
        ps.m_85836_();
        ps.m_252880_(x, y, 0);
        ps.m_85841_(this.uiScale, this.uiScale, 1.0f);

        int textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), alpha);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.slyrienjujutsu.difficulty"), 0, 0, textColor, true);
        ps.m_85849_();
        
        final int barY = y + (int) ((this.f_96547_.f_92714_ + 4) * this.uiScale);
        final int barHeight = (int) (8 * this.uiScale);
        final int totalBarWidth = width;
        final int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_DARK.get()), alpha * 0.8f);
        final int fgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get()), alpha);
        final int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get()), alpha);
        // Difficulty is read as a percentage of the full bar. Difficulty 65 with a width of 120
        // fills (int)(120 * 0.65) = 78. A fill of 0 or less skips the foreground rectangle and
        // leaves only background and border.
        final float difficultyRatio = tech.getDifficulty() / 100.0f;
        final int filledWidth = (int) (totalBarWidth * difficultyRatio);

        graphics.m_280509_(x, barY, x + totalBarWidth, barY + barHeight, bgColor);
        if (filledWidth > 0) graphics.m_280509_(x, barY, x + filledWidth, barY + barHeight, fgColor);
        graphics.m_280637_(x, barY, totalBarWidth, barHeight, borderColor);
    }

    /**
     * The title sits 20 * uiScale from the top and the hint 30 * uiScale from the bottom, both at
     * horizontal centre in scaled poses.
     */
    private void renderTitleAndControls(GuiGraphics graphics, float alpha) {
        PoseStack ps = graphics.m_280168_();
        ps.m_85836_();
        ps.m_252880_(this.f_96543_ / 2f, 20 * this.uiScale, 0);
        ps.m_85841_(this.uiScale, this.uiScale, 1.0f);

        // titlePulse runs from 0.85 to 1.0, so titlePulse - 0.85 blends at most 15 % of the way
        // toward white.
        float titlePulse = (float) (0.925 + 0.075 * Math.sin(System.currentTimeMillis() / 400.0));
        int titleColor = ColorUtil.interpolateColor(ColorUtil.parseColor(OmegaClientConfigs.THEME.TITLE_COLOR.get()), 0xFFFFFFFF, (titlePulse - 0.85f));
        graphics.m_280653_(this.f_96547_, this.f_96539_, 0, 0, ColorUtil.applyAlpha(titleColor, alpha));
        ps.m_85849_();

        ps.m_85836_();
        ps.m_252880_(this.f_96543_ / 2f, this.f_96544_ - 30 * this.uiScale, 0);
        ps.m_85841_(this.uiScale, this.uiScale, 1.0f);
        int hintColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_DARK.get()), alpha * 0.7f);
        
        graphics.m_280137_(this.f_96547_, "Use Arrow Keys or Mouse to Navigate", 0, 0, hintColor);
        ps.m_85849_();
    }

    /**
     * Wraps text to the larger of a quarter of f_96543_ and 150, then adds 4 units of padding on
     * each side. Two lines at most 100 wide with a line height of 9 give a 108 by 27 box. With
     * f_96543_ 500 and the mouse at x 450, 462 + 108 overflows, so the box moves to 450 - 16 - 108
     * = 326.
     */
    private void renderCustomTooltip(GuiGraphics graphics, int mouseX, int mouseY, Component text) {
        if (text.getString().isEmpty()) return;

        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(text, Math.max(this.f_96543_ / 4, 150));
        if (lines.isEmpty()) return;

        int tooltipWidth = 0;
        for (FormattedCharSequence line : lines) {
            tooltipWidth = Math.max(tooltipWidth, this.f_96547_.m_92724_(line));
        }
        tooltipWidth += 8;
        int tooltipHeight = lines.size() * (this.f_96547_.f_92714_ + 1) - 1 + 8;

        int x = mouseX + 12;
        int y = mouseY - 12;

        if (x + tooltipWidth > this.f_96543_) x = mouseX - 16 - tooltipWidth;
        // The bottom is clamped first and the top second, so a tooltip taller than the screen
        // stays pinned at y 0.
        if (y + tooltipHeight > this.f_96544_) y = this.f_96544_ - tooltipHeight;
        if (y < 0) y = 0;
        
        float openAlpha = easeOutCubic(this.openCloseProgress);

        PoseStack ps = graphics.m_280168_();
        ps.m_85836_();
        // The z offset of 400 lifts the tooltip above the symbol hologram, which is drawn at z
        // 100.
        ps.m_252880_(0, 0, 400);

        int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get()), openAlpha * 0.95f);
        int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), openAlpha);
        int textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), openAlpha);

        graphics.m_280509_(x - 1, y - 1, x + tooltipWidth + 1, y + tooltipHeight + 1, borderColor);
        graphics.m_280509_(x, y, x + tooltipWidth, y + tooltipHeight, bgColor);

        int lineY = y + 4;
        for (FormattedCharSequence line : lines) {
            graphics.m_280648_(this.f_96547_, line, x + 4, lineY, textColor);
            lineY += this.f_96547_.f_92714_ + 1;
        }
        ps.m_85849_();
    }

    /**
     * Overridden with an empty body, so nothing the superclass version would draw appears here;
     * the title and hint come from renderTitleAndControls.
     */
    @Override protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {}

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Must be cleared before renderSelectionDetails, because renderSkillList only ever sets
        // it; otherwise a skill would stay hovered after the mouse left it.
        this.hoveredSkill = null;
        final float globalAlpha = easeOutCubic(this.openCloseProgress);
        renderBackgroundEffects(graphics, globalAlpha);
        renderPanels(graphics, globalAlpha);
        renderSelectionDetails(graphics, globalAlpha, mouseX, mouseY);

        // The sound plays on the first frame a different skill is hovered, and only when the
        // screen is almost fully open. Because lastHoveredSkillForSound is also set to null on
        // frames with no hover, leaving a skill and coming back plays the sound again.
        if (this.openCloseProgress > 0.95f && this.hoveredSkill != null && !this.hoveredSkill.equals(this.lastHoveredSkillForSound)) {
            playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
        }
        this.lastHoveredSkillForSound = this.hoveredSkill;

        renderTitleAndControls(graphics, globalAlpha);
    }

    /**
     * Fills 70 particles when the config allows them. When it does not, the list is left as it
     * was, and renderBackgroundEffects skips particles by the same config check.
     */
    private void initParticles() {
        if (!OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) return;
        particles.clear();
        int numParticles = 70;
        for (int i = 0; i < numParticles; i++) particles.add(new Particle());
    }

    /**
     * Clearing first keeps the count at 5 when m_7856_ runs again.
     */
    private void initOrbitalParticles() {
        this.orbitalParticles.clear();
        for (int i = 0; i < 5; i++) this.orbitalParticles.add(new OrbitalParticle());
    }

    /**
     * Clicks confirm through the same path as the Enter key.
     */
    private void handleTechniqueButtonClick(@NotNull ITechnique technique) {
        confirmAction(technique.getTechniqueId());
    }

    /**
     * The packet is sent at once; the white flash and the later close are only visual. The guard
     * keeps repeated clicks or key presses during the flash or fade-out from sending more packets.
     */
    private void confirmAction(int techniqueId) {
        if (this.isClosing || this.isConfirming) return;
        playSound(SoundRegistry.UI_TECHNIQUE_CONFIRM.get());
        this.isConfirming = true;
        this.confirmProgress = 0.0f;
        PacketHandler.sendToServer(new SelectOmegaTechniquePacket(techniqueId));
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Returning true consumes every key, including the superclass's own handling, while the
        // screen is confirming or closing.
        if (this.isClosing || this.isConfirming) return true;
        if ((this.allTechniques.isEmpty() && randomTechnique == null)) return super.m_7933_(keyCode, scanCode, modifiers);

        // Sets the repeat clock 150 ms ahead, so held-key repeats start about 200 ms after the
        // press and then come every 50 ms. A press at 1000 ms stores 1150, and the first repeat
        // can happen at 1200.
        this.lastKeyRepeatTime = System.currentTimeMillis() + 200 - 50; 

        int newX = this.gridX;
        int newY = this.gridY;
        boolean moved = false;

        switch (keyCode) {
            case GLFW.GLFW_KEY_RIGHT -> { newX++; moved = true; }
            case GLFW.GLFW_KEY_LEFT -> { newX--; moved = true; }
            case GLFW.GLFW_KEY_DOWN -> { newY++; moved = true; }
            case GLFW.GLFW_KEY_UP -> { newY--; moved = true; }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                // Enter confirms whatever is selected, including the random entry; with nothing
                // selected the key is still consumed.
                if (this.selectedTechnique != null) confirmAction(this.selectedTechnique.getTechniqueId());
                return true;
            }
        }

        // Key moves play the select sound and move focus; arrows at the grid edge still go through
        // updateSelection, which clamps them.
        if (moved) {
            updateSelection(newX, newY, true, true);
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }


    /**
     * Moves the selection to (newX, newY) through a linear index clamped to 0..26, so stepping
     * left from (0,1) becomes index 8, cell (8,0), and right from (8,0) wraps to (0,1). Without
     * techniques, with no random cell, selectedTechnique becomes null.
     */
    private void updateSelection(int newX, int newY, boolean fromKey, boolean playSound) {
        int cols = 9;
        int maxGridIndex = 26;

        // Calculate newGridIndex from newX, newY and clamp it to valid bounds.
        int newGridIndex = Mth.m_14045_(newY * cols + newX, 0, maxGridIndex);

        // Update gridX and gridY based on the newly calculated index.
        if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && newGridIndex == 13) {
            // This is the position of the random button.
            this.gridX = 4;
            this.gridY = 1;
        } else {
            // Removes the random cell from the numbering so the index can be checked against
            // allTechniques. In OMEGA, cell 14 stands for technique 13.
            int techniqueIndex = newGridIndex;
            if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && newGridIndex > 13) {
                techniqueIndex = newGridIndex - 1;
            }

            // Clamp the technique index to the bounds of the actual technique list.
            if (techniqueIndex >= this.allTechniques.size()) techniqueIndex = this.allTechniques.size() - 1;
            if (techniqueIndex < 0) techniqueIndex = 0;

            // Puts the random cell back into the numbering, so the stored grid position matches
            // the button's place on screen.
            int actualGridIndex = techniqueIndex;
            if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && techniqueIndex >= 13) {
                actualGridIndex = techniqueIndex + 1;
            }

            this.gridX = actualGridIndex % cols;
            this.gridY = actualGridIndex / cols;
        }

        // Determine the new selected technique based on the updated gridX and gridY.
        ITechnique newSelectedTechnique;
        // The technique is read back from the stored position, so selection, focus and button
        // highlight always agree with gridX and gridY.
        if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && this.gridX == 4 && this.gridY == 1) {
            newSelectedTechnique = this.randomTechnique;
        } else {
            int techIdx = this.gridY * cols + this.gridX;
            if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && techIdx > 13) {
                techIdx--;
            }
            newSelectedTechnique = (techIdx < this.allTechniques.size()) ? this.allTechniques.get(techIdx) : null;
        }

        // previousTechnique is replaced only on a real change, so reselecting the same cell
        // neither restarts the fade nor plays a sound.
        if (this.selectedTechnique != newSelectedTechnique) {
            this.previousTechnique = this.selectedTechnique;
            this.selectedTechnique = newSelectedTechnique;
            this.isDetailChanging = true;
            this.detailFadeProgress = 0.0f;
            this.selectedSymbolAlpha.start(0f).target(1f);
            this.selectedSymbolScale.start(1.5f).target(1.0f);

            if(playSound) {
                playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            }
        }

        // The random button is found by type in f_169369_, because techniqueButtons does not hold
        // it.
        this.techniqueButtons.forEach(b -> b.setSelected(b.technique == this.selectedTechnique));
        for (Renderable widget : this.f_169369_) {
            if (widget instanceof RandomTechniqueButton rtb) {
                rtb.setSelected(rtb.technique == this.selectedTechnique);
            }
        }

        if (fromKey) {
            // If using a key, we set the focused widget to make it the current selection.
            if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && this.gridX == 4 && this.gridY == 1) {
                for (Renderable w : this.f_169369_) {
                    if (w instanceof RandomTechniqueButton rtb) {
                        m_7522_(rtb);
                        break;
                    }
                }
            } else {
                // Focus uses the same cell-to-index mapping as above, and the bounds check keeps
                // an empty grid from failing.
                int techIdx = this.gridY * cols + this.gridX;
                if (this.currentCategory == ITechnique.TechniqueCategory.OMEGA && techIdx > 13) techIdx--;
                if (techIdx >= 0 && techIdx < this.techniqueButtons.size()) {
                    m_7522_(this.techniqueButtons.get(techIdx));
                }
            }
        }
    }


    /**
     * Everything time-based here advances by delta, while particles, orbitals and the random
     * button's flicker advance once per frame.
     */
    private void updateAnimation(float delta) {
        handleKeyRepeat();
        this.panelSlide.tick(delta);
        this.selectedSymbolAlpha.tick(delta);
        this.selectedSymbolScale.tick(delta);
        // The scan line moves 50 units per delta unit and wraps over f_96544_ + 40, matching the
        // range used in renderBackgroundEffects.
        this.scanLineTimer += delta * 50.0f;
        this.scanLineY = this.scanLineTimer % (this.f_96544_ + 40);
        this.orbitalParticles.forEach(OrbitalParticle::update);

        if (this.isClosing) {
            this.openCloseProgress = Math.max(0.0f, this.openCloseProgress - (delta / FADE_DURATION));
            // Math.max pins the value at exactly 0, so the equality test does end the fade.
            if (this.openCloseProgress == 0.0f) actualClose();
        } else {
            this.openCloseProgress = Math.min(1.0f, this.openCloseProgress + (delta / FADE_DURATION));
        }

        if (this.isConfirming) {
            this.confirmProgress = Math.min(1.0f, this.confirmProgress + (delta / CONFIRM_DURATION));
            // isConfirming has to be cleared before m_7379_ is called, because m_7379_ ignores
            // requests while confirming; in this order the confirm flash hands over to the normal
            // fade-out.
            if (this.confirmProgress >= 1.0f) {
                this.isConfirming = false;
                m_7379_();
            }
        }
        
        if (this.isDetailChanging) {
            this.detailFadeProgress = Math.min(1.0f, this.detailFadeProgress + (delta / DETAIL_FADE_DURATION));
            if (this.detailFadeProgress >= 1.0f) this.isDetailChanging = false;
        }
    }

    /**
     * Polls the arrow keys held down at the window, at most one step per call. Right is checked
     * first, then Left, Down and Up, so a diagonal hold moves only horizontally.
     */
    private void handleKeyRepeat() {
        if (this.isClosing || this.isConfirming || this.f_96541_ == null || this.f_96541_.f_91066_ == null) return;
        if (System.currentTimeMillis() - this.lastKeyRepeatTime < 50) return;

        int newX = this.gridX;
        int newY = this.gridY;

        final long window = this.f_96541_.m_91268_().m_85439_();
        if (InputConstants.m_84830_(window, GLFW.GLFW_KEY_RIGHT)) newX++;
        else if (InputConstants.m_84830_(window, GLFW.GLFW_KEY_LEFT)) newX--;
        else if (InputConstants.m_84830_(window, GLFW.GLFW_KEY_DOWN)) newY++;
        else if (InputConstants.m_84830_(window, GLFW.GLFW_KEY_UP)) newY--;

        if (newX != this.gridX || newY != this.gridY) {
            updateSelection(newX, newY, true, true);
            // The clock is only restarted after a step, so a key held from the moment repeats
            // become allowed steps at once.
            this.lastKeyRepeatTime = System.currentTimeMillis();
        }
    }


    /**
     * easeOutCubic(0.5) = 0.875, a quick start and a slow finish; easeInOutQuad(0.75) = 1 - 0.25 /
     * 2 = 0.875, slow at both ends.
     */
    private float easeOutCubic(float t) { return 1.0f - (float) Math.pow(1 - t, 3); }

    private float easeInOutQuad(float t) { return t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(-2 * t + 2, 2) / 2; }

    /**
     * Background dust that rises a fixed vy per frame, wobbles sideways with sin(y / 20), and
     * respawns below the bottom edge when it leaves the top or outlives maxLife.
     */
    private class Particle {
        float x, y, vy, life, maxLife, size, initialSize, alpha;

        /**
         * After the bottom-edge reset the height is randomised once more, so the first batch is
         * spread over the whole screen instead of rising as one row.
         */
        Particle() { reset(); this.y = random.nextFloat() * f_96544_; }

        void reset() {
            this.x = random.nextFloat() * f_96543_;
            this.y = f_96544_ + 5;
            this.vy = -(0.2f + random.nextFloat() * 0.4f);
            this.maxLife = 300 + random.nextInt(300);
            this.life = 0;
            this.initialSize = 0.5f + random.nextFloat() * 2.0f;
        }

        /**
         * life counts frames. At maxLife 400 and life 100, size is 0.75 of initialSize and alpha
         * is sin(PI / 4) ≈ 0.707, so particles fade in, then fade out while shrinking.
         */
        void update(int sW, int sH) {
            y += vy;
            this.x += Mth.m_14031_(this.y / 20.0f) * 0.1f;
            life += 1;
            if (this.y < -this.size || life > maxLife) reset();
            final float lifeRatio = life / maxLife;
            this.size = this.initialSize * (1f - lifeRatio);
            this.alpha = (float) Math.sin(lifeRatio * 3.1415927f);
        }

        void render(GuiGraphics g, float globalAlpha) {
            // size is 0 until the first update, which keeps a freshly built particle from drawing.
            if (size <= 0) return;
            final int color = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PARTICLE_COLOR.get()), globalAlpha * alpha);
            g.m_280509_((int)this.x, (int)this.y, (int)(this.x + this.size * uiScale), (int)(this.y + this.size * uiScale), color);
        }
    }

    /**
     * Specks that circle the selected symbol and spiral inward: the radius starts between 40 and
     * 70, drops 0.05 per frame and jumps back to 70 once below 20, so one inward pass from 70
     * takes 1000 frames.
     */
    private class OrbitalParticle {
        float angle, radius, speed, size;
        
        OrbitalParticle() { reset(); }
        
        void reset() {
            this.angle = random.nextFloat() * 6.2831855f;
            this.radius = 40 + random.nextFloat() * 30;
            // Speed is between 0.05 and 0.1 radians per frame, with a random sign, so some specks
            // orbit the other way.
            this.speed = (0.05f + random.nextFloat() * 0.05f) * (random.nextBoolean() ? 1 : -1);
            this.size = 0.5f + random.nextFloat() * 1.0f;
        }
        
        void update() {
            this.angle += this.speed;
            this.radius -= 0.05f;
            if (this.radius < 20) {
                this.radius = 70;
            }
        }
        
        /**
         * centerX and centerY are relative to the pose renderTechniqueSymbol has already
         * translated, which is why it passes 0, 0.
         */
        void render(GuiGraphics g, float centerX, float centerY, float globalAlpha) {
            final float scaledRadius = this.radius * uiScale;
            final float pX = centerX + Mth.m_14089_(this.angle) * scaledRadius;
            final float pY = centerY + Mth.m_14031_(this.angle) * scaledRadius;
            final int color = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_SYMBOL_COLOR.get()), globalAlpha * 0.8f);
            final float scaledSize = this.size * uiScale;
            g.m_280509_((int)pX, (int)pY, (int)(pX + scaledSize), (int)(pY + scaledSize), color);
        }
    }
    
    /**
     * Grid cell for one technique. It draws its own frame, fill, glow and icon, and a press hands
     * the technique to the screen's confirm path. All animation is ticked inside its render
     * method, so it advances only while it is drawn.
     */
    private static class TechniqueButton extends Button {
        final ITechnique technique;
        final OmegaTechniqueSelectionScreen screen;
        public boolean isSelected = false;
        final SmoothChasingValue hoverScale = new SmoothChasingValue().start(1.0f).withSpeed(0.4f);
        final SmoothChasingValue selectionPulse = new SmoothChasingValue().start(0f).withSpeed(0.1f);
        final SmoothChasingValue selectionFill = new SmoothChasingValue().start(0f).withSpeed(0.25f); 
        /**
         * entryTimer counts up to 12 + entryDelay, and the entry progress is (entryTimer -
         * entryDelay) / 12 clamped to 0..1. A delay of 0.3 at timer 6.3 gives 0.5, eased to 0.875.
         */
        final float entryDelay;
        float entryTimer = 0f;
        protected boolean wasHovered = false;
    
        public TechniqueButton(int x, int y, int width, int height, ITechnique t, OmegaTechniqueSelectionScreen s, float entryDelay) {
            super(x, y, width, height, Component.m_237119_(), b -> s.handleTechniqueButtonClick(t), f_252438_);
            this.technique = t;
            this.screen = s;
            this.entryDelay = entryDelay;
        }
    
        public void setSelected(boolean selected) {
            this.isSelected = selected;
            this.selectionFill.target(selected ? 1.0f : 0.0f);
        }
    
        /**
         * Fires once when hovering starts while the screen is almost fully open. Besides the sound
         * it calls onSelect, so moving the mouse over a cell also moves the keyboard selection.
         */
        protected void handleHoverSound() {
            final boolean isCurrentlyHovered = m_198029_() && f_93623_ && screen.openCloseProgress > 0.95f;
    
            if (isCurrentlyHovered && !this.wasHovered) {
                screen.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
                screen.onSelect(this.technique); 
            }
            this.wasHovered = isCurrentlyHovered;
        }
    
        @Override
        public void m_87963_(@NotNull GuiGraphics g, int mX, int mY, float pT) {
            handleHoverSound();
    
            final float delta = screen.f_96541_.m_91297_();
            // Timers tick before the early return, so a button still counts toward its entry while
            // it is invisible.
            this.entryTimer = Math.min(this.entryTimer + delta, 12.0f + entryDelay);
            this.hoverScale.target(m_198029_() && f_93623_ ? 1.1f : 1.0f).tick(delta);
            this.selectionPulse.target(isSelected ? 1.0f : 0.0f).tick(delta);
            this.selectionFill.tick(delta);

            final float openAlpha = screen.easeOutCubic(screen.openCloseProgress);
            final float entryProg = screen.easeOutCubic(Mth.m_14036_((entryTimer - entryDelay) / 12.0f, 0.0f, 1.0f));
    
            if (entryProg <= 0.0f) return;
    
            final float finalAlpha = openAlpha * entryProg;
            final float currentScale = hoverScale.get();
            final PoseStack ps = g.m_280168_();
    
            // Translating to the centre, scaling and translating back makes the hover and entry
            // scale grow around the cell's centre; the yOffset lets the cell rise 15 * uiScale
            // into place.
            ps.m_85836_();
            final float yOffset = 15.0f * (1.0f - entryProg) * screen.uiScale;
            ps.m_252880_(this.m_252754_() + f_93618_ / 2f, this.m_252907_() + f_93619_ / 2f + yOffset, 0);
            ps.m_85841_(currentScale * entryProg, currentScale * entryProg, 1.0f);
            ps.m_252880_(-f_93618_ / 2f, -f_93619_ / 2f, 0);
    
            final int bgColor = ColorUtil.applyAlpha(m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_HOVER.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get()), finalAlpha);
            g.m_280509_(0, 0, f_93618_, f_93619_, bgColor);

            // The selection fill rises from the bottom edge with eased height, so a 24-tall cell
            // at fill 0.5 shows a strip 21 high.
            final float fill = selectionFill.get();
            if (fill > 0.01f) {
                final int fillHeight = (int)(f_93619_ * screen.easeOutCubic(fill));
                final int fillColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_SELECTED.get()), finalAlpha * 0.3f);
                g.m_280509_(0, f_93619_ - fillHeight, f_93618_, f_93619_, fillColor);
            }
    
            final float pulseValue = (float) Math.sin(System.currentTimeMillis() / 200.0) * 0.5f + 0.5f;
            final float selPulse = selectionPulse.get();
            final int borderColor = ColorUtil.interpolateColor(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get()), ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_SELECTED.get()), selPulse);
    
            if (selPulse > 0.1f) {
                final int glowColor = ColorUtil.applyAlpha(borderColor, finalAlpha * selPulse * 0.35f * pulseValue);
                g.m_280509_(-2, -2, f_93618_ + 2, f_93619_ + 2, glowColor);
            }
    
            // Drawn as four rectangles: full-width top and bottom strips, then left and right
            // strips between them, so corners are not painted twice.
            final int borderWidth = (int) Math.max(1, Math.round(OmegaClientConfigs.THEME.BTN_BORDER_WIDTH.get() * screen.uiScale));
            if (borderWidth > 0) {
                final int finalBorderColor = ColorUtil.applyAlpha(borderColor, finalAlpha);
                g.m_280509_(0, 0, f_93618_, borderWidth, finalBorderColor);
                g.m_280509_(0, f_93619_ - borderWidth, f_93618_, f_93619_, finalBorderColor);
                g.m_280509_(0, borderWidth, borderWidth, f_93619_ - borderWidth, finalBorderColor);
                g.m_280509_(f_93618_ - borderWidth, borderWidth, f_93618_, f_93619_ - borderWidth, finalBorderColor);
            }
    
            final ItemStack displayStack = technique.getDisplayStack();
            if (displayStack.m_41619_()) {
                // Without an icon the cell shows up to the first two characters of the name in
                // upper case; an empty name gives empty text.
                String text = technique.getDisplayName().getString().substring(0, Math.min(technique.getDisplayName().getString().length(), 2)).toUpperCase();
                ps.m_85836_();
                ps.m_252880_(f_93618_ / 2f, f_93619_ / 2f, 0);
                final float textScale = screen.uiScale; 
                ps.m_85841_(textScale, textScale, 1.0f);
                g.m_280137_(Minecraft.m_91087_().f_91062_, text, 0, -4, ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), finalAlpha));
                ps.m_85849_();
            } else {
                ps.m_85836_();
                ps.m_252880_(f_93618_ / 2f, f_93619_ / 2f, 0);
                // The item is scaled by the cell width over 24, so it is drawn at its normal size
                // in a 24-wide cell.
                final float itemScale = f_93618_ / 24f;
                ps.m_85841_(itemScale, itemScale, 1.0f);
                ps.m_252880_(-8, -8, 0);
                g.m_280480_(displayStack, 0, 0);
                ps.m_85849_();
            }
            ps.m_85849_();
        }
    
        /**
         * Mirrors the drawn rectangle: nothing can be hit before entry starts, the area grows with
         * entry progress and shifts with yOffset. It uses the hover target rather than the
         * animated scale, so a fully entered 24-wide cell becomes 26.4 wide, starting 1.2 left of
         * its x, as soon as it is hovered.
         */
        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            float entryProg = screen.easeOutCubic(Mth.m_14036_((entryTimer - entryDelay) / 12.0f, 0.0f, 1.0f));
            if (entryProg <= 0.0f) return false;
    
            final float yOffset = 15.0f * (1.0f - entryProg) * screen.uiScale;
            final float scale = hoverScale.getTarget() > 1.0f ? 1.1f : 1.0f;
            float renderWidth = f_93618_ * entryProg * scale;
            float renderHeight = f_93619_ * entryProg * scale;
            float renderX = this.m_252754_() + (f_93618_ - renderWidth) / 2.0f;
            float renderY = this.m_252907_() + (f_93619_ - renderHeight) / 2.0f + yOffset;
    
            return mouseX >= renderX && mouseY >= renderY && mouseX < renderX + renderWidth && mouseY < renderY + renderHeight;
        }
    
        /**
         * Overridden with an empty body, so the superclass's SoundManager handling does not run
         * and the screen's confirm sound is the only one on press.
         */
        @Override public void m_7435_(SoundManager handler) {}
    }
    
    /**
     * Random cell that flickers other icons. The counters count render calls: after a cooldown,
     * initially 40, it shows a random technique of the current list for 5 to 9 frames, then waits
     * 40 to 119 frames before the next flicker.
     */
    private static class RandomTechniqueButton extends TechniqueButton {
        private ITechnique flickerTechnique = null;
        private int flickerTicks = 0;
        private int nextFlickerCooldown = 40;

        public RandomTechniqueButton(int x, int y, int width, int height, ITechnique t, OmegaTechniqueSelectionScreen s, float entryDelay) {
            super(x, y, width, height, t, s, entryDelay);
        }

        @Override
        public void m_87963_(@NotNull GuiGraphics g, int mX, int mY, float pT) {
            handleHoverSound();

            // Flickering pauses while the screen is closing or confirming, when f_96541_.f_91073_
            // is null, or when m_91104_ returns true. With an empty list the cooldown stays at 0
            // and a pick is tried every frame.
            if (!screen.isClosing && !screen.isConfirming && screen.f_96541_.f_91073_ != null && !screen.f_96541_.m_91104_()) {
                if (this.flickerTicks > 0) {
                    this.flickerTicks--;
                    if (flickerTicks == 0) this.flickerTechnique = null;
                } else if (this.nextFlickerCooldown > 0) {
                    this.nextFlickerCooldown--;
                } else {
                    if(!screen.allTechniques.isEmpty()) {
                        this.flickerTechnique = screen.allTechniques.get(screen.random.nextInt(screen.allTechniques.size()));
                        this.flickerTicks = 5 + screen.random.nextInt(5);
                        this.nextFlickerCooldown = 40 + screen.random.nextInt(80);
                    }
                }
            }

            final float delta = screen.f_96541_.m_91297_();
            this.entryTimer = Math.min(this.entryTimer + delta, 12.0f + entryDelay);
            this.hoverScale.target(m_198029_() && f_93623_ ? 1.1f : 1.0f).tick(delta);
            this.selectionPulse.target(isSelected ? 1.0f : 0.0f).tick(delta);
            this.selectionFill.tick(delta); 
            final float openAlpha = screen.easeOutCubic(screen.openCloseProgress);
            final float entryProg = screen.easeOutCubic(Mth.m_14036_((entryTimer - entryDelay) / 12.0f, 0.0f, 1.0f));

            if (entryProg <= 0.0f) return;

            final float finalAlpha = openAlpha * entryProg;
            final float currentScale = hoverScale.get();
            final PoseStack ps = g.m_280168_();

            ps.m_85836_();
            final float yOffset = 15.0f * (1.0f - entryProg) * screen.uiScale;
            ps.m_252880_(this.m_252754_() + f_93618_ / 2f, this.m_252907_() + f_93619_ / 2f + yOffset, 0);
            ps.m_85841_(currentScale * entryProg, currentScale * entryProg, 1.0f);
            ps.m_252880_(-f_93618_ / 2f, -f_93619_ / 2f, 0);

            // The background leans up to halfway toward the hover colour with a period of about
            // 1.26 s. The border shimmers between the selected-border and panel-border colours
            // with a period of about 1.88 s, blended with the normal border by the selection
            // pulse.
            final float randomPulseBg = (float)(0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 200.0));
            final int baseBg = m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_HOVER.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get());
            final int hoverBg = ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_HOVER.get());
            final int bgColor = ColorUtil.interpolateColor(baseBg, hoverBg, randomPulseBg * 0.5f);
            g.m_280509_(0, 0, f_93618_, f_93619_, ColorUtil.applyAlpha(bgColor, finalAlpha));

            final float pulseValue = (float) Math.sin(System.currentTimeMillis() / 200.0) * 0.5f + 0.5f;
            final float selPulse = selectionPulse.get(); 

            final float randomPulseBorder = (float)(0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 300.0));
            final int colorA = ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_SELECTED.get());
            final int colorB = ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get());
            final int borderColorNormal = ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get());
            final int shimmeringColor = ColorUtil.interpolateColor(colorA, colorB, randomPulseBorder);
            final int borderColor = ColorUtil.interpolateColor(borderColorNormal, shimmeringColor, selPulse);

            // Unlike ordinary cells, this one also glows on plain hover, adding 0.3 to the glow
            // strength even when it is not selected.
            if (selPulse > 0.1f || m_198029_()) {
                final int glowColor = ColorUtil.applyAlpha(borderColor, finalAlpha * (selPulse + (m_198029_() ? 0.3f : 0)) * 0.35f * pulseValue);
                g.m_280509_(-2, -2, f_93618_ + 2, f_93619_ + 2, glowColor);
            }

            final int borderWidth = (int) Math.max(1, Math.round(OmegaClientConfigs.THEME.BTN_BORDER_WIDTH.get() * screen.uiScale));
            if (borderWidth > 0) {
                final int finalBorderColor = ColorUtil.applyAlpha(borderColor, finalAlpha);
                g.m_280509_(0, 0, f_93618_, borderWidth, finalBorderColor);
                g.m_280509_(0, f_93619_ - borderWidth, f_93618_, f_93619_, finalBorderColor);
                g.m_280509_(0, borderWidth, borderWidth, f_93619_ - borderWidth, finalBorderColor);
                g.m_280509_(f_93618_ - borderWidth, borderWidth, f_93618_, f_93619_ - borderWidth, finalBorderColor);
            }

            // With no flicker running, or with an empty flicker name, the cell shows a "?" at 1.5
            // times the text scale.
            ITechnique techToDisplay = this.flickerTechnique;
            final ItemStack displayStack = techToDisplay != null ? techToDisplay.getDisplayStack() : ItemStack.f_41583_;

            if(displayStack.m_41619_()) {
                String text;
                float textScale;
                if (techToDisplay != null && !techToDisplay.getDisplayName().getString().isEmpty()) {
                    text = techToDisplay.getDisplayName().getString().substring(0, Math.min(techToDisplay.getDisplayName().getString().length(), 2)).toUpperCase();
                    textScale = screen.uiScale;
                } else {
                    text = "?";
                    textScale = 1.5f * screen.uiScale;
                }
                ps.m_85836_();
                ps.m_252880_(f_93618_ / 2f, f_93619_ / 2f, 0);
                ps.m_85841_(textScale, textScale, 1.0f);
                g.m_280137_(Minecraft.m_91087_().f_91062_, text, 0, -4, ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), finalAlpha));
                ps.m_85849_();
            } else {
                ps.m_85836_();
                ps.m_252880_(f_93618_ / 2f, f_93619_ / 2f, 0);
                final float itemScale = f_93618_ / 24f;
                ps.m_85841_(itemScale, itemScale, 1.0f);
                ps.m_252880_(-8, -8, 0);
                g.m_280480_(displayStack, 0, 0);
                ps.m_85849_();
            }
            ps.m_85849_();
        }
    }

    /**
     * Tab in the category row. Its active look is fixed when it is built, which is why
     * refreshTechniqueList builds a new tab set on every category change. The hover sound follows
     * the same 0.95 open-progress rule as the grid cells.
     */
    private static class OmegaTabButton extends Button {
        private final boolean isActive;
        private final OmegaTechniqueSelectionScreen screen;
        private boolean wasHovered = false;

        public OmegaTabButton(int x, int y, int width, int height, Component message, OnPress onPress, boolean isActive, OmegaTechniqueSelectionScreen screen) {
            super(x, y, width, height, message, onPress, f_252438_);
            this.isActive = isActive;
            this.screen = screen;
        }

        private void handleHoverSound() {
            boolean isCurrentlyHovered = this.m_198029_() && f_93623_ && screen.openCloseProgress > 0.95f;

            if (isCurrentlyHovered && !wasHovered) {
                screen.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            }
            wasHovered = isCurrentlyHovered;
        }

        @Override
        public void m_87963_(@NotNull GuiGraphics g, int mX, int mY, float pT) {
            handleHoverSound();

            float openAlpha = screen.easeOutCubic(screen.openCloseProgress);
            // Tabs disappear completely once the fade reaches 0; before that every colour shares
            // the open alpha.
            if (openAlpha <= 0) return;

            final int slant = 5;
            int bgColor, borderColor, textColor;

            // Active beats hovered: the active tab keeps its highlight even under the mouse.
            if (this.isActive) {
                bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), openAlpha * 0.5f);
                borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()), openAlpha);
                textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get()), openAlpha);
            } else if (this.m_198029_()) {
                bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_HOVER.get()), openAlpha);
                borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), openAlpha);
                textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), openAlpha);
            } else {
                bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get()), openAlpha);
                borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get()), openAlpha);
                textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_DARK.get()), openAlpha);
            }

            RenderUtil.drawAngledSlantedBox(g, this.m_252754_(), this.m_252907_(), f_93618_, f_93619_, slant, bgColor, borderColor, 1.0f);
            // The label is placed 8 units above half the tab's height, with (f_93619_ - 8) / 2 as
            // its vertical offset.
            g.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + f_93618_ / 2, this.m_252907_() + (f_93619_ - 8) / 2, textColor);
        }
    }
}
