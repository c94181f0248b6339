/*
 * Sends one entity id and a charge ratio to the client, where two rings and two circles of wisps
 * are drawn around that entity if it is a Player. chargeRatio scales the rings' end sizes, all
 * lifetimes, wisp opacity and size, and circle radius, so one packet type gives a small or large
 * burst; nothing here clamps it. handle only queues handleClient, which drops the packet when the
 * level is missing or the entity is not a Player.
 */
package net.valnolio.network.client;

import java.awt.Color;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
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

public class BacklashParticlePacket {
    private final int entityId;
    /**
     * Multiplier for the size and time values below; 0 gives rings that shrink to scale 0 and
     * fully transparent wisps.
     */
    private final float chargeRatio;

    public BacklashParticlePacket(int entityId, float chargeRatio) {
        this.entityId = entityId;
        this.chargeRatio = chargeRatio;
    }

    /**
     * Reads the int then the float, matching encode's order.
     */
    public BacklashParticlePacket(final FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.chargeRatio = buf.readFloat();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeFloat(this.chargeRatio);
    }

    public boolean handle(final Supplier<NetworkEvent.Context> supplier) {
        final NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> handleClient(this));
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final BacklashParticlePacket msg) {
        final Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        final Entity entity = level.m_6815_(msg.entityId);
        // instanceof also rejects null, so an unknown id and a non-player entity are both ignored.
        if (!(entity instanceof Player)) {
            return;
        }
        final Player player = (Player) entity;

        float chargeRatio = msg.chargeRatio;

        // Scale eases from 1.0 to 8.0 * chargeRatio. Example: chargeRatio 0.5 ends at 4.0 with
        // lifetime 20 + (int)5.0 = 25; 0.55 gives (int)5.5 = 5, so lifetime changes only in whole
        // steps.
        WorldParticleBuilder.create(OmegaParticleRegistry.RING_PARTICLE.get())
                .setScaleData(GenericParticleData.create(1.0F, 8.0F * chargeRatio).setEasing(Easing.QUARTIC_OUT).build())
                .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).build())
                .setColorData(ColorParticleData.create(new Color(255, 0, 255), new Color(100, 0, 200)).build())
                .setLifetime(20 + (int)(10 * chargeRatio))
                .setFullBrightLighting()
                .disableNoClip()
                .spawn(level, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_());

        // Differs from the first ring by its DirectionalBehaviorComponent along (0,1,0), a larger
        // end scale of 10.0 * chargeRatio, another colour pair and a lower spawn offset of 0.2.
        WorldParticleBuilder.create(OmegaParticleRegistry.RING_PARTICLE.get())
                .setBehavior(new DirectionalBehaviorComponent(new Vec3(0.0, 1.0, 0.0)))
                .setScaleData(GenericParticleData.create(1.0F, 10.0F * chargeRatio).setEasing(Easing.QUARTIC_OUT).build())
                .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).build())
                .setColorData(ColorParticleData.create(new Color(200, 0, 255), new Color(120, 0, 220)).build())
                .setLifetime(20 + (int)(10 * chargeRatio))
                .setFullBrightLighting()
                .disableNoClip()
                .spawn(level, player.m_20185_(), player.m_20186_() + 0.2, player.m_20189_());

        Color col1 = new Color(0xFF00FF);
        Color col2 = new Color(0x800080);
        // Two concentric circles of 20 wisps each, radius 3.0 * chargeRatio + i, so the second is
        // always one unit wider: chargeRatio 0.5 gives radii 1.5 and 2.5, and chargeRatio 0 still
        // gives 0 and 1.
        for (int i = 0; i < 2; i++) {
            // Scale takes three values, 0.5 then 2.5 * chargeRatio then 0.0, so wisps grow before
            // shrinking away; opacity starts at 0.8 * chargeRatio.
            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.8F * chargeRatio, 0.0F).build())
                    .setScaleData(GenericParticleData.create(0.5F, 2.5F * chargeRatio, 0.0F).build())
                    .setColorData(ColorParticleData.create(col1, col2).build())
                    .setLifetime(20 + (int)(20 * chargeRatio))
                    .setRandomOffset(0.2)
                    .setRandomMotion(0.15)
                    .enableNoClip()
                    .repeatCircle(level, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 3.0 * chargeRatio + i, 20);
        }
    }
}
