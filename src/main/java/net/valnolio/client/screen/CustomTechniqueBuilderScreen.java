/*
 * Client screen where a player sets up a custom technique and sends it to the server in one
 * C2SCreateCustomTechniquePacket. The technique has a name, optional domain settings and up to
 * fifteen skill rows. Skill data lives in allSkillRows as raw strings. Only up to five rows get
 * widgets at a time; rebuildVisibleRows recreates them from scrollOffset, and each RowEditBox or
 * RowCheckbox writes edits straight back into its SkillRow. The render method drives
 * updateAnimation, which advances openCloseProgress, panelSlide and confirmProgress; every styled
 * widget reads openCloseProgress for its alpha. Confirming first plays a flash, then starts the
 * normal fade-out, and the superclass close method runs only once the fade reaches zero.
 */
package net.valnolio.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.valnolio.config.OmegaClientConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.C2SCreateCustomTechniquePacket;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.util.ColorUtil;
import net.valnolio.util.RenderUtil;
import net.valnolio.util.SmoothChasingValue;
import net.valnolio.world.inventory.CustomTechniqueBuilderMenu;

import org.jetbrains.annotations.NotNull;

/**
 * The menu type is only passed to the superclass; all state that matters is held in this screen's
 * own fields and widgets.
 */
public class CustomTechniqueBuilderScreen extends AbstractContainerScreen<CustomTechniqueBuilderMenu> {
    
    // Layout Constants
    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_HEIGHT = 250;
    /**
     * Slant passed to RenderUtil.drawAngledSlantedBox for the main panel; the inner widgets use
     * their own smaller slants of 5, 4, 3 and 2.
     */
    private static final int SLANT = 20;

    // Animation
    private static final float FADE_DURATION = 0.33f;

    // UI Elements
    private EditBox nameField;
    /**
     * Its state decides whether the domain row widgets are shown and whether onCreate parses them
     * at all.
     */
    private Checkbox domainCheckbox;
    /**
     * These four boxes are read only in onCreate and only while domainCheckbox is ticked; their
     * text is otherwise ignored.
     */
    private EditBox domainIdBox, domainNameBox, domainCostBox, domainCooldownBox;
    /**
     * Plain StyledCheckbox with no callback, so changes to it are picked up by polling in
     * m_181908_.
     */
    private Checkbox domainDefaultCdCheckbox;
    
    // Data
    private final List<SkillRow> allSkillRows = new ArrayList<>();
    
    // Buttons
    private Button createButton;
    private Button addSkillButton;
    private Button removeSkillButton;
    
    // Scrolling
    private static final int VISIBLE_ROWS = 5;
    /**
     * Vertical spacing of row widgets and the unit used for the scrollbar track height (5 rows x
     * 20 = 100 pixels).
     */
    private static final int ROW_HEIGHT = 20;
    /**
     * Index in allSkillRows of the first row that gets widgets; kept within 0 to max(0, size - 5).
     * For example, 8 rows allow offsets 0 to 3.
     */
    private int scrollOffset = 0;

    // Background Effects
    private final List<Particle> particles = new ArrayList<>();
    /**
     * Shared by every Particle, since Particle is a non-static inner class.
     */
    private final Random random = new Random();
    /**
     * Wrapped copy of scanLineTimer, kept within 0 to f_96544_ + 40.
     */
    private float scanLineY = 0;
    /**
     * Grows without bound by 50 per unit of animation delta; only its wrapped value is drawn.
     */
    private float scanLineTimer = 0;

    // Animation State
    private float uiScale = 1.0f;
    /**
     * Goes from 0 toward 1 on opening and back toward 0 on closing. After easing it sets only the
     * panel box's x, not the widgets or the text.
     */
    private final SmoothChasingValue panelSlide = new SmoothChasingValue().start(0f).withSpeed(0.25f);
    /**
     * Shared fade value from 0 to 1. Every custom widget eases it into its alpha, and reaching 0
     * while closing triggers the superclass close.
     */
    private float openCloseProgress = 0.0f;
    /**
     * Set once by the close override. Together with isConfirming, it blocks a second close and
     * makes onCreate do nothing.
     */
    private boolean isClosing = false;

    // Confirmation Animation State
    private boolean isConfirming = false;
    /**
     * Progress of the white flash from 0 to 1 after a successful create; advanced in
     * updateAnimation.
     */
    private float confirmProgress = 0.0f;
    /**
     * Measured in the same delta units as FADE_DURATION. A delta of 0.05 per frame finishes the
     * flash in 5 frames.
     */
    private static final float CONFIRM_DURATION = 0.25f; 

    // Inner Class for UI Row Data
    private static class SkillRow {
        /**
         * Numeric fields are kept as the text typed, so invalid input can sit in a row while
         * editing and is only parsed in onCreate.
         */
        String name, id, cost, cooldown;
        boolean useDefaultCooldown, isPhysical;

        SkillRow(String name, String id, String cost, String cooldown, boolean useDefaultCooldown, boolean isPhysical) {
            this.name = name;
            this.id = id;
            this.cost = cost;
            this.cooldown = cooldown;
            this.useDefaultCooldown = useDefaultCooldown;
            this.isPhysical = isPhysical;
        }
    }

    public CustomTechniqueBuilderScreen(CustomTechniqueBuilderMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        f_97726_ = 360;
        f_97727_ = 250;
    }

