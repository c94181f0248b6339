/*
 * Carries two entity ids from the server and, on the client, draws a trail between them: wisps and
 * an expanding ring at the target, a jittered line of sparkles from target to giver, then smoke
 * and twinkles at the giver. The buffer constructor must read the fields in the order encode
 * writes them. handle only queues handleClient, which does nothing if the client level or either
 * entity cannot be resolved.
 */
package net.valnolio.network.client;

import java.awt.Color;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.registry.OmegaParticleRegistry;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

public class AfoStealParticlePacket {
    /**
     * Entity id at the receiving end of the trail, where the smoke and twinkles appear.
     */
    private final int giverId;
    /**
     * Entity id the trail starts from, where the wisps and ring appear.
     */
    private final int targetId;

    public AfoStealParticlePacket(int giverId, int targetId) {
        this.giverId = giverId;
        this.targetId = targetId;
    }

    /**
     * Reads giver first, then target, the same order encode writes them; swapping either side
     * would reverse the trail.
     */
    public AfoStealParticlePacket(final FriendlyByteBuf buf) {
        this.giverId = buf.readInt();
        this.targetId = buf.readInt();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeInt(this.giverId);
        buf.writeInt(this.targetId);
    }

    /**
     * Always returns true; the particles are spawned later, when the work queued through
     * enqueueWork runs, not on the thread that calls this.
     */
    public boolean handle(final Supplier<NetworkEvent.Context> supplier) {
        final NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> handleClient(this));
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final AfoStealParticlePacket msg) {
        // Without a level there is nothing to spawn into, so the packet is dropped.
        final Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        final Entity giver = level.m_6815_(msg.giverId);
        final Entity target = level.m_6815_(msg.targetId);
        // Either id may name an entity this client does not have; then no particles appear at all,
        // not even at the end that does resolve.
        if (giver == null || target == null) {
            return;
        }

        // Each endpoint is that entity's m_20182_ raised on y by half its own m_20206_; start
        // belongs to the target and end to the giver, so the trail runs from target to giver.
        Vec3 start = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
        Vec3 end = giver.m_20182_().m_82520_(0.0, giver.m_20206_() * 0.5, 0.0);
        Vec3 diff = end.m_82546_(start);
        // Used only to size the sparkle count below.
        final double dist = diff.m_82553_();

        final Color soulColor1 = new Color(255, 20, 40);
        final Color soulColor2 = new Color(120, 0, 140);
        final Color black = new Color(10, 0, 10);

        WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).build())
                .setScaleData(GenericParticleData.create(0.6F, 0.0F).build())
                .setColorData(ColorParticleData.create(soulColor1, soulColor2).build())
                .setLifetime(35)
                .setRandomOffset(target.m_20205_() * 0.6)
                .setRandomMotion(0.25)
                .enableNoClip()
                .repeat(level, start.f_82479_, start.f_82480_, start.f_82481_, 25);

        // The ring eases with EXPO_OUT from scale 0.2 to 2.5 times the target's m_20205_, so a
        // larger m_20205_ gives a wider ring.
        WorldParticleBuilder.create(OmegaParticleRegistry.RING_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.6F, 0.0F).build())
                .setScaleData(GenericParticleData.create(0.2F, target.m_20205_() * 2.5F).setEasing(Easing.EXPO_OUT).build())
                .setColorData(ColorParticleData.create(soulColor1, black).build())
                .setLifetime(20)
                .setRandomOffset(0.0)
                .enableNoClip()
                .spawn(level, start.f_82479_, start.f_82480_, start.f_82481_);

        // Five sparkles per unit of dist, floored at 1 so the division below is never 0/0, which
        // would give NaN. Example: dist 4.3 gives (int)21.5 = 21, and the inclusive loop spawns 22
        // sparkles at progress 0, 1/21, ..., 1; dist 0.1 truncates to 0, is raised to 1, and
        // spawns two, one at each end.
        int particleCount = Math.max(1, (int) (dist * 5.0));

        // The bound is inclusive so both start and end get a sparkle.
        for (int i = 0; i <= particleCount; i++) {
            double progress = (double) i / particleCount;
            Vec3 pos = start.m_165921_(end, progress);

            // Jitter follows a half sine: effectively 0 at progress 0 and 1 and peaking at 0.3 at
            // progress 0.5, so the line stays pinned at both entities and wobbles most in the
            // middle.
            double noiseMagnitude = 0.3 * Math.sin(progress * Math.PI);

            // Each axis takes its own m_188500_() draw, shifted by subtracting 0.5 and scaled by
            // noiseMagnitude.
            pos = pos.m_82520_(
                    (level.f_46441_.m_188500_() - 0.5) * noiseMagnitude,
                    (level.f_46441_.m_188500_() - 0.5) * noiseMagnitude,
                    (level.f_46441_.m_188500_() - 0.5) * noiseMagnitude
            );

            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(1.0F, 0.0F).build())
                    .setScaleData(GenericParticleData.create(0.4F, 0.0F).build())
                    .setColorData(ColorParticleData.create(soulColor1, soulColor2).build())
                    .setLifetime(10 + level.f_46441_.m_188503_(10))
                    .setMotion(0.0, 0.0, 0.0)
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // Smoke and twinkles mark the giver end, where the trail arrives.
        WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE)
                .setTransparencyData(GenericParticleData.create(0.3F, 0.0F).build())
                .setScaleData(GenericParticleData.create(1.5F, 0.5F).build())
                .setColorData(ColorParticleData.create(black, soulColor2).build())
                .setLifetime(45)
                .setRandomOffset(0.5)
                .setSpinData(SpinParticleData.create(0.1F).build())
                .repeat(level, end.f_82479_, end.f_82480_, end.f_82481_, 20);

        WorldParticleBuilder.create(LodestoneParticleRegistry.TWINKLE_PARTICLE)
                .setTransparencyData(GenericParticleData.create(1.0F, 0.0F).build())
                .setScaleData(GenericParticleData.create(0.8F, 0.0F).build())
                .setColorData(ColorParticleData.create(Color.WHITE, soulColor1).build())
                .setLifetime(20)
                .setRandomOffset(0.6)
                .setRandomMotion(0.05)
                .enableNoClip()
                .repeat(level, end.f_82479_, end.f_82480_, end.f_82481_, 10);
    }
}
