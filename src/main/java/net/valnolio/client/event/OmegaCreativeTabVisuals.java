/*
 * Decorates the creative inventory with Lodestone screen particles while the mod's own tab is
 * selected. On each END client tick, it either clears the shared particle holder (another screen
 * or tab is showing), or ticks the holder, advances animationTime and spawns new particles around
 * a fixed 195 by 136 panel. Each later screen render draws that holder, again only for the mod's
 * tab. Both event handlers read the selected tab by reflection through one cached Field.
 */
package net.valnolio.client.event;

import java.awt.Color;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.registry.CreativeTabRegistry;

import team.lodestar.lodestone.handlers.screenparticle.ScreenParticleHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneScreenParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.ScreenParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleHolder;

@Mod.EventBusSubscriber(modid = "omega", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OmegaCreativeTabVisuals {

    /**
     * One holder is shared by the tick and render handlers. Particles spawned on tick stay here
     * until they expire or are cleared.
     */
    private static final ScreenParticleHolder TAB_PARTICLES = new ScreenParticleHolder();

    /**
     * Grows by 0.5 per tick while the tab is shown and is never reset. When the tab is reopened,
     * the border sweep continues from where it stopped.
     */
    private static float animationTime = 0f;

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (event.getScreen() instanceof CreativeModeInventoryScreen screen) {

            // A null tab from a failed lookup also fails this comparison, so nothing is drawn.
            if (getSelectedTab(screen) != CreativeTabRegistry.OMEGA_TAB.get()) {
                return;
            }

            ScreenParticleHandler.renderParticles(TAB_PARTICLES);
        }
    }

    /**
     * Resolved on the first lookup and reused after that. If both names fail, it stays null, and
     * every later call retries and returns null.
     */
    private static Field selectedTabField;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();

            if (!(mc.f_91080_ instanceof CreativeModeInventoryScreen screen)) {
                if (!TAB_PARTICLES.isEmpty()) ScreenParticleHandler.clearParticles(TAB_PARTICLES);
                return;
            }

            CreativeModeTab currentTab = getSelectedTab(screen);

            if (currentTab == CreativeTabRegistry.OMEGA_TAB.get()) {
                TAB_PARTICLES.tick();
                animationTime += 0.5f;
                spawnVisuals(screen);
            } else {
                if (!TAB_PARTICLES.isEmpty()) {
                    ScreenParticleHandler.clearParticles(TAB_PARTICLES);
                }
            }
        }
    }

    // The selected tab is a private static field; look it up by its mapped or obfuscated name.
    private static CreativeModeTab getSelectedTab(CreativeModeInventoryScreen screen) {
        try {
            if (selectedTabField == null) {
                try {
                    // The second name is tried only when the first is absent. If that one is
                    // absent too, its exception reaches the outer catch.
                    selectedTabField = CreativeModeInventoryScreen.class.getDeclaredField("selectedTab");
                } catch (NoSuchFieldException e) {
                    selectedTabField = CreativeModeInventoryScreen.class.getDeclaredField("f_98507_");
                }
                selectedTabField.setAccessible(true);
            }
            // Any failure, including a refused setAccessible or a failed cast, returns null
            // instead of throwing, so callers treat the tab as not selected.
            return (CreativeModeTab) selectedTabField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static void spawnVisuals(CreativeModeInventoryScreen screen) {
        int width = 195;
        int height = 136;
        // Centres the fixed panel on the screen. On a 427 by 240 screen, guiLeft is (427 − 195) /
        // 2 = 116 and guiTop is (240 − 136) / 2 = 52.
        int guiLeft = (screen.f_96543_ - width) / 2;
        int guiTop = (screen.f_96544_ - height) / 2;

        Color primaryColor = new Color(160, 0, 255);
        Color secondaryColor = new Color(40, 0, 80);
        Color accentColor = new Color(255, 200, 255);

        // Border wisps spawn only when m_46467_ of the world is divisible by 3, and never while
        // f_91073_ is null.
        if (Minecraft.m_91087_().f_91073_ != null && Minecraft.m_91087_().f_91073_.m_46467_() % 3 == 0) {
            // progress repeats every 100 units of animationTime, which is 200 ticking client
            // ticks. At animationTime 150, progress is 0.5, so the top wisp spawns at the panel's
            // horizontal middle.
            float progress = (animationTime % 100) / 100f;

            // The four points sweep in different directions: the top edge goes left to right, the
            // bottom right to left, the left edge downward and the right edge upward.
            float topX = guiLeft + (width * progress);
            spawnBorderWisp(topX, guiTop, primaryColor, secondaryColor);

            float bottomX = (guiLeft + width) - (width * progress);
            spawnBorderWisp(bottomX, guiTop + height, primaryColor, secondaryColor);

            float leftY = guiTop + (height * progress);
            spawnBorderWisp(guiLeft, leftY, primaryColor, secondaryColor);

            float rightY = (guiTop + height) - (height * progress);
            spawnBorderWisp(guiLeft + width, rightY, primaryColor, secondaryColor);
        }

        // On roughly a fifth of ticks a twinkle is added, kept 8 pixels from the sides, 18 from
        // the top and 8 from the bottom, because 18 + (136 − 26) = 128.
        if (Math.random() < 0.2) {
            float randX = guiLeft + 8 + (float)Math.random() * (width - 16);
            float randY = guiTop + 18 + (float)Math.random() * (height - 26);

            ScreenParticleBuilder.create(LodestoneScreenParticleRegistry.TWINKLE, TAB_PARTICLES)
                    .setTransparencyData(GenericParticleData.create(0, 0.6f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(1.4f, 0).build())
                    .setColorData(ColorParticleData.create(accentColor, primaryColor).build())
                    .setSpinData(SpinParticleData.create(0.1f, 0.4f).setSpinOffset((float)(Math.random() * Math.PI * 2)).build())
                    .setLifetime(30 + (int)(Math.random() * 20))
                    .spawn(randX, randY);
        }

        // On roughly a tenth of ticks, smoke appears at the top-left and bottom-right corners
        // only.
        if (Math.random() < 0.1) {
            float cornerScale = 2.0f;
            spawnCornerSmoke(guiLeft, guiTop, primaryColor, cornerScale);
            spawnCornerSmoke(guiLeft + width, guiTop + height, primaryColor, cornerScale);
        }
    }

    /**
     * Each border wisp fades from 0.5 transparency to zero and shrinks from 1.2 to 0 over 30
     * ticks, drifting slightly at random.
     */
    private static void spawnBorderWisp(float x, float y, Color c1, Color c2) {
        ScreenParticleBuilder.create(LodestoneScreenParticleRegistry.WISP, TAB_PARTICLES)
                .setTransparencyData(GenericParticleData.create(0.5f, 0f).build())
                .setScaleData(GenericParticleData.create(1.2f, 0).build())
                .setColorData(ColorParticleData.create(c1, c2).build())
                .setLifetime(30)
                .setRandomMotion(0.1)
                .spawn(x, y);
    }

    /**
     * The smoke fades in to 0.25 and back out with sine easing. It grows to 1.5 times its starting
     * scale and shifts from the given colour toward black over 40 ticks.
     */
    private static void spawnCornerSmoke(float x, float y, Color c, float scale) {
        ScreenParticleBuilder.create(LodestoneScreenParticleRegistry.SMOKE, TAB_PARTICLES)
                .setTransparencyData(GenericParticleData.create(0, 0.25f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                .setScaleData(GenericParticleData.create(scale, scale * 1.5f).build())
                .setColorData(ColorParticleData.create(c, Color.BLACK).build())
                .setLifetime(40)
                .setRandomMotion(0.05)
                .spawn(x, y);
    }
}
