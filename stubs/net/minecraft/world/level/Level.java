// Stand-in for the game's level: plain, not the real code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** Holds entities by id, blocks and block entities by position (air where nothing is set), time and rules. */
public abstract class Level implements LevelAccessor {
    /**
     * Unlike the game, nothing is split into chunks, and the build height is fixed at -64 to 319
     * in every dimension.
     */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216335_(System.nanoTime());
    protected ResourceKey<Level> dimension = f_46428_;
    /** The biome everywhere in this level. */
    private final Holder<Biome> biome = new Holder<>(new Biome(), ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains")));
    private final LevelData levelData = new LevelData();
    private final DamageSources damageSources = new DamageSources();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private long gameTime, dayTime;

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    @Override public boolean m_5776_() { return f_46443_; }
    @Override public LevelData m_6106_() { return levelData; }
    public GameRules m_46469_() { return m_6106_().m_5470_(); }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public DamageSources m_269111_() { return damageSources; }
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    // --- time ---
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public void m_8615_(long time) { dayTime = time; }
    /**
     * The game judges night by how dark the sky is, which weather also changes; here it is only
     * day time 13000 to 22999 of each 24000.
     */
    public boolean m_46462_() { long t = m_46468_() % 24000; return t >= 13000 && t < 23000; }

    /** One game tick: time advances, every entity ticks, removed entities leave the level. */
    public void tick() {
        gameTime++;
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        for (Entity e : new ArrayList<>(entities.values())) if (!e.m_213877_()) e.m_8119_();
        entities.values().removeIf(Entity::m_213877_);
    }

    // --- entities ---
    /** false when the entity is already here or a listener cancels its joining. */
    public boolean m_7967_(Entity entity) {
        // An entity counts as already present by its numeric id, where the game checks its UUID.
        if (entities.containsKey(entity.m_19879_()) || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }
    public List<Entity> allEntities() { return entities.values().stream().filter(e -> !e.m_213877_()).toList(); }
    public Entity m_6815_(int id) { Entity e = entities.get(id); return e == null || e.m_213877_() ? null : e; }
    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }
    public List<? extends Player> m_6907_() {
        List<Player> list = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) list.add(p);
        return list;
    }
    @Override public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : allEntities())
            if (cls.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) list.add(cls.cast(e));
        return list;
    }
    @Override public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }

    // --- blocks ---
    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public boolean m_46739_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320 && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000; }
    /**
     * The flags are ignored: unlike the game, no neighbour updates, client sync or onPlace and
     * onRemove calls follow.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        blockEntities.remove(pos);
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        if (state.m_60734_() instanceof BaseEntityBlock eb) {
            BlockEntity be = eb.m_142194_(pos, state);
            if (be != null) { be.m_142339_(this); blockEntities.put(pos, be); }
        }
        return true;
    }
    /**
     * Always leaves air and ignores moving, unlike the game, which leaves the block's fluid
     * behind.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) {
        if (!key.equals(Registries.f_256747_)) throw new IllegalArgumentException("No lookup for " + key);
        return (HolderGetter<T>) BuiltInRegistries.f_256975_.m_255303_();
    }

    // --- explosions ---
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Every block-breaking blast is DESTROY here, while the game picks DESTROY_WITH_DECAY or
        // DESTROY from its explosion decay rules and lets listeners cancel the blast first.
        Explosion e = new Explosion(this, source, null, null, x, y, z, radius, false,
                interaction == ExplosionInteraction.NONE || interaction == ExplosionInteraction.MOB && !m_46469_().m_46207_(GameRules.f_46132_)
                        ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        e.m_46061_();
        e.m_46075_(true);
        return e;
    }
    public enum ExplosionInteraction { NONE, BLOCK, MOB }

    // --- effects: sounds, particles and game events play nothing here ---
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_220400_(Entity source, GameEvent event, Vec3 pos) {}
}
