/*
 * Draws animated red-and-black tendrils each frame, in the AFTER_PARTICLES stage, from a player to
 * the entity whose id is stored in that player's persistent data. onRenderLevel picks the target
 * id from two keys and shifts the pose stack by the negative camera position. It then calls
 * renderTendrils, which places a hand point and a torso point and draws five tendrils between
 * them. renderTendril rebuilds each tendril as a 17-point curve from game time plus partial tick
 * and draws it as two Lodestone trails, a wide outer one and a narrow core. Wisp particles
 * sometimes spawn along the straight line between the two points.
 */
package net.valnolio.client.event.technique;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;
import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;

@Mod.EventBusSubscriber(modid = "omega", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AllForOneClientEvents {

    /**
     * Stays null until the first render call, which creates it; later frames reuse it.
     */
    private static RenderType TENDRIL_TRAIL = null;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Calls for any other stage return at once, so the tendrils are drawn in a single stage
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        if (TENDRIL_TRAIL == null) {
            TENDRIL_TRAIL = LodestoneRenderTypeRegistry.TRANSPARENT_TEXTURE_TRIANGLE.apply(
                    RenderTypeToken.createToken(new ResourceLocation("omega", "textures/vfx/light_trail.png"))
            );
        }

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        PoseStack poseStack = event.getPoseStack();

        for (Player player : level.m_6907_()) {
            // -1 means no target, and a stored value of -1 under either key is ignored.
            int targetId = -1;

            // The puppeteering target is preferred; the puppet target is the fallback
            if (player.getPersistentData().m_128441_("omega_afo_puppeteering_target_id")) {
                int id = player.getPersistentData().m_128451_("omega_afo_puppeteering_target_id");
                if (id != -1) targetId = id;
            }

            // The fallback key is read only when the first key gave no usable id.
            if (targetId == -1 && player.getPersistentData().m_128441_("omega_afo_puppet_target_id")) {
                int id = player.getPersistentData().m_128451_("omega_afo_puppet_target_id");
                if (id != -1) targetId = id;
            }

            if (targetId != -1) {
                Entity target = level.m_6815_(targetId);

                if (target != null && target.m_6084_()) {
                    Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();

                    poseStack.m_85836_();
                    // Moving by the negative camera position lets the tendril points stay in world
                    // coordinates.
                    poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

                    renderTendrils(player, target, event.getPartialTick(), poseStack);

                    poseStack.m_85849_();
                }
            }
        }
    }

    private static void renderTendrils(Player user, Entity target, float partialTicks, PoseStack poseStack) {
        Vec3 userHandPos = getHandPos(user, partialTicks);
        // The end point is raised by 0.6 times the target's m_20206_ value, so a value of 1.8 puts
        // it 1.08 higher.
        Vec3 targetTorsoPos = target.m_20318_(partialTicks).m_82520_(0, target.m_20206_() * 0.6, 0);

        // The tendril index sets each tendril's wobble size, phase and sideways spread, so all
        // five differ.
        int numTendrils = 5;
        for (int i = 0; i < numTendrils; i++) {
            renderTendril(userHandPos, targetTorsoPos, partialTicks, poseStack, i, numTendrils);
        }
    }

    private static Vec3 getHandPos(Player player, float partialTicks) {
        Vec3 eyePos = player.m_20299_(partialTicks);
        Vec3 look = player.m_20252_(partialTicks);
        // (-z, 0, x) is horizontal and perpendicular to the look vector, so the side offset below
        // ignores pitch.
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();

        // The hand point combines the eye position with offsets of 0.5 along the look vector, 0.4
        // along the side vector and 0.4 on Y.
        return eyePos.m_82549_(look.m_82490_(0.5)).m_82549_(right.m_82490_(0.4)).m_82492_(0, 0.4, 0);
    }

    private static void renderTendril(Vec3 start, Vec3 end, float partialTicks, PoseStack poseStack, int tendrilIndex, int totalTendrils) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        // Sixteen segments give 17 points, with progress running from 0 to 1 inclusive.
        int segments = 16;
        List<Vec3> points = new ArrayList<>();

        Vec3 diff = end.m_82546_(start);
        float length = (float) diff.m_82553_();

        long time = level.m_46467_();
        float animTime = time + partialTicks;

        // Build a sagging, wobbling curve from start to end, fanned out per tendril
        for (int i = 0; i <= segments; i++) {
            float progress = (float) i / segments;
            Vec3 point = start.m_165921_(end, progress);

            // The sag is largest halfway along, at 0.2 times the length (1.0 for a 5-block span),
            // and zero at both ends; only the wobble moves the end points.
            float arc = (float) Math.sin(progress * Math.PI) * (length * 0.2f);

            float wobbleFrequency = 3.0f;
            // Indices 0 to 4 give wobble sizes 0.25 to 0.65 and phases 0 to 6.
            float wobbleMagnitude = 0.25f + (tendrilIndex * 0.1f);
            float wobblePhase = tendrilIndex * 1.5f;

            float noiseX = (float) Math.sin(animTime * 0.5f + progress * wobbleFrequency * Math.PI + wobblePhase) * wobbleMagnitude;
            float noiseY = (float) Math.cos(animTime * 0.6f + progress * wobbleFrequency * Math.PI + wobblePhase + 1.0) * wobbleMagnitude;

            // Halfway along, the offset is (i - 2.5) * 0.3, so index 0 gets -0.75 and index 4 gets
            // +0.45.
            float spread = (float) Math.sin(progress * Math.PI) * (tendrilIndex - (totalTendrils / 2.0f)) * 0.3f;

            Vec3 up = new Vec3(0, 1, 0);
            // right comes from the span and world up; if its m_82556_ value is under 0.01 the X
            // axis stands in, and upRel then comes from right and the span.
            Vec3 right = diff.m_82537_(up).m_82541_();
            if (right.m_82556_() < 0.01) right = new Vec3(1, 0, 0);
            Vec3 upRel = right.m_82537_(diff).m_82541_();

            // The sag is subtracted along upRel while the wobble and spread move the point along
            // right.
            point = point.m_82549_(right.m_82490_(noiseX + spread)).m_82549_(upRel.m_82490_(noiseY - arc));

            points.add(point);
        }

        List<TrailPoint> trailPoints = points.stream()
                .map(p -> new TrailPoint(p, 0))
                .collect(Collectors.toList());

        VFXBuilders.WorldVFXBuilder builder = VFXBuilders.createWorld()
                .setRenderType(TENDRIL_TRAIL)
                .replaceBufferSource(mc.m_91269_().m_110104_());

        Color coreColor = new Color(0, 0, 0, 255);
        Color outerColor = new Color(200, 0, 0, 255);

        // pulse runs from 0.6 to 1.0, so the outer alpha runs from 0.54 to 0.9.
        float pulse = 0.8f + 0.2f * (float) Math.sin(animTime * 0.2f);

        // The outer width is 0.4 at both ends and 0.65 at f = 0.5; the core drawn after it runs
        // from 0.25 to 0.4, so it sits inside.
        builder.setColor(outerColor)
                .setAlpha(0.9f * pulse)
                .renderTrail(poseStack, trailPoints, f -> 0.5f * (1.0f - Math.abs(f - 0.5f)) + 0.15f, f -> {});

        builder.setColor(coreColor)
                .setAlpha(1.0f)
                .renderTrail(poseStack, trailPoints, f -> 0.3f * (1.0f - Math.abs(f - 0.5f)) + 0.1f, f -> {});

        // A particle spawns only when m_91104_ is false and a random draw is under 0.3, checked
        // once per tendril per frame.
        if (!mc.m_91104_() && level.f_46441_.m_188501_() < 0.3f) {
            float t = level.f_46441_.m_188501_();
            Vec3 particlePos = start.m_165921_(end, t);
            // Each axis moves by (r - 0.5) * 0.5 for a fresh random r, around a point on the
            // straight line.
            particlePos = particlePos.m_82520_((level.f_46441_.m_188500_() - 0.5) * 0.5, (level.f_46441_.m_188500_() - 0.5) * 0.5, (level.f_46441_.m_188500_() - 0.5) * 0.5);

            // The motion points from the target back toward the user, scaled to 0.2.
            Vec3 motion = start.m_82546_(end).m_82541_().m_82490_(0.2);

            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).build())
                    .setScaleData(GenericParticleData.create(0.2f, 0.0f).build())
                    .setColorData(ColorParticleData.create(Color.RED, Color.BLACK).build())
                    .setLifetime(10 + level.f_46441_.m_188503_(5))
                    .setMotion(motion)
                    .enableNoClip()
                    .spawn(level, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_);
        }
    }
}
