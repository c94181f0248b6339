// Stand-in for the game's base entity: plain, not the real code.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    public int f_19797_;
    /** Ticks left in which a new hit only lands for what exceeds the last one. */
    public int f_19802_;
    public boolean f_19794_, f_19864_;
    public float f_19789_;
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private boolean onGround, removed;
    public final RandomSource f_19796_ = RandomSource.m_216335_(System.nanoTime());
    protected final SynchedEntityData f_19804_;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    protected void setUuid(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    /** Moves the entity into another level (out of the old one's entity list, into the new one's). */
    protected void changeLevel(Level to) {
        if (to == level) return;
        level.removeEntity(this);
        level = to;
        to.m_7967_(this);
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        this.yRot = f_19859_ = yRot; this.xRot = f_19860_ = xRot;
    }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public void m_20334_(double x, double y, double z) { this.motion = new Vec3(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public boolean m_20096_() { return onGround; }
    /**
     * Always false here, so no entity can be made to ignore gravity; the game reads this from a
     * synched flag that can be set.
     */
    public boolean m_20068_() { return false; }

    public float m_20205_() { return m_6972_(Pose.STANDING).f_20377_; }
    public float m_20206_() { return m_6972_(Pose.STANDING).f_20378_; }
    public AABB m_20191_() {
        double w = m_20205_() / 2;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public double m_20280_(Entity o) { double a = x - o.x, b = y - o.y, c = z - o.z; return a * a + b * b + c * c; }
    public float m_20270_(Entity o) { return (float) Math.sqrt(m_20280_(o)); }

    /** Moves by the offset; sideways it stops short of a block whose collision shape for this entity is not empty; going down, it lands on top of the first non-air block in the way. */
    public void m_6478_(MoverType type, Vec3 d) {
        double nx = x + d.f_82479_, ny = y + d.f_82480_, nz = z + d.f_82481_;
        // Only the single block column under the entity's centre is tested, not its full width as
        // in the game.
        if (!f_19794_ && blocked(nx, nz)) { nx = x; nz = z; }
        onGround = false;
        // An upward move is never stopped here, so entities rise through ceilings, unlike the
        // game, which collides on every axis.
        if (d.f_82480_ <= 0 && !f_19794_) {
            for (int by = (int) Math.floor(y - 1e-7); by >= Math.floor(ny); by--) {
                if (!level.m_8055_(BlockPos.m_274561_(nx, by, nz)).m_60795_()) {
                    ny = by + 1;
                    onGround = true;
                    motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
                    break;
                }
            }
        }
        m_6034_(nx, ny, nz);
    }

    private boolean blocked(double nx, double nz) {
        for (int by = (int) Math.floor(y + 1e-7); by < y + m_20206_(); by++) {
            BlockPos p = BlockPos.m_274561_(nx, by, nz);
            if (!p.equals(BlockPos.m_274561_(x, by, z)) && !level.m_8055_(p).m_60742_(level, p, CollisionContext.m_82750_(this)).m_83299_().isEmpty()) return true;
        }
        return false;
    }

    /**
     * Only saves last position and rotation and counts ticks; the game's base tick also handles
     * fire, fluids and portals.
     */
    public void m_8119_() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
    }

    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    /**
     * The game also multiplies in the entity's width; here the spread is scale alone, on either
     * side.
     */
    public double m_20208_(double scale) { return x + (2 * f_19796_.m_188500_() - 1) * scale; }
    public double m_20262_(double scale) { return z + (2 * f_19796_.m_188500_() - 1) * scale; }
    public float m_20192_() { return m_20206_() * 0.85f; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public Vec3 m_20299_(float partial) { return m_20318_(partial).m_82520_(0, m_20192_(), 0); }
    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial, f_19856_ + (z - f_19856_) * partial);
    }
    /** Unit vector of where the entity looks (from pitch and yaw in degrees). */
    public Vec3 m_20154_() { return viewVector(xRot, yRot); }
    public Vec3 m_20252_(float partial) { return viewVector(f_19860_ + (xRot - f_19860_) * partial, f_19859_ + (yRot - f_19859_) * partial); }
    private static Vec3 viewVector(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public double m_20275_(double px, double py, double pz) { double a = x - px, b = y - py, c = z - pz; return a * a + b * b + c * c; }
    public double m_20238_(Vec3 p) { return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_); }
    public float m_6080_() { return yRot; }
    public void m_5618_(float yBodyRot) {}
    public RandomSource m_217043_() { return f_19796_; }

    /**
     * Literal text of the type name here, where the game gives the type's translatable
     * description.
     */
    public Component m_7755_() { return Component.m_237113_(type.toString()); }
    public Component m_5446_() { return m_7755_(); }
    /**
     * One shared instance for every entity and level; the game takes the damage sources from the
     * entity's own level.
     */
    public DamageSources m_269291_() { return DAMAGE_SOURCES; }
    public boolean m_5833_() { return false; }
    public boolean m_20310_(int level) { return false; }
    public boolean m_271807_() { return m_6084_() && m_6087_(); }

    /** Nothing sets entities on fire here. */
    public boolean m_6060_() { return false; }
    public void m_20095_() {}
    /** Air and freezing are not modelled here: there is always full air and no frost. */
    public int m_6062_() { return 300; }
    public void m_20301_(int air) {}
    public void m_146917_(int ticks) {}

    /** No teams here, so nobody is allied. */
    public boolean m_7306_(Entity other) { return false; }
    /** Plain entities take no damage; living ones override. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public EntityDimensions m_6972_(Pose pose) { return type.getDimensions(); }
    /** Everything shares one process here, so no spawn packet is made. */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    public boolean m_6087_() { return false; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6144_() { return false; }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }
    public void revive() { removed = false; }
    /**
     * The reason is dropped; the game keeps it, and it decides for example whether the entity is
     * saved.
     */
    public void m_142687_(RemovalReason reason) { removed = true; }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider p : capabilities.values()) {
            LazyOptional<T> o = p.getCapability(cap, side);
            if (o.isPresent()) return o;
        }
        return LazyOptional.empty();
    }

    /** Each attached capability that saves itself, under the key it was attached with (what Forge saves as ForgeCaps). */
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((key, p) -> { if (p instanceof INBTSerializable<?> s) tag.m_128365_(key.toString(), s.serializeNBT()); });
        return tag;
    }

    /**
     * Has only two reasons; the game also has reasons for unloading and for changing dimension.
     */
    public enum RemovalReason { KILLED, DISCARDED }
}
