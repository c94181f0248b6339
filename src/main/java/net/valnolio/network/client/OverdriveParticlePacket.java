/*
 * Sends an entity id and a shiftUp flag; on the client a LivingEntity with that id gets a ring, 15
 * wisps and 8 sparkles. shiftUp chooses one of two colour pairs and the sign of the wisps'
 * gravity, so one packet type serves both directions of the effect. handle only queues
 * handleClient, which returns early when the level is absent or the id does not resolve to a
 * LivingEntity.
 */
package net.valnolio.network.client;

import java.awt.Color;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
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
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;

public class OverdriveParticlePacket {
    private final int entityId;
    /**
     * True selects the green-to-white palette and negative wisp gravity; false selects the
     * orange-to-red palette and positive gravity.
     */
    private final boolean shiftUp;

    public OverdriveParticlePacket(int entityId, boolean shiftUp) {
        this.entityId = entityId;
        this.shiftUp = shiftUp;
    }

    /**
     * Int then boolean, mirroring encode.
     */
    public OverdriveParticlePacket(final FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.shiftUp = buf.readBoolean();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeBoolean(this.shiftUp);
    }

    public boolean handle(final Supplier<NetworkEvent.Context> supplier) {
        final NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> handleClient(this));
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final OverdriveParticlePacket msg) {
        final Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        
        final Entity entity = level.m_6815_(msg.entityId);
        // Covers both null and non-living entities.
        if (!(entity instanceof LivingEntity)) return;
        final LivingEntity caster = (LivingEntity) entity;

        // c1 and c2 are picked together from shiftUp and shared by the ring and wisps; the
        // sparkles fade from white to c1 instead.
        Color c1 = msg.shiftUp ? new Color(0, 255, 100) : new Color(255, 150, 0);
        Color c2 = msg.shiftUp ? Color.WHITE : new Color(255, 50, 0);

        // The ring is oriented by the (0,1,0) vector, eases from scale 0.5 to 3.0 with EXPO_OUT,
        // and spawns 0.2 above the caster's m_20186_ value.
        WorldParticleBuilder.create(OmegaParticleRegistry.RING_PARTICLE.get())
                .setBehavior(new DirectionalBehaviorComponent(new Vec3(0, 1, 0)))
                .setScaleData(GenericParticleData.create(0.5f, 3.0f).setEasing(Easing.EXPO_OUT).build())
                .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).build())
                .setColorData(ColorParticleData.create(c1, c2).build())
                .setLifetime(15)
                .setFullBrightLighting()
                .spawn(level, caster.m_20185_(), caster.m_20186_() + 0.2, caster.m_20189_());

        // Lifetime adds an m_188503_(10) draw to 20, so wisps in one burst vanish at different
        // times; the middle random-motion component is twice the outer ones, and gravity is -0.02
        // or 0.02, equal in size with opposite sign.
        WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                .setTransparencyData(GenericParticleData.create(0.7f, 0.0f).build())
                .setScaleData(GenericParticleData.create(0.3f, 0.0f).build())
                .setColorData(ColorParticleData.create(c1, c2).build())
                .setLifetime(20 + level.f_46441_.m_188503_(10))
                .setRandomOffset(0.2)
                .setRandomMotion(0.2, 0.4, 0.2)
                .setGravityStrength(msg.shiftUp ? -0.02f : 0.02f)
                .repeat(level, caster.m_20185_(), caster.m_20186_() + caster.m_20206_() * 0.5, caster.m_20189_(), 15);
                
        // Sparkles share the wisps' spawn point, half of m_20206_ above m_20186_, but have a wider
        // offset of 0.4 and a longer lifetime of 25 plus an m_188503_(15) draw.
        WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE)
                .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).build())
                .setScaleData(GenericParticleData.create(0.4f, 0.0f).build())
                .setColorData(ColorParticleData.create(Color.WHITE, c1).build())
                .setLifetime(25 + level.f_46441_.m_188503_(15))
                .setRandomOffset(0.4)
                .setRandomMotion(0.3)
                .repeat(level, caster.m_20185_(), caster.m_20186_() + caster.m_20206_() * 0.5, caster.m_20189_(), 8);
    }
}