    /**
     * Resets the open, close and confirm state, then builds all widgets at positions centred from
     * f_96543_ and f_96544_. allSkillRows is only filled with defaults when empty, so rows entered
     * before a second call are kept.
     */
    @Override
    protected void m_7856_() {
        playSound(SoundRegistry.UI_TECHNIQUE_OPEN.get());
        // For example, f_96544_ of 720 gives uiScale 2.0, which doubles the title, the grid
        // spacing and the particle size.
        this.uiScale = this.f_96544_ / 360.0f;
        super.m_7856_();

        initParticles();

        // Restarting at 0 makes the panel slide in again on every build, even if it was fully
        // shown before.
        panelSlide.start(0f).target(1f);
        this.openCloseProgress = 0.0f;
        this.isClosing = false;
        this.isConfirming = false;

        // Centring example: f_96543_ 480 gives startX (480 - 340) / 2 = 70, so content starts at x
        // 85.
        int startX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int startY = (this.f_96544_ - PANEL_HEIGHT) / 2;
        int contentStartX = startX + 15;
        // Theme colours come from config strings and are parsed again wherever they are used, so
        // config changes show up on the next draw or build.
        int textColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get());

        // --- TOP SECTION ---
        nameField = new StyledEditBox(this.f_96547_, contentStartX, startY + 25, 180, 18, Component.m_237113_("Technique Name"), this);
        nameField.m_94199_(32);
        nameField.m_94144_("My Custom Technique");
        nameField.m_94202_(textColor);
        nameField.m_94182_(false);
        this.m_142416_(nameField);

        // After the superclass handles the click, the domain widgets are shown or hidden at once
        // rather than waiting for the next tick.
        domainCheckbox = new StyledCheckbox(contentStartX + 190, startY + 24, 80, 20, Component.m_237113_("Has Domain"), false, this) {
            @Override public void m_5691_() { 
                super.m_5691_(); 
                CustomTechniqueBuilderScreen.this.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
                CustomTechniqueBuilderScreen.this.updateDomainRowVisibility(); 
            }
        };
        this.m_142416_(domainCheckbox);

        // --- DOMAIN ROW (Hidden by default if no domain) ---
        int domainY1 = startY + 50;
        domainIdBox = new StyledEditBox(this.f_96547_, contentStartX, domainY1, 50, 18, Component.m_237113_("Domain ID"), this);
        domainIdBox.m_94144_("0");
        domainIdBox.m_94202_(textColor);
        domainIdBox.m_94182_(false);
        this.m_142416_(domainIdBox);

        domainNameBox = new StyledEditBox(this.f_96547_, contentStartX + 55, domainY1, 150, 18, Component.m_237113_("Domain Name"), this);
        domainNameBox.m_94144_("Domain Expansion");
        domainNameBox.m_94202_(textColor);
        domainNameBox.m_94182_(false);
        this.m_142416_(domainNameBox);

        int domainY2 = startY + 70;
        domainCostBox = new StyledEditBox(this.f_96547_, contentStartX, domainY2, 60, 18, Component.m_237113_("Cost"), this);
        domainCostBox.m_94144_("1000");
        domainCostBox.m_94202_(textColor);
        domainCostBox.m_94182_(false);
        this.m_142416_(domainCostBox);

        domainCooldownBox = new StyledEditBox(this.f_96547_, contentStartX + 65, domainY2, 60, 18, Component.m_237113_("CD (Ticks)"), this);
        domainCooldownBox.m_94144_("200");
        domainCooldownBox.m_94202_(textColor);
        domainCooldownBox.m_94182_(false);
        this.m_142416_(domainCooldownBox);

        // Starts ticked, so the domain cooldown box begins hidden and the domain uses the default
        // cooldown.
        domainDefaultCdCheckbox = new StyledCheckbox(contentStartX + 130, domainY2, 80, 18, Component.m_237113_("Default CD?"), true, this);
        this.m_142416_(domainDefaultCdCheckbox);

        // Must run after all five domain widgets are created, because it reads or changes every
        // one of them.
        updateDomainRowVisibility(); // Set initial hidden state

        // --- SKILL HEADER CONTROLS ---
        int controlY = startY + 98;
        // rightAlign is startX + 315; the "+" and "-" buttons sit 45 and 20 pixels left of it,
        // each 20 wide, leaving a 5-pixel gap.
        int rightAlign = startX + PANEL_WIDTH - 25;
        
        this.addSkillButton = new OmegaStyledButton(rightAlign - 45, controlY, 20, 16, Component.m_237113_("+"), b -> addSkillRow(), this);
        this.m_142416_(addSkillButton);
        
        this.removeSkillButton = new OmegaStyledButton(rightAlign - 20, controlY, 20, 16, Component.m_237113_("-"), b -> removeSkillRow(), this);
        this.m_142416_(removeSkillButton);

        // Initialize Default Skills if empty
        if (allSkillRows.isEmpty()) {
            // Three starting rows, "Skill 1" to "Skill 3", each with id "0", cost "100", cooldown
            // "40", default cooldown on and not physical.
            for(int i=0; i<3; i++) {
                allSkillRows.add(new SkillRow("Skill " + (i+1), "0", "100", "40", true, false));
            }
        }

        // Runs after the add and remove buttons are registered; it removes only RowEditBox and
        // RowCheckbox instances, so those buttons survive every rebuild.
        rebuildVisibleRows();

