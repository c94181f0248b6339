/*
 * Client-side Forge event handlers for a self-destruct charge effect driven by values in each
 * player's persistent data. While "ValnolioOmegaCharge_Hazenoki_SelfDestruct" counts from 1 toward
 * 80, onPlayerTick plays a pulsing sound whose rate and pitch rise with the count.
 * onRenderPlayerPost draws a star of glowing beams once the count reaches 20. The body-part status
 * keys hide model parts in the Pre render event, and Post turns every part back on. Once the count
 * is at least 80 and m_6084_ is false, a per-UUID entry in DEATH_STATES drives a dispersal burst;
 * onPlayerTick drops that entry when m_6084_ is true again.
 */
package net.valnolio.client.event.technique;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;

/**
 * Registered on the Forge bus for the client dist only, so these static handlers never run on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(modid = "omega", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HazenokiClientLogic {

    // Custom RenderType for our beams
    private static abstract class OmegaRenderTypes extends RenderType {
        // This constructor is required to satisfy the compiler when using RenderType inheritance.
        // It passes the arguments up to RenderType.
        public OmegaRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }

        /**
         * Quads in POSITION_COLOR format with sortOnUpload set, so translucent beam geometry is
         * sorted before upload; each beam below supplies exactly four vertices, one quad.
         */
        public static final RenderType BEAM = RenderType.m_173215_(
                "omega_beam",
                DefaultVertexFormat.f_85815_, // POSITION_COLOR
                VertexFormat.Mode.QUADS,
                256,
                false,
                true, // sortOnUpload
                CompositeState.m_110628_()
                        .m_173292_(f_173104_)
                        .m_110685_(f_110136_) // additive transparency for a glowy effect
                        .m_110661_(f_110110_)
                        .m_110671_(f_110153_)
                        .m_110687_(f_110115_)
                        .m_110691_(false)
        );
    }

    // Track active death animations per player
    private static final java.util.Map<java.util.UUID, DeathAnimationState> DEATH_STATES = new java.util.HashMap<>();

    /**
     * Mutable per-player dispersal state, created lazily in renderExplosionBeams and discarded by
     * onPlayerTick; it is not thread-safe and is only touched from client event handlers.
     */
    private static class DeathAnimationState {
        float dispersalProgress = 0f; // 0.0 = normal, 1.0 = fully dispersed
        int ticksSinceDeath = 0;
        boolean hasStarted = false;
    }

    /**
     * Spawns blood and smoke particles at the given position in the client level.
     */
    public static void spawnGibParticles(double x, double y, double z) {
        // With no level loaded there is nowhere to spawn particles, so the call silently does
        // nothing.
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // Each GenericParticleData.create pair below is a start and end value, so both particle
        // groups fade their transparency to 0 over their lifetime, and the smoke grows from scale
        // 1 to 2.
        java.awt.Color darkRed = new java.awt.Color(200, 10, 10);
        java.awt.Color deepRed = new java.awt.Color(100, 0, 0);

        // High-volume chunky blood chunks
        WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                .setTransparencyData(GenericParticleData.create(0.8f, 0).build())
                .setScaleData(GenericParticleData.create(0.2f, 0).build())
                .setColorData(ColorParticleData.create(darkRed, deepRed).build())
                .setGravityStrength(0.8f)
                .setRandomMotion(0.6)
                .setLifetime(40)
                .repeat(level, x, y, z, 30);

        // Dense smoke cloud
        WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE)
                .setTransparencyData(GenericParticleData.create(0.5f, 0).build())
                .setScaleData(GenericParticleData.create(1.0f, 2.0f).build())
                .setColorData(ColorParticleData.create(deepRed, Color.BLACK).build())
                .setGravityStrength(0.05f)
                .setRandomMotion(0.3)
                .setLifetime(25)
                .repeat(level, x, y, z, 15);
    }

    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only, and only when the player's level has f_46443_
        // set; every other case returns at once.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END || !event.player.m_9236_().f_46443_) return;

        Player player = event.player;

        // Removing the entry here is what lets a later death restart dispersal from zero, because
        // hasStarted is only ever set and never cleared.
        if (player.m_6084_()) {
            // Clear death state when player is alive
            if (DEATH_STATES.containsKey(player.m_20148_())) {
                DEATH_STATES.remove(player.m_20148_());
            }
        }

        // The charge key is read only when m_128441_ reports it, so a player with no charge
        // produces no sound.
        if (player.getPersistentData().m_128441_("ValnolioOmegaCharge_Hazenoki_SelfDestruct")) {
            int ticks = player.getPersistentData().m_128451_("ValnolioOmegaCharge_Hazenoki_SelfDestruct");

            // Sound plays only for counts 1 to 79; at 80 the charge is complete and the render
            // path takes over.
            if (ticks > 0 && ticks < 80) {
                // Ramp for both pitch AND tick rate for better buildup
                float maxTicks = 80f;
                // norm maps the count to (0, 1); for example ticks = 40 gives norm 0.5, frequency
                // 0.15 + 0.125 * 4 = 0.65 rad per tick, baseIntensity 0.2 and threshold 0.3 -
                // 0.075 - 0.2 = 0.025.
                float norm = ((float) ticks) / maxTicks;

                // Cubic ramp for dramatic build
                float frequency = 0.15f + (norm * norm * norm * 4.0f);

                // Sine wave based on player ticks, in the range [-1.0, 1.0]
                // We trigger a sound when the wave crosses a certain point going up
                float wave = (float) Math.sin(player.f_19797_ * frequency);
                // Sampling the same wave one tick earlier turns the continuous sine into a
                // discrete upward-crossing test, so at most one sound fires per tick.
                float lastWave = (float) Math.sin((player.f_19797_ - 1) * frequency);

                float baseIntensity = norm * 0.4f;
                // The threshold falls as the charge builds; at ticks = 79 it is about -0.243, so a
                // larger part of each cycle qualifies while the frequency is near 4.0.
                float triggerThreshold = 0.3f - (norm * 0.15f) - baseIntensity;

                // Fires only when the wave moves from at or below the threshold to above it
                // between the previous tick and this one.
                if (lastWave <= triggerThreshold && wave > triggerThreshold) {
                    // Pitch rises linearly from just above 1.0 to just under 2.0; ticks = 40 gives
                    // 1.5.
                    float pitch = 1.0f + (norm * 1.0f);
                    player.m_5496_(net.minecraft.sounds.SoundEvents.f_12215_.get(), 0.6f, pitch);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(net.minecraftforge.client.event.RenderLivingEvent.Pre<?, ?> event) {
        // Only PlayerModel renderers are handled, since the fields toggled below exist only on
        // that model type.
        if (event.getEntity() instanceof Player player && event.getRenderer().m_7200_() instanceof PlayerModel<?> model) {
            if (player.getPersistentData().m_128441_("omega_arm_status")) {
                int amp = player.getPersistentData().m_128451_("omega_arm_status");
                // A status of 0 hides one pair of parts, and 1 or more also hides the second pair;
                // negative values leave every part visible.
                if (amp >= 0) { model.f_102812_.f_104207_ = false; model.f_103374_.f_104207_ = false; }
                if (amp >= 1) { model.f_102811_.f_104207_ = false; model.f_103375_.f_104207_ = false; }
            }
            if (player.getPersistentData().m_128441_("omega_leg_status")) {
                int amp = player.getPersistentData().m_128451_("omega_leg_status");
                if (amp >= 0) { model.f_102813_.f_104207_ = false; model.f_103377_.f_104207_ = false; }
                if (amp >= 1) { model.f_102814_.f_104207_ = false; model.f_103376_.f_104207_ = false; }
            }
            // Head and torso have a single pair each, hidden for any status of 0 or more.
            if (player.getPersistentData().m_128441_("omega_head_status") && player.getPersistentData().m_128451_("omega_head_status") >= 0) {
                model.f_102808_.f_104207_ = false; model.f_102809_.f_104207_ = false;
            }
            if (player.getPersistentData().m_128441_("omega_torso_status") && player.getPersistentData().m_128451_("omega_torso_status") >= 0) {
                model.f_102810_.f_104207_ = false; model.f_103378_.f_104207_ = false;
            }
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(net.minecraftforge.client.event.RenderLivingEvent.Post<?, ?> event) {
        if (event.getEntity() instanceof Player player) {
            // Every part is turned back on without checking the status keys, so flags cleared in
            // Pre for one player cannot carry over to later renders that use the same model
            // object.
            if (event.getRenderer().m_7200_() instanceof PlayerModel<?> model) {
                model.f_102812_.f_104207_ = true; model.f_103374_.f_104207_ = true;
                model.f_102811_.f_104207_ = true; model.f_103375_.f_104207_ = true;
                model.f_102814_.f_104207_ = true; model.f_103376_.f_104207_ = true;
                model.f_102813_.f_104207_ = true; model.f_103377_.f_104207_ = true;
                model.f_102808_.f_104207_ = true; model.f_102809_.f_104207_ = true;
                model.f_102810_.f_104207_ = true; model.f_103378_.f_104207_ = true;
            }

            // Beams are drawn for any positive count, not only during the 1 to 79 range used for
            // sound, so they stay visible after the charge completes.
            if (player.getPersistentData().m_128441_("ValnolioOmegaCharge_Hazenoki_SelfDestruct")) {
                int ticks = player.getPersistentData().m_128451_("ValnolioOmegaCharge_Hazenoki_SelfDestruct");
                // Only start dispersal if charge completed AND player is dead
                boolean justDied = ticks >= 80 && !player.m_6084_();
                // justDied is only true at ticks of 80 or more, so the ticks > 0 guard never
                // blocks a dispersal frame.
                if (ticks > 0) {
                    renderExplosionBeams(player, event.getPartialTick(), ticks, justDied, event.getPoseStack(), event.getMultiBufferSource());
                }
            }
        }
    }

    /**
     * Called once per rendered frame of the player; all geometry goes into the shared BEAM buffer
     * relative to the entity's current pose.
     */
    private static void renderExplosionBeams(Player player, float partialTick, int ticks, boolean justDied, PoseStack poseStack, MultiBufferSource bufferSource) {
        float maxCharge = 80.0f;
        // Adding partialTick smooths the growth between ticks, and the min caps progress at 1.0
        // once the count reaches 80.
        float prog = Math.min(ticks + partialTick, maxCharge) / maxCharge;
        // Nothing is drawn until ticks + partialTick reaches 20, a quarter of the charge.
        if (prog < 0.25f) return;

        // Remaps progress 0.25..1.0 onto easeFactor 0..1; for example ticks = 50 gives prog 0.625
        // and easeFactor 0.5.
        float easeFactor = (prog - 0.25f) / 0.75f;

        // Update death state
        DeathAnimationState deathState = null;
        float dispersalProgress = 0f;

        if (justDied) {
            // The counter advances once per call, which means once per rendered frame rather than
            // per game tick; the 5th call gives dispersalProgress 0.25 and the 20th and later give
            // 1.0.
            deathState = DEATH_STATES.computeIfAbsent(player.m_20148_(), k -> new DeathAnimationState());

            // hasStarted is never reset on this object, so the counter restarts only when
            // onPlayerTick removes the entry and a fresh one is created.
            if (!deathState.hasStarted) {
                deathState.hasStarted = true;
                deathState.ticksSinceDeath = 0;
            }

            deathState.ticksSinceDeath++;
            // Dispersal completes after 20 updates
            dispersalProgress = Math.min(deathState.ticksSinceDeath / 20.0f, 1.0f);
            deathState.dispersalProgress = dispersalProgress;
        }

        // Every dispersal-specific branch below keys off this flag, and it stays false on any
        // frame where justDied is false.
        boolean isDispersing = dispersalProgress > 0f;

        // Use a seeded random so the rotations are static/consistent every frame
        RandomSource random = RandomSource.m_216335_(432L);
        VertexConsumer builder = bufferSource.m_6299_(OmegaRenderTypes.BEAM);

        // Moves the origin up by half the player's height so beams radiate from the body's centre;
        // this push is matched by the pop after the loop.
        poseStack.m_85836_();
        poseStack.m_252880_(0, player.m_20206_() / 2f, 0);

        // The beam count grows faster than linearly: easeFactor 0.5 gives (0.5 + 0.25) / 2 * 60 =
        // 22 beams and 1.0 gives 60; at dispersalProgress 0.5 another 75 are added, for 135.
        int beams = (int) (((easeFactor + easeFactor * easeFactor) / 2.0f) * 60);

        // Extra beams are added while dispersing
        int finalBeams = isDispersing ? beams + (int)(dispersalProgress * 150) : beams;

        // The random source is reseeded with 432 on every call, so beam i gets the same draws each
        // frame. Each beam takes 8 draws, or 9 while dispersing, so earlier beams keep their
        // orientation as the count grows within either mode.
        for (int i = 0; i < finalBeams; i++) {
            // Each beam pushes its own pose and pops it at the end of the iteration, so its
            // rotations never leak into the next beam.
            poseStack.m_85836_();

            // Add the static rotations in a predictable axis pattern
            float rX = random.m_188501_() * 360;
            float rY = random.m_188501_() * 360;
            float rZ = random.m_188501_() * 360;

            poseStack.m_252781_(Axis.f_252529_.m_252977_(rX));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(rY));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(rZ));

            // Final directional offset
            poseStack.m_252781_(Axis.f_252529_.m_252977_(random.m_188501_() * 360));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(random.m_188501_() * 360));
            // The easeFactor term adds up to 90 degrees of extra roll, so the star slowly twists
            // as the charge builds.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(random.m_188501_() * 360 + easeFactor * 90));

            // Dispersal affects beam properties
            float baseLength = random.m_188501_() * 20.0f + 5.0F + easeFactor * 10.0f;
            // At dispersalProgress 0.5 the beams become 3 times as long and 0.6 times as wide.
            float lengthMultiplier = isDispersing ? (1.0f + dispersalProgress * 4.0f) : 1.0f; // Beams grow longer
            float length = baseLength * lengthMultiplier;

            float baseWidth = random.m_188501_() * 2.0f + 1.0F + easeFactor * 2.0f;
            float widthMultiplier = isDispersing ? (1.0f - dispersalProgress * 0.8f) : 1.0f; // Beams get thinner
            float width = baseWidth * widthMultiplier;

            // Push beams outward if dispersing
            if (isDispersing) {
                // Pushback is drawn per beam in the range 0.8 to 1.2 of dispersalProgress * 12,
                // for example 4.8 to 7.2 units at 0.5, and is applied along local -Z after all
                // rotations.
                float pushback = dispersalProgress * 12.0f * (0.8f + random.m_188501_() * 0.4f);
                poseStack.m_252880_(0, 0, -pushback);
            }

            // The matrix is read after every transform for this beam, so the vertices below are
            // emitted already in the beam's final orientation.
            Matrix4f mat = poseStack.m_85850_().m_252922_();

            // Fade out as they disperse
            int baseAlpha = (int)(255.0F * (1.0F - easeFactor));
            // baseAlpha is 255 * (1 - easeFactor), for example 127 at easeFactor 0.5 and 0 at 1.0;
            // dispersal scales it by up to a further 0.9.
            int alpha = isDispersing ? (int)(baseAlpha * (1.0f - dispersalProgress * 0.9f)) : baseAlpha;

            // Color during dispersal shifts from white towards orange-red; orange otherwise
            int r = 255;
            // At dispersalProgress 0.5 the tip colour is (255, 165, 127).
            int g = isDispersing ? (int)(255.0f - dispersalProgress * 180.0f) : 100; // 255 -> 75
            int b = isDispersing ? (int)(255.0f - dispersalProgress * 255.0f) : 0; // 255 -> 0

            // Widen the tip during dispersal
            float jitter = isDispersing ? dispersalProgress * 3.0f : 0f;

            // The root vertex is opaque-to-alpha white and the three tip vertices have alpha 0, so
            // each beam fades along its length; the tips sit at 0, 120 and 240 degrees on a circle
            // of radius width * (1 + jitter).
            builder.m_252986_(mat, 0, 0, 0).m_6122_(255, 255, 255, alpha).m_5752_();
            builder.m_252986_(mat, -0.866F * width * (1 + jitter), length, -0.5F * width * (1 + jitter)).m_6122_(r, g, b, 0).m_5752_();
            builder.m_252986_(mat, 0.866F * width * (1 + jitter), length, -0.5F * width * (1 + jitter)).m_6122_(r, g, b, 0).m_5752_();
            builder.m_252986_(mat, 0, length, 1.0F * width * (1 + jitter)).m_6122_(r, g, b, 0).m_5752_();

            poseStack.m_85849_();
        }

        // Pops the centring push from the start of the method; the burst below pushes its own copy
        // because the stack is back at the entity's pose here.
        poseStack.m_85849_();

        // Add burst effect during dispersal
        if (isDispersing && dispersalProgress < 0.6f) {
            // The burst is limited to dispersalProgress below 0.6, where pAlpha stays above 56 and
            // never goes negative.
            poseStack.m_85836_();
            poseStack.m_252880_(0, player.m_20206_() / 2f, 0);

            // Seeded from f_19797_ plus 1000, so the burst pattern holds steady within a tick and
            // changes when that value changes.
            RandomSource particleRandom = RandomSource.m_216335_(player.f_19797_ + 1000L);
            // For example, dispersalProgress 0.5 gives 40 streaks.
            int particleCount = (int)(dispersalProgress * 80);

            for (int i = 0; i < particleCount; i++) {
                poseStack.m_85836_();

                float pRX = particleRandom.m_188501_() * 360;
                float pRY = particleRandom.m_188501_() * 360;
                float pRZ = particleRandom.m_188501_() * 360;

                poseStack.m_252781_(Axis.f_252529_.m_252977_(pRX));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(pRY));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(pRZ));

                // Streak length grows from 8 units toward 29 over the allowed range, for example
                // 25.5 at 0.5.
                float length = 8.0f + dispersalProgress * 35.0f;
                float width = 0.3f + particleRandom.m_188501_() * 0.6f;

                float pushback = dispersalProgress * 20.0f;
                poseStack.m_252880_(0, 0, -pushback);

                Matrix4f pMat = poseStack.m_85850_().m_252922_();

                // At dispersalProgress 0.5 the streaks have alpha 80 at the root and tip colour
                // (255, 155, 127).
                int pAlpha = (int)(200 * (1.0f - dispersalProgress * 1.2f));
                int pR = 255;
                int pG = (int)(255 - dispersalProgress * 200);
                int pB = (int)(255 - dispersalProgress * 255);

                builder.m_252986_(pMat, 0, 0, 0).m_6122_(255, 255, 255, pAlpha).m_5752_();
                builder.m_252986_(pMat, -0.5F * width, length, -0.5F * width).m_6122_(pR, pG, pB, 0).m_5752_();
                builder.m_252986_(pMat, 0.5F * width, length, -0.5F * width).m_6122_(pR, pG, pB, 0).m_5752_();
                builder.m_252986_(pMat, 0, length, width).m_6122_(pR, pG, pB, 0).m_5752_();

                poseStack.m_85849_();
            }

            poseStack.m_85849_();
        }
    }
}
