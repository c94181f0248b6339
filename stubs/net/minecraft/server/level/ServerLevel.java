// Stand-in for the server's level: plain, not the real code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Particles sent are only counted. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    /** How many particles were sent, summed over every sendParticles call. */
    public long particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer m_7654_() { return server; }
    public Iterable<Entity> m_8583_() { return allEntities(); }
    @Override public LevelData m_6106_() { return server.levelData(); }
    public BlockPos m_220360_() { return m_6106_().spawnPos; }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Player p : super.m_6907_()) if (p instanceof ServerPlayer sp) list.add(sp);
        return list;
    }
    /** Adds the entity; every player here starts tracking it (a joining player tracks everything here), as Forge tells by StartTracking. */
    @Override public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        for (ServerPlayer p : m_6907_()) if (p != entity) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, entity));
        if (entity instanceof ServerPlayer sp) for (Entity e : allEntities()) if (e != sp) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(sp, e));
        return true;
    }
    public Entity m_8791_(UUID uuid) {
        for (Entity e : allEntities()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }
    /** Returns how many players the particles went to. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent += Math.max(count, 1);
        return m_6907_().size();
    }
}