        // Sits 25 pixels above the panel bottom and spans the panel width minus 40 on each side.
        this.createButton = new OmegaStyledButton(startX + 40, startY + PANEL_HEIGHT - 25, PANEL_WIDTH - 80, 20, Component.m_237113_("Create Technique Orb"), this::onCreate, this);
        this.m_142416_(createButton);
    }

    // --- Helper: Show/Hide Domain Fields ---
    private void updateDomainRowVisibility() {
        // When the domain checkbox is unticked, all five domain widgets are hidden whatever the
        // inner checkbox says.
        boolean visible = domainCheckbox.m_93840_();
        domainIdBox.f_93624_ = visible;
        domainNameBox.f_93624_ = visible;
        domainCostBox.f_93624_ = visible;
        // Both conditions must hold: the domain is enabled and the default cooldown is unticked.
        domainCooldownBox.f_93624_ = visible && !domainDefaultCdCheckbox.m_93840_(); // Cooldown box only shows without default cooldown
        domainDefaultCdCheckbox.f_93624_ = visible;
        
        domainIdBox.m_94186_(visible);
        domainNameBox.m_94186_(visible);
        domainCostBox.m_94186_(visible);
        domainCooldownBox.m_94186_(visible && !domainDefaultCdCheckbox.m_93840_());
        
        // Handle logic for inner checkbox since it toggles cooldown visibility
        if(visible && domainDefaultCdCheckbox.m_93840_()) {
            domainCooldownBox.f_93624_ = false;
            domainCooldownBox.m_94186_(false);
        }
    }

    /**
     * Keeps the domain cooldown box in step with domainDefaultCdCheckbox, which has no callback of
     * its own. Nothing is checked while the domain is off, because updateDomainRowVisibility has
     * already hidden the box.
     */
    @Override
    public void m_181908_() {
        super.m_181908_();
        // Logic to toggle cooldown box based on checkbox interaction
        if (domainCheckbox.m_93840_()) {
            boolean useDef = domainDefaultCdCheckbox.m_93840_();
            // A mismatch exists exactly when the flag equals useDef. For example, default ticked
            // (true) while the box is still shown (true) means the box gets hidden.
            if (domainCooldownBox.f_93624_ == useDef) { // Cooldown box must be hidden exactly when the default is used
                domainCooldownBox.f_93624_ = !useDef;
                domainCooldownBox.m_94186_(!useDef);
            }
        }
    }

    // --- Skill Scrolling Logic ---

    private void addSkillRow() {
        // Capped at 15 rows, the same limit the "Skills: n/15" header shows; clicks beyond it do
        // nothing, not even play a sound.
        if (allSkillRows.size() < 15) {
            playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            // The name comes from the new position. With 4 rows, the added row is "Skill 5".
            allSkillRows.add(new SkillRow("Skill " + (allSkillRows.size() + 1), "0", "100", "40", true, false));
            int maxScroll = Math.max(0, allSkillRows.size() - VISIBLE_ROWS);
            // Jumps to the last page so the new row is visible. With 6 rows, maxScroll is 1 and
            // the offset becomes 1.
            if (scrollOffset < maxScroll) scrollOffset = maxScroll; // Auto scroll to new item
            rebuildVisibleRows();
        }
    }

    /**
     * Always removes the last row, never a chosen one; on an empty list it does nothing.
     */
    private void removeSkillRow() {
        if (!allSkillRows.isEmpty()) {
            playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            allSkillRows.remove(allSkillRows.size() - 1);
            int maxScroll = Math.max(0, allSkillRows.size() - VISIBLE_ROWS);
            // Pulls the offset back into range. With 6 rows at offset 1, removing one leaves 5
            // rows, maxScroll 0 and offset 0.
            if (scrollOffset > maxScroll) scrollOffset = maxScroll; // Reset scroll if out of bounds
            rebuildVisibleRows();
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // With five or fewer rows, every row is already shown, so the wheel goes straight to the
        // superclass.
        if (allSkillRows.size() > VISIBLE_ROWS) {
            // Each event moves exactly one row whatever the delta's size. A positive delta gives
            // -1, moving back toward the first row.
            int scrollDir = (int) -Math.signum(delta);
            int maxScroll = Math.max(0, allSkillRows.size() - VISIBLE_ROWS);
            int newOffset = Mth.m_14045_(scrollOffset + scrollDir, 0, maxScroll);
            
            // Only an actual change rebuilds and consumes the event. At either end the event falls
            // through to the superclass.
            if (newOffset != scrollOffset) {
                scrollOffset = newOffset;
                rebuildVisibleRows();
                return true;
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Replaces all row widgets with six new ones per visible row: four edit boxes and two
     * checkboxes for rows scrollOffset to scrollOffset + 4. Values are read back from each
     * SkillRow, so text typed before scrolling reappears.
     */
    private void rebuildVisibleRows() {
        // Remove old row widgets
        this.f_169369_.removeIf(w -> w instanceof RowEditBox || w instanceof RowCheckbox);
        // The same filter runs on both widget lists so that neither keeps widgets of rows that are
        // no longer shown.
        this.m_6702_().removeIf(w -> w instanceof RowEditBox || w instanceof RowCheckbox);

        int startX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int startY = (this.f_96544_ - PANEL_HEIGHT) / 2;
        // Rows start 130 pixels below the panel top; the scrollbar uses the same offset.
        int listStartY = startY + 130; 
        int contentStartX = startX + 15;
        int textColor = ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get());

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            // With offset 2 the widgets show rows 2 to 6. With only 3 rows and offset 0, the loop
            // stops after three.
            int dataIndex = i + scrollOffset;
            if (dataIndex >= allSkillRows.size()) break;

            SkillRow data = allSkillRows.get(dataIndex);
            // The fourth visible row (i = 3) sits 60 pixels below listStartY.
            int y = listStartY + (i * ROW_HEIGHT);

            // ID
            RowEditBox idBox = new RowEditBox(this.f_96547_, contentStartX, y, 35, 18, Component.m_237113_("ID"), data, RowFieldType.ID, this);
            idBox.m_94144_(data.id);
            idBox.m_94202_(textColor);
            idBox.m_94182_(false);
            this.m_142416_(idBox);

            // Name
            RowEditBox nameBox = new RowEditBox(this.f_96547_, contentStartX + 40, y, 95, 18, Component.m_237113_("Name"), data, RowFieldType.NAME, this);
            nameBox.m_94144_(data.name);
            nameBox.m_94202_(textColor);
            nameBox.m_94182_(false);
            this.m_142416_(nameBox);

            // Cost
            RowEditBox costBox = new RowEditBox(this.f_96547_, contentStartX + 140, y, 40, 18, Component.m_237113_("Cost"), data, RowFieldType.COST, this);
            costBox.m_94144_(data.cost);
            costBox.m_94202_(textColor);
            costBox.m_94182_(false);
            this.m_142416_(costBox);

            // Cooldown
            RowEditBox cdBox = new RowEditBox(this.f_96547_, contentStartX + 185, y, 35, 18, Component.m_237113_("CD"), data, RowFieldType.COOLDOWN, this);
            cdBox.m_94144_(data.cooldown);
            cdBox.m_94202_(textColor);
            cdBox.m_94182_(false);
            // Rows using the default cooldown get a hidden cooldown box, mirroring the domain row.
            cdBox.f_93624_ = !data.useDefaultCooldown;
            cdBox.m_94186_(!data.useDefaultCooldown);
            this.m_142416_(cdBox);

            // Def Checkbox
            RowCheckbox defBox = new RowCheckbox(contentStartX + 225, y, 20, 18, Component.m_237113_(""), data.useDefaultCooldown, this, (val) -> {
                data.useDefaultCooldown = val;
                cdBox.f_93624_ = !val;
                cdBox.m_94186_(!val);
            });
            this.m_142416_(defBox);

            // Phys Checkbox
            RowCheckbox physBox = new RowCheckbox(contentStartX + 265, y, 20, 18, Component.m_237113_(""), data.isPhysical, this, (val) -> data.isPhysical = val);
            this.m_142416_(physBox);
        }
    }

    /**
     * Builds the packet from every row in allSkillRows, not just the visible ones. Any number that
     * fails to parse stops the whole send. Calls during closing or the confirm flash are ignored,
     * so repeated clicks cannot send twice.
     */
    private void onCreate(Button b) {
        if (isClosing || isConfirming) return;

        // 1. Gather Data
        String techName = nameField.m_94155_();
        // Only an empty name is replaced; a name made of spaces is sent as typed, since this field
        // is not trimmed.
        if (techName.isEmpty()) techName = "Unnamed Technique";
        
        boolean hasDomain = domainCheckbox.m_93840_();
        // May be 0 after removing every row; the packet then carries empty arrays.
        int count = allSkillRows.size();
        
        // Parallel arrays: index i in each one describes allSkillRows row i.
        int[] ids = new int[count];
        String[] names = new String[count];
        double[] costs = new double[count];
        int[] cooldowns = new int[count];
        boolean[] defaults = new boolean[count];
        boolean[] physicals = new boolean[count];

        for(int i=0; i<count; i++) {
            SkillRow row = allSkillRows.get(i);
            try {
                // Surrounding spaces are trimmed first, so " 12 " gives 12, while "abc" or an
                // empty string ends the method with the message for that row. Rows are numbered
                // from 1 in the message.
                ids[i] = Integer.parseInt(row.id.trim());
                names[i] = row.name.trim();
                costs[i] = Double.parseDouble(row.cost.trim());
                // A hidden cooldown box is not read: the row uses the default cooldown.
                cooldowns[i] = row.useDefaultCooldown ? 0 : Integer.parseInt(row.cooldown.trim());
                defaults[i] = row.useDefaultCooldown;
                physicals[i] = row.isPhysical;
            } catch (NumberFormatException e) {
                // Nothing is sent; the screen stays open so the row can be corrected.
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Skill " + (i + 1) + ": ID, cost and cooldown must be numbers.").m_130940_(ChatFormatting.RED), true);
                return;
            }
        }

        // 2. Parse Domain Data
        int domId = 0;
        // Values sent when there is no domain: id 0, empty name, cost 0, cooldown 0, default
        // cooldown on.
        String domName = "";
        double domCost = 0;
        int domCd = 0;
        boolean domDef = true;

        if (hasDomain) {
            try {
                domId = Integer.parseInt(domainIdBox.m_94155_().trim());
                domName = domainNameBox.m_94155_().trim();
                domCost = Double.parseDouble(domainCostBox.m_94155_().trim());
                domDef = domainDefaultCdCheckbox.m_93840_();
                // The hidden cooldown box is parsed only when the default is unticked, so leftover
                // text in it never blocks a send.
                if (!domDef) domCd = Integer.parseInt(domainCooldownBox.m_94155_().trim());
            } catch (Exception e) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Domain: ID, cost and cooldown must be numbers.").m_130940_(ChatFormatting.RED), true);
                return;
            }
        }

        // 3. Send Packet & Animate
        playSound(SoundRegistry.UI_TECHNIQUE_CONFIRM.get());
        // Set before sending. updateAnimation then plays the flash and starts the close once
        // confirmProgress reaches 1.
        this.isConfirming = true;
        this.confirmProgress = 0.0f;

        // Sent at once, without waiting for any reply; the screen closes after the flash either
        // way.
        PacketHandler.sendToServer(new C2SCreateCustomTechniquePacket(
            techName, hasDomain, ids, names, costs, cooldowns, defaults, physicals,
            domId, domName, domCost, domCd, domDef
        ));
    }

    // --- Rendering & Animation ---

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Animation advances once per render call using the value m_91297_() returns, so speed
        // depends on that value and on how often rendering happens.
        updateAnimation(Minecraft.m_91087_().m_91297_());
        float globalAlpha = easeOutCubic(this.openCloseProgress);
        
        this.m_280273_(guiGraphics);
        renderBackgroundEffects(guiGraphics, globalAlpha);
        
        // The superclass draw runs after the background effects, so the widgets appear above the
        // grid and particles.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        // Drawn last so the flash covers the whole screen, widgets included.
        if (isConfirming) {
            float t = easeOutCubic(confirmProgress);
            // A half sine of the eased progress: 0 at both ends and at most 0.4. For example,
            // confirmProgress 0.2 eases to 1 - 0.8^3 = 0.488, and sin(0.488 pi) x 0.4 is about
            // 0.4.
            float flashAlpha = (float) Math.sin(t * Math.PI) * 0.4f;
            guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, ColorUtil.applyAlpha(0xFFFFFFFF, flashAlpha));
        }
    }

    /**
     * Draws the panel, title, headers and scrollbar. Nothing is drawn once the fade alpha drops
     * below 0.01.
     */
    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        float globalAlpha = easeOutCubic(this.openCloseProgress);
        if (globalAlpha < 0.01f) return;
        
        float slide = easeOutCubic(panelSlide.get());
        int startX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int startY = (this.f_96544_ - PANEL_HEIGHT) / 2;
        
        // Only the panel box uses the slid x; the title, headers, scrollbar and all widgets stay
        // at startX.
        int animatedX = (int)Mth.m_14179_(slide, startX - PANEL_WIDTH - 20, startX);

        int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BACKGROUND_COLOR.get()), globalAlpha);
        int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), globalAlpha);

        RenderUtil.drawAngledSlantedBox(guiGraphics, animatedX, startY, PANEL_WIDTH, PANEL_HEIGHT, SLANT, bgColor, borderColor, 1.2f);
        
        int accentColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get()), globalAlpha);
        // alpha() turns the 0 to 1 factor into a 0 to 255 int. At full fade, 0.7 becomes 178.
        int darkColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_DARK.get()), alpha(globalAlpha * 0.7f));

        // Title
        PoseStack pose = guiGraphics.m_280168_();
        // The translation and uiScale apply only to the title; the transform added here is undone
        // at the end of this block.
        pose.m_85836_();
        pose.m_252880_(startX + PANEL_WIDTH / 2f, startY + 12, 0);
        pose.m_85841_(uiScale, uiScale, 1.0f);
        guiGraphics.m_280137_(this.f_96547_, "Custom Technique Builder", 0, 0, accentColor);
        pose.m_85849_();

        // Skills Header
        int headerY = startY + 102;
        int contentStartX = startX + 15;
        guiGraphics.m_280056_(this.f_96547_, "Skill Configuration", contentStartX, headerY, accentColor, false);
        // Shows the current row count against the 15-row cap that addSkillRow enforces.
        guiGraphics.m_280056_(this.f_96547_, "Skills: " + allSkillRows.size() + "/15", contentStartX + 100, headerY, darkColor, false);
        
        // Separator
        int lineY = startY + 114;
        int sepColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PANEL_BORDER_COLOR.get()), globalAlpha * 0.5f);
        guiGraphics.m_280509_(contentStartX, lineY, startX + PANEL_WIDTH - 15, lineY + 1, sepColor);

        // Column Headers
        int colY = startY + 118;
        // Each header is 2 pixels right of its column's widgets in rebuildVisibleRows (ID 0 to 2,
        // Name 40 to 42, Cost 140 to 142, CD 185 to 187). The two checkbox headers share their
        // widgets' x.
        guiGraphics.m_280056_(this.f_96547_, "ID", contentStartX + 2, colY, darkColor, false);
        guiGraphics.m_280056_(this.f_96547_, "Name", contentStartX + 42, colY, darkColor, false);
        guiGraphics.m_280056_(this.f_96547_, "Cost", contentStartX + 142, colY, darkColor, false);
        guiGraphics.m_280056_(this.f_96547_, "CD", contentStartX + 187, colY, darkColor, false);
        guiGraphics.m_280056_(this.f_96547_, "Def?", contentStartX + 225, colY, darkColor, false);
        guiGraphics.m_280056_(this.f_96547_, "Phys?", contentStartX + 265, colY, darkColor, false);

        // Scrollbar Visual
        renderScrollbar(guiGraphics, startX, startY, globalAlpha);
    }

    /**
     * Drawn only when rows overflow the five visible slots; it is a display only and takes no
     * mouse input.
     */
    private void renderScrollbar(GuiGraphics g, int startX, int startY, float alpha) {
        if (allSkillRows.size() <= VISIBLE_ROWS) return;

        int listTop = startY + 130;
        int listHeight = VISIBLE_ROWS * ROW_HEIGHT;
        int scrollbarX = startX + PANEL_WIDTH - 10;
        
        // Track
        int barBg = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_DARK.get()), alpha * 0.3f);
        g.m_280509_(scrollbarX, listTop, scrollbarX + 3, listTop + listHeight, barBg);

        // Thumb
        int maxScroll = Math.max(0, allSkillRows.size() - VISIBLE_ROWS);
        float scrollPercent = maxScroll > 0 ? (float)scrollOffset / maxScroll : 0;
        // The thumb is proportional to the visible share, with a 10-pixel minimum. With 10 rows it
        // is 5/10 x 100 = 50 pixels; with 15 rows it is 33.
        int handleHeight = Math.max(10, (int)( (float)VISIBLE_ROWS / allSkillRows.size() * listHeight ));
        // With 10 rows and offset 2, maxScroll is 5 and the percentage is 0.4, so the thumb starts
        // (100 - 50) x 0.4 = 20 pixels below the track top.
        int handleY = listTop + (int)((listHeight - handleHeight) * scrollPercent);

        int handleColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()), alpha);
        g.m_280509_(scrollbarX, handleY, scrollbarX + 3, handleY + handleHeight, handleColor);
    }

    // --- Helpers ---

    private void renderBackgroundEffects(GuiGraphics guiGraphics, float alpha) {
        // The full-screen tint, scanline, grid and particles all scale with the fade alpha, so
        // they fade in and out with the panel.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SCREEN_BACKGROUND_COLOR.get()), alpha));
        
        // Range is -20 to f_96544_ + 20, so the line enters above the top edge and leaves below
        // the bottom.
        float lineY = (scanLineY % (this.f_96544_ + 40)) - 20;
        // The brightness factor is 0.1 at the top edge and 0.5 at mid-height. Above the edge it
        // falls lower: -20 on a 360-high screen gives about 0.03.
        float scanlineAlpha = (float)(Math.sin((lineY / this.f_96544_) * Math.PI) * 0.4 + 0.1);
        int scanlineColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * scanlineAlpha);
        
        guiGraphics.m_280509_(0, (int)lineY, this.f_96543_, (int)lineY + 1, scanlineColor);
        // A second, fainter line two pixels below the first.
        guiGraphics.m_280509_(0, (int)lineY + 2, this.f_96543_, (int)lineY + 3, ColorUtil.applyAlpha(scanlineColor, 0.5f));

        // Grid spacing follows uiScale. For example, uiScale 2 gives 64-pixel cells.
        RenderUtil.drawFadedGrid(guiGraphics, this.f_96543_, this.f_96544_, (int)(32 * uiScale), ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.GRID_COLOR.get()), alpha * 0.3f));

        // Particles move only while they are drawn, once per render call. If particles were
        // disabled when the screen was built, the list is empty and enabling them later shows
        // nothing until the next build.
        if (OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) {
            particles.forEach(p -> {
                p.update(this.f_96543_, this.f_96544_);
                p.render(guiGraphics, alpha);
            });
        }
    }

    /**
     * Called from the render method before anything is drawn, so every draw in a frame sees the
     * same progress values.
     */
    private void updateAnimation(float partialTicks) {
        panelSlide.tick(partialTicks);
        scanLineTimer += partialTicks * 50.0f;
        // scanLineY wraps at f_96544_ + 40, the span renderBackgroundEffects draws it over.
        scanLineY = scanLineTimer % (this.f_96544_ + 40);

        if (isClosing) {
            // Closing runs the same fade in reverse. From 1 with a delta of 0.11, one frame brings
            // it to about 0.667.
            this.openCloseProgress = Math.max(0f, this.openCloseProgress - (partialTicks / FADE_DURATION));
            // The close override only sets flags; this is where the superclass close actually
            // runs, once the fade is complete.
            if (this.openCloseProgress == 0f) super.m_7379_();
        } else {
            this.openCloseProgress = Math.min(1f, this.openCloseProgress + (partialTicks / FADE_DURATION));
        }

        if (isConfirming) {
            confirmProgress = Math.min(1f, confirmProgress + partialTicks / CONFIRM_DURATION);
            if (confirmProgress >= 1.0f) {
                // Cleared before the call because the close override ignores calls while
                // isConfirming is set.
                isConfirming = false;
                // Starts the regular closing animation
                m_7379_();
            }
        }
    }

    /**
     * The empty body replaces the superclass behaviour for this call; every label on the screen is
     * drawn in m_7286_ instead.
     */
    @Override
    protected void m_280003_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    /**
     * A focused text field takes the inventory key as its letter, so typing it does not close the
     * screen.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.m_7222_() instanceof EditBox box && box.m_94204_() && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Only the first call does anything: it plays the cancel sound, starts the fade and sends the
     * panel sliding back. Calls during the confirm flash are ignored, so the screen cannot be left
     * while the flash plays.
     */
    @Override
    public void m_7379_() {
        if (!isClosing && !isConfirming) {
            playSound(SoundRegistry.UI_TECHNIQUE_CANCEL.get());
            this.isClosing = true;
            this.panelSlide.target(0f);
        }
    }
    
    /**
     * The list is cleared first so that building the screen again does not pile up more than 40
     * particles.
     */
    private void initParticles() {
        if (!OmegaClientConfigs.GUI_PARTICLES_ENABLED.get()) return;
        particles.clear();
        int numParticles = 40;
        for (int i = 0; i < numParticles; i++) particles.add(new Particle());
    }
    
    private int alpha(float val) { return (int)(Mth.m_14036_(val, 0f, 1f) * 255.0f); }
    /**
     * Eases 0 to 1 quickly at first and slowly near the end. For example, t 0.5 gives 1 - 0.125 =
     * 0.875.
     */
    private float easeOutCubic(float t) { return 1.0f - (float)Math.pow(1.0f - t, 3.0); }
    private void playSound(SoundEvent sound) {
        // Nothing plays while f_96541_ is null.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(sound, 1.0f));
        }
    }

    // --- Custom UI Components ---
    
    private static class StyledEditBox extends EditBox {
        private final CustomTechniqueBuilderScreen screen;
        public StyledEditBox(Font font, int x, int y, int width, int height, Component message, CustomTechniqueBuilderScreen screen) {
            super(font, x, y, width, height, message);
            this.screen = screen;
        }

        @Override
        public void m_87963_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            // Returning early skips both the styled box and the superclass drawing, so a hidden
            // box leaves no trace.
            if (!this.f_93624_) return; // Skip hidden ones

            float alpha = screen.easeOutCubic(screen.openCloseProgress);
            int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get()), 0.8f * alpha);
            // The focused alpha here is replaced just below, where a focused box gets the glow
            // colour and the hover background instead.
            int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get()), (this.m_93696_() ? 1.0f : 0.6f) * alpha);

            if (this.m_93696_()) {
                borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()), alpha);
                bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_HOVER.get()), 0.9f * alpha);
            }
            // Slant 5 is drawn under the superclass content, so the text renders on top of the
            // styled box.
            RenderUtil.drawAngledSlantedBox(guiGraphics, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, 5, bgColor, borderColor, 1.0f);
            super.m_87963_(guiGraphics, mouseX, mouseY, partialTicks);
        }
    }

    private static class StyledCheckbox extends Checkbox {
        private final CustomTechniqueBuilderScreen screen;
        private boolean wasHovered = false;

        public StyledCheckbox(int x, int y, int width, int height, Component message, boolean selected, CustomTechniqueBuilderScreen screen) {
            super(x, y, width, height, message, selected);
            this.screen = screen;
        }
        
        // The callback is ignored here; RowCheckbox keeps and calls its own
        public StyledCheckbox(int x, int y, int width, int height, Component message, boolean selected, CustomTechniqueBuilderScreen screen, OnValueChange onValueChange) {
            this(x, y, width, height, message, selected, screen);
        }

        /**
         * Empty body, so this call makes no sound; audible feedback comes from handleHoverSound
         * and the domain checkbox's own override.
         */
        @Override public void m_7435_(SoundManager soundManager) {}

        @Override
        public void m_87963_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            // Hidden checkboxes skip the hover check too, so they never play the hover sound.
            if (!this.f_93624_) return;
            handleHoverSound();
            float alpha = screen.easeOutCubic(screen.openCloseProgress);
            int boxSize = 14;
            int boxX = this.m_252754_();
            // Centres the 14-pixel box vertically: height 20 gives an offset of 3, height 18 an
            // offset of 2.
            int boxY = this.m_252907_() + (this.f_93619_ - boxSize) / 2;

            int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get()), alpha);
            int borderColor = ColorUtil.applyAlpha(m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get()), alpha);

            RenderUtil.drawAngledSlantedBox(guiGraphics, boxX, boxY, boxSize, boxSize, 2, bgColor, borderColor, 1.0f);

            if (this.m_93840_()) {
                int checkColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_ACCENT.get()), alpha);
                // The tick mark is an 8x8 fill inset 3 pixels inside the 14-pixel box.
                guiGraphics.m_280509_(boxX + 3, boxY + 3, boxX + boxSize - 3, boxY + boxSize - 3, checkColor);
            }

            int textColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()), alpha);
            guiGraphics.m_280430_(Minecraft.m_91087_().f_91062_, this.m_6035_(), boxX + boxSize + 6, boxY + 3, textColor);
        }

        private void handleHoverSound() {
            // Sounds only on the frame the pointer starts hovering. Nothing sounds while the fade
            // is at or below 0.95, so the open animation is silent.
            boolean isCurrentlyHovered = this.m_198029_() && this.f_93623_ && screen.openCloseProgress > 0.95f;
            if (isCurrentlyHovered && !wasHovered) {
                screen.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            }
            // Updated every frame, so staying over the widget never repeats the sound.
            wasHovered = isCurrentlyHovered;
        }

        public interface OnValueChange {
            void onChange(boolean value);
        }
    }

    private static class RowCheckbox extends StyledCheckbox {
        private final OnValueChange callback;
        public RowCheckbox(int x, int y, int width, int height, Component message, boolean selected, CustomTechniqueBuilderScreen screen, OnValueChange callback) {
            super(x, y, width, height, message, selected, screen);
            this.callback = callback;
        }
        /**
         * The callback runs after the superclass handles the click and receives the resulting
         * m_93840_() value.
         */
        @Override
        public void m_5691_() { super.m_5691_(); if(callback!=null) callback.onChange(this.m_93840_()); }
    }

    private static class OmegaStyledButton extends Button {
        private final CustomTechniqueBuilderScreen screen;
        private final SmoothChasingValue hoverScale = new SmoothChasingValue().start(1.0f).withSpeed(0.4f);
        private boolean wasHovered = false;

        public OmegaStyledButton(int x, int y, int width, int height, Component message, OnPress onPress, CustomTechniqueBuilderScreen screen) {
            super(x, y, width, height, message, onPress, f_252438_);
            this.screen = screen;
        }
        @Override public void m_7435_(SoundManager soundManager) {}

        @Override
        public void m_87963_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            handleHoverSound();
            float delta = Minecraft.m_91087_().m_91297_();
            // The scale chases 1.05 while hovered and f_93623_ is set, and 1.0 otherwise. It is
            // ticked before the alpha check, so it keeps animating even when nothing is drawn.
            hoverScale.target(m_198029_() && f_93623_ ? 1.05f : 1.0f).tick(delta);

            float alpha = screen.easeOutCubic(screen.openCloseProgress);
            // Below 0.05 the button is skipped, though the hover sound check above still ran.
            if (alpha < 0.05f) return;

            float scale = hoverScale.get();
            PoseStack pose = guiGraphics.m_280168_();
            pose.m_85836_();
            // Scales around the button's centre: move to the centre, scale, then move back by half
            // the size, so drawing at 0,0 lands on the top-left corner. A 20-wide button at 1.05
            // grows by half a pixel on each side.
            pose.m_252880_(this.m_252754_() + this.f_93618_ / 2.0f, this.m_252907_() + this.f_93619_ / 2.0f, 0);
            pose.m_85841_(scale, scale, 1.0f);
            pose.m_252880_(-this.f_93618_ / 2.0f, -this.f_93619_ / 2.0f, 0);

            int bgColor = this.f_93623_ ? (this.m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BG_HOVER.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BG.get())) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get());
            int borderColor = this.f_93623_ ? (this.m_198029_() ? ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()) : ColorUtil.parseColor(OmegaClientConfigs.THEME.CONTROL_BTN_BORDER.get())) : ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get());

            bgColor = ColorUtil.applyAlpha(bgColor, alpha);
            borderColor = ColorUtil.applyAlpha(borderColor, alpha);

            RenderUtil.drawAngledSlantedBox(guiGraphics, 0, 0, this.f_93618_, this.f_93619_, 4, bgColor, borderColor, 1.0f);
            
            // When f_93623_ is false the text uses a fixed grey instead of the theme colour.
            int textColor = this.f_93623_ ? ColorUtil.parseColor(OmegaClientConfigs.THEME.TEXT_COLOR_LIGHT.get()) : 0xFFA0A0A0;
            textColor = ColorUtil.applyAlpha(textColor, alpha);
            // (height - 8) / 2 centres the label vertically: 6 pixels down for 20-high buttons, 4
            // for 16-high ones.
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.f_93618_ / 2, (this.f_93619_ - 8) / 2, textColor);
            pose.m_85849_();
        }

        private void handleHoverSound() {
            boolean isCurrentlyHovered = this.m_198029_() && this.f_93623_ && screen.openCloseProgress > 0.95f;
            if (isCurrentlyHovered && !wasHovered) {
                screen.playSound(SoundRegistry.UI_TECHNIQUE_SELECT.get());
            }
            wasHovered = isCurrentlyHovered;
        }
    }

    /**
     * Tells a RowEditBox which SkillRow field its text is copied into.
     */
    private enum RowFieldType { NAME, ID, COST, COOLDOWN }

    private class RowEditBox extends EditBox {
        private final SkillRow data;
        private final RowFieldType type;
        private final CustomTechniqueBuilderScreen screen;

        public RowEditBox(Font font, int x, int y, int width, int height, Component message, SkillRow data, RowFieldType type, CustomTechniqueBuilderScreen screen) {
            super(font, x, y, width, height, message);
            this.data = data;
            this.type = type;
            this.screen = screen;
            // onUpdate is handed to m_94151_. Because it copies each value into the SkillRow, the
            // row keeps the text, not the widget, and rebuilds can discard widgets freely.
            this.m_94151_(this::onUpdate);
        }

        private void onUpdate(String value) {
            switch (type) {
                case NAME -> data.name = value;
                case ID -> data.id = value;
                case COST -> data.cost = value;
                case COOLDOWN -> data.cooldown = value;
            }
        }

        /**
         * Same as StyledEditBox but with slant 3 and a dimmer 0.5 border, and focus changes only
         * the border, not the background.
         */
        @Override
        public void m_87963_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            if (!this.f_93624_) return;

            float alpha = screen.easeOutCubic(screen.openCloseProgress);
            int bgColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BG_NORMAL.get()), 0.8f * alpha);
            int borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.BTN_BORDER_NORMAL.get()), (this.m_93696_() ? 1.0f : 0.5f) * alpha);

            if (this.m_93696_()) {
                borderColor = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.SELECTION_GLOW_COLOR.get()), alpha);
            }
            RenderUtil.drawAngledSlantedBox(guiGraphics, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, 3, bgColor, borderColor, 1.0f);
            super.m_87963_(guiGraphics, mouseX, mouseY, partialTicks);
        }
    }

    // Floating background particle that rises and respawns at the bottom
    private class Particle {
        float x, y, vy;
        float life, maxLife;
        float size, initialSize;
        float alpha;

        /**
         * After reset puts it below the screen, y is randomised across the full height so the
         * first 40 particles do not all rise from the bottom together.
         */
        Particle() {
            reset();
            y = random.nextFloat() * f_96544_;
        }

        void reset() {
            x = random.nextFloat() * f_96543_;
            y = f_96544_ + 5;
            // Rises between 0.1 and 0.4 pixels per update.
            vy = -(0.1f + random.nextFloat() * 0.3f);
            // Lives between 200 and 399 updates before it is respawned.
            maxLife = 200 + random.nextInt(200);
            life = 0.0f;
            initialSize = 0.5f + random.nextFloat() * 1.5f;
        }

        void update(int sW, int sH) {
            y += vy;
            // The horizontal drift is computed from y, so it changes as the particle rises.
            x += Mth.m_14031_(y / 20.0f) * 0.1f;
            life += 1.0f;
            // Respawns once it is above the top edge by its own size or has outlived maxLife.
            // Right after a reset, lifeRatio is 0, so it starts at full size with alpha 0.
            if (y < -size || life > maxLife) reset();

            float lifeRatio = life / maxLife;
            size = initialSize * (1.0f - lifeRatio);
            // Size shrinks linearly to 0 while alpha follows a half sine. At life 150 of 300, the
            // ratio is 0.5, giving alpha 1 and half size.
            alpha = (float) Math.sin(lifeRatio * 3.1415927f);
        }

        void render(GuiGraphics g, float globalAlpha) {
            if (size <= 0.0f) return;
            int color = ColorUtil.applyAlpha(ColorUtil.parseColor(OmegaClientConfigs.THEME.PARTICLE_COLOR.get()), globalAlpha * alpha);
            // The square's side is size x uiScale. After the int casts, a side under one pixel can
            // cover no pixels at all.
            g.m_280509_((int) x, (int) y, (int) (x + size * uiScale), (int) (y + size * uiScale), color);
        }
    }
}
