// Stand-in for the client's level: plain, not the real code. In this one-process game it is the
// client's view of the server level it is made with: its own entities (the local player) plus the
// server level's entities, blocks and time. A server entity with the UUID of one of its own entities
// is shown as that own entity. getSkyColor keeps its plain name because a mixin targets it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final Level shown;

    public ClientLevel(Level shown) {
        super(true);
        this.shown = shown;
    }

    private Entity own(Entity e) {
        if (e == null) return null;
        for (Entity mine : super.allEntities()) if (mine.m_20148_().equals(e.m_20148_())) return mine;
        return e;
    }

    @Override
    public Entity m_6815_(int id) {
        Entity e = super.m_6815_(id);
        return e != null ? e : own(shown.m_6815_(id));
    }

    @Override
    public List<Entity> allEntities() {
        List<Entity> list = new ArrayList<>(super.allEntities());
        for (Entity e : shown.allEntities()) if (own(e) == e) list.add(e);
        return list;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return shown.m_8055_(pos);
    }

    @Override
    public long m_46467_() {
        return shown.m_46467_();
    }

    @Override
    public long m_46468_() {
        return shown.m_46468_();
    }

    /** Blue by day, dark by night: brightest at day time 6000, darkest at 18000. */
    public Vec3 getSkyColor(Vec3 pos, float partialTick) {
        double angle = ((m_46468_() + partialTick - 6000) % 24000) / 24000.0 * 2 * Math.PI;
        double light = Math.max(0, Math.min(1, Math.cos(angle) * 2 + 0.5));
        return new Vec3(0.47 * light, 0.65 * light, light);
    }
}
