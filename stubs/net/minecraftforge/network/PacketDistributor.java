// Stand-in for Forge's PacketDistributor: plain, not the real code.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Decides whether the one connected player (SimpleChannel.serverPlayer) gets a server-to-client packet. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, me) -> target == me);
    /** One player in single-player tracks every entity of its level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>((entity, me) -> entity == me || entity.m_9236_() == me.m_9236_());
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((p, me) -> {
        double dx = me.m_20185_() - p.x(), dy = me.m_20186_() - p.y(), dz = me.m_20189_() - p.z();
        return me != p.excluded() && me.m_9236_().m_46472_().equals(p.dim()) && dx * dx + dy * dy + dz * dz < p.r() * p.r();
    });

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    /**
     * The target is tested only against the one server player, and the supplier is read again on
     * each test. Forge's targets instead send to every matching player connection.
     */
    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(player -> reaches.test(target.get(), player));
    }

    public record PacketTarget(Predicate<ServerPlayer> reaches) {
    }

    public record TargetPoint(ServerPlayer excluded, double x, double y, double z, double r, ResourceKey<Level> dim) {
        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) {
            this(null, x, y, z, r, dim);
        }
    }
}
