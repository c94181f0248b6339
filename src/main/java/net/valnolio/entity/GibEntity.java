/*
 * Simulates a thrown piece that starts at a living parent's mid-height, spins while airborne,
 * settles flat on the ground, and then either drops a stored item or explodes. A per-update method
 * applies gravity, movement, friction and spin, counts airborne and grounded calls, and ends the
 * entity once those counters pass their limits. The owner UUID, explosive flag, stored item tag,
 * texture path and model byte live in the synced data store. The explosion damage and radius are
 * plain fields that are kept only through the NBT read and write methods. Explosions pass their
 * settings to two external procedures by writing keys into the owner's persistent data before
 * calling them.
 */
package net.valnolio.entity;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.GibExplosionPacket;
import net.valnolio.registry.OmegaEntities;

import org.jetbrains.annotations.NotNull;

import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;
import team.lodestar.lodestone.systems.rendering.trail.TrailPointBuilder;

public class GibEntity extends Entity {

    /**
     * Each of these six accessors must be given a starting value in m_8097_ before get or set is
     * used on f_19804_.
     */
    private static final EntityDataAccessor<Integer> GIB_TYPE = SynchedEntityData.m_135353_(GibEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(GibEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Boolean> IS_EXPLOSIVE = SynchedEntityData.m_135353_(GibEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<CompoundTag> DATA_ITEM_STACK = SynchedEntityData.m_135353_(GibEntity.class, EntityDataSerializers.f_135042_);
    private static final EntityDataAccessor<String> DATA_CUSTOM_TEXTURE = SynchedEntityData.m_135353_(GibEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Byte> MODEL_TYPE = SynchedEntityData.m_135353_(GibEntity.class, EntityDataSerializers.f_135027_);

    private static final String TAG_GIB_TYPE = "GibType";
    private static final String TAG_OWNER_UUID = "OwnerUUID";
    private static final String TAG_IS_EXPLOSIVE = "IsExplosive";
    private static final String TAG_EXPLOSION_DAMAGE = "ExplosionDamage";
    private static final String TAG_EXPLOSION_RADIUS = "ExplosionRadius";
    private static final String TAG_STORED_ITEM = "StoredItem";
    private static final String TAG_CUSTOM_TEXTURE = "CustomTexture";
    private static final String TAG_MODEL_TYPE = "ModelType";

    /**
     * Spin rates in degrees added to pitch and yaw on each airborne call; they shrink by 2% per
     * call, so after 35 airborne calls about 49% of the rate is left.
     */
    public float pitchSpin;
    public float yawSpin;
    public int groundTime;
    public int airTime;

    /**
     * These two values are not synced and stay 0 unless setExplosive or an NBT read with
     * IsExplosive true sets them.
     */
    private float explosionDamage = 0F;
    private float explosionRadius = 0F;

    /**
     * Holds trail points, which m_8119_ appends only while the level's f_46443_ is set;
     * getTrailPoints exposes them.
     */
    public final TrailPointBuilder trailPointBuilder = TrailPointBuilder.create(15);

    public GibEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.groundTime = 0;
        this.airTime = 0;
    }

    /**
     * Each spin rate is an integer from m_188503_(45) plus 5 plus a float from m_188501_, and each
     * sign flips on its own m_188499_ result; for example, draws of 20 and 0.5 give 25.5, or -25.5
     * after a flip.
     */
    public GibEntity(Level level, LivingEntity gibParent, int gibType) {
        this(OmegaEntities.GIB.get(), level);

        this.f_19804_.m_135381_(GIB_TYPE, gibType);
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(gibParent.m_20148_()));

        // The entity starts at the parent's x and z, half of the parent's m_20186_-relative height
        // m_20206_ above its m_20186_.
        this.m_6034_(
                gibParent.m_20185_(),
                gibParent.m_20186_() + (gibParent.m_20206_() * 0.5),
                gibParent.m_20189_()
        );

        // Each angle goes both to its setter and to the matching f_ field, so the two start out
        // equal.
        this.m_146922_(gibParent.f_20883_);
        this.f_19859_ = gibParent.f_20883_;
        this.m_146926_(gibParent.m_146909_());
        this.f_19860_ = gibParent.m_146909_();

        float newPitchSpin = (float) f_19796_.m_188503_(45) + 5F + f_19796_.m_188501_();
        float newYawSpin = (float) f_19796_.m_188503_(45) + 5F + f_19796_.m_188501_();

        if(f_19796_.m_188499_()){
            newPitchSpin *= -1F;
        }

        if(f_19796_.m_188499_()){
            newYawSpin *= -1F;
        }

        this.pitchSpin = newPitchSpin;
        this.yawSpin = newYawSpin;
    }

    /**
     * Only the flag is synced; damage and radius stay on this instance. The sound plays at the
     * current position, so placement should come first.
     */
    public void setExplosive(float damage, float radius) {
        this.f_19804_.m_135381_(IS_EXPLOSIVE, true);
        this.explosionDamage = damage;
        this.explosionRadius = radius;

        this.m_9236_().m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                SoundEvents.f_12512_,
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );
    }

    public boolean isExplosive() {
        return this.f_19804_.m_135370_(IS_EXPLOSIVE);
    }

    /**
     * An empty stack is ignored, which leaves any earlier stored tag in place.
     */
    public void setItemStackToDrop(ItemStack stack) {
        if (!stack.m_41619_()) {
            this.f_19804_.m_135381_(DATA_ITEM_STACK, stack.m_41739_(new CompoundTag()));
        }
    }

    public void setCustomTexture(String texturePath) {
        this.f_19804_.m_135381_(DATA_CUSTOM_TEXTURE, texturePath);
    }

    public String getCustomTexture() {
        return this.f_19804_.m_135370_(DATA_CUSTOM_TEXTURE);
    }

    /**
     * Sets the arm model type: 2 for slim arms, 1 otherwise.
     *
     * @param slim True if slim arms are required, false otherwise.
     */
    public void setSlim(boolean slim) {
        this.f_19804_.m_135381_(MODEL_TYPE, slim ? (byte) 0x02 : (byte) 0x01);
    }

    /**
     * @return The stored model type (0 when unset, 1 default, 2 slim).
     */
    public byte getModelType() {
        return this.f_19804_.m_135370_(MODEL_TYPE);
    }

    // ##################################################
    // Entity
    // ##################################################

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    /**
     * On the f_46443_ side this always returns PASS. Otherwise the stored stack is spawned with a
     * delay of 0, a sound plays, the entity is removed and SUCCESS is returned. If the stack
     * parses as empty, the call falls through to the superclass.
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (this.m_9236_().f_46443_) {
            return InteractionResult.PASS;
        }

        final CompoundTag itemTag = this.f_19804_.m_135370_(DATA_ITEM_STACK);

        // Explosive gibs can only be picked up while sneaking.
        if (this.isExplosive() && !player.m_6144_()) {
            return super.m_6096_(player, hand);
        }

        final ItemStack stack = ItemStack.m_41712_(itemTag);
        if (!stack.m_41619_()) {
            final ItemEntity itemEntity = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), stack);
            itemEntity.m_32010_(0);
            this.m_9236_().m_7967_(itemEntity);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12019_, SoundSource.PLAYERS, 0.5F, 1.0F);

            this.m_146870_();
            return InteractionResult.SUCCESS;
        }

        return super.m_6096_(player, hand);
    }

    /**
     * Runs in this order: hit test, gravity, movement, ground particles, spin and friction, then
     * lifetime checks.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Copies the coordinates before m_6478_ runs, so these three fields hold the position from
        // before this call's move.
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();

        if (this.m_9236_().f_46443_) {
            trailPointBuilder.addTrailPoint(this.m_20182_().m_82520_(0, 0.25, 0));
            trailPointBuilder.tickTrailPoints();
        }

        final boolean isExp = this.isExplosive();

        // Explosive entities test for hits with canHitEntity as the filter, and any result other
        // than MISS detonates them.
        if (isExp && !this.m_9236_().f_46443_) {
            final HitResult hitresult = ProjectileUtil.m_278158_(this, this::canHitEntity);
            if (hitresult.m_6662_() != HitResult.Type.MISS) {
                this.onHit(hitresult);
            }
        }

        // Gravity adds -0.08 to vertical motion unless m_20068_ is true.
        if (!this.m_20068_()) {
            this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.08D, 0.0D));
        }

        this.m_6478_(MoverType.SELF, this.m_20184_());

        // Particles appear on every other call, when f_19797_ is even, while grounded and moving
        // with m_165925_ above 0.001. The cast assumes the level is a ServerLevel whenever m_5776_
        // is false.
        if (this.m_20096_() && this.m_20184_().m_165925_() > 0.001 && !this.m_9236_().m_5776_() && this.f_19797_ % 2 == 0) {
            final ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            final BlockPos groundPos = this.m_20183_().m_7495_();

            // Particles appear only when the block below fails m_60795_.
            if(!this.m_9236_().m_8055_(groundPos).m_60795_()){
                serverLevel.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50330_.m_49966_()),
                        this.m_20185_(),
                        this.m_20186_() + 0.1,
                        this.m_20189_(),
                        1,
                        0.0, 0.0, 0.0, 0.0
                );

            }
        }

        // Friction is applied after the move, so it scales the motion used by the next call: 0.98
        // in the air and 0.7 on the ground.
        float friction = 0.98F;

        // On the ground, pitch closes half the gap toward -90 on each call; a pitch of 30 becomes
        // -30, then -60, then -75.
        if(this.m_20096_()){
            friction = 0.7F;
            float newRot = -90F - (this.m_146909_() % 360);
            this.m_146926_(this.m_146909_() + (newRot / 2F));
            this.groundTime++;
        }
        else {
            // Only airborne calls spin the entity and decay its spin.
            this.m_146926_(this.m_146909_() + this.pitchSpin);
            this.m_146922_(this.m_146908_() + this.yawSpin);
            this.pitchSpin *= 0.98F;
            this.yawSpin *= 0.98F;
            this.airTime++;
        }

        this.m_20256_(this.m_20184_().m_82542_(friction, friction, friction));

        // An explosive entity detonates on the first call where airTime plus groundTime passes
        // 400, which is its 401st counted call.
        if (!this.m_9236_().m_5776_()) {
            if (isExp) {
                if(this.airTime + this.groundTime > 400){
                    this.explode();
                    this.m_146870_();
                }
            }
            else if (this.groundTime > 100 || this.airTime > 600) {
                final CompoundTag itemTag = this.f_19804_.m_135370_(DATA_ITEM_STACK);
                if (!itemTag.m_128456_()) {
                    final ItemStack stack = ItemStack.m_41712_(itemTag);
                    if (!stack.m_41619_()) {
                        final ItemEntity itemEntity = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), stack);
                        itemEntity.m_32010_(10);
                        this.m_9236_().m_7967_(itemEntity);
                    }
                }

                this.m_146870_();
            }
        }
    }

    public List<TrailPoint> getTrailPoints() {
        return this.trailPointBuilder.getTrailPoints();
    }

    /**
     * Targets must pass m_271807_.
     */
    protected boolean canHitEntity(Entity target) {
        if (!target.m_271807_()) {
            return false;
        }

        // The owner cannot be hit while f_19797_ is below 5 (values 0 to 4); with no owner, any
        // target that passes the first check is hit.
        return this.getOwnerUUID().map(ownerUUID -> {
            if (target.m_20148_().equals(ownerUUID) && this.f_19797_ < 5) {
                return false;
            } else {
                return true;
            }
        }).orElse(true);
    }

    /**
     * The m_213877_ check stops an entity that is already marked from exploding a second time
     * through this path.
     */
    protected void onHit(HitResult result) {
        if (!this.m_213877_() && this.isExplosive()) {
            this.explode();
            this.m_146870_();
        }
    }

    /**
     * Without a loaded LivingEntity owner, only the particle, sound and packet happen and no
     * damage is dealt. For radius 3 and damage 10, the owner gets Damage 10, Range 6, BlockRange 3
     * and BlockDamage 2.4.
     */
    private void explode() {
        if (!this.isExplosive()) {
            return;
        }

        if (this.m_9236_() instanceof final ServerLevel serverLevel) {
            Entity owner = null;
            if (this.getOwnerUUID().isPresent()) {
                owner = serverLevel.m_8791_(this.getOwnerUUID().get());
            }

            serverLevel.m_8767_(
                    ParticleTypes.f_123812_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    1,
                    0.0, 0.0, 0.0, 0.0
            );

            // If the two random draws are 0.9 and 0.4, the pitch is (1 + 0.5 × 0.2) × 0.7 = 0.77.
            this.m_9236_().m_6263_(
                    null,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    SoundEvents.f_11913_,
                    SoundSource.BLOCKS,
                    4.0F,
                    (1.0F + (this.m_9236_().f_46441_.m_188501_() - this.m_9236_().f_46441_.m_188501_()) * 0.2F) * 0.7F
            );

            // The packet goes to players within 64 blocks of the entity in this level's m_46472_,
            // and it is positioned 0.25 above the entity.
            PacketHandler.sendToAllAround(
                    new GibExplosionPacket(this.m_20185_(), this.m_20186_() + 0.25, this.m_20189_()),
                    new PacketDistributor.TargetPoint(
                            this.m_20185_(),
                            this.m_20186_(),
                            this.m_20189_(),
                            64.0D,
                            this.m_9236_().m_46472_()
                    )
            );

            // The procedures read their settings from the owner's persistent data, so these keys
            // must be written before each execute call.
            if (owner instanceof final LivingEntity livingOwner) {
                livingOwner.getPersistentData().m_128347_("Damage", this.explosionDamage);
                livingOwner.getPersistentData().m_128347_("Range", this.explosionRadius * 2);
                livingOwner.getPersistentData().m_128347_("knockback", 1.2);
                livingOwner.getPersistentData().m_128347_("effect", 1);
                livingOwner.getPersistentData().m_128379_("swing", true);

                RangeAttackProcedure.execute(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_(), livingOwner);

                // Blocks are damaged only when the game rule f_46132_ is true.
                final boolean canGrief = this.m_9236_().m_46469_().m_46207_(GameRules.f_46132_);
                if (canGrief)  {
                    livingOwner.getPersistentData().m_128347_("BlockRange", this.explosionRadius);
                    livingOwner.getPersistentData().m_128347_("BlockDamage", this.explosionRadius * 0.8);

                    BlockDestroyAllDirectionProcedure.execute(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_(), livingOwner);
                }
            }
        }
    }

    public int getGibType() {
        return this.f_19804_.m_135370_(GIB_TYPE);
    }

    public Optional<UUID> getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID);
    }

    /**
     * A non-empty custom path wins. Otherwise, when an owner exists and f_46443_ is set, the
     * Minecraft client is asked for a location built from a GameProfile that holds only the owner
     * UUID. Every other case returns the steve texture.
     */
    public ResourceLocation getTexture() {
        final String custom = this.getCustomTexture();
        if (custom != null && !custom.isEmpty()) {
            return new ResourceLocation(custom);
        }

        return this.getOwnerUUID().map(uuid -> {
            if (this.m_9236_().f_46443_) {
                return Minecraft.m_91087_().m_91109_().m_240306_(new GameProfile(uuid, null));
            } else {
                return new ResourceLocation("minecraft:textures/entity/steve.png");
            }
        }).orElse(new ResourceLocation("minecraft:textures/entity/steve.png"));
    }

    /**
     * These defaults stay in place until a constructor, a setter or m_7378_ overwrites them.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(GIB_TYPE, 0);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(IS_EXPLOSIVE, false);
        this.f_19804_.m_135372_(DATA_ITEM_STACK, new CompoundTag());
        this.f_19804_.m_135372_(DATA_CUSTOM_TEXTURE, "");
        this.f_19804_.m_135372_(MODEL_TYPE, (byte) 0x00);
    }

    /**
     * Owner, stored item, texture and model type overwrite the synced values only when their keys
     * are present; otherwise the defaults from m_8097_ remain.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(GIB_TYPE, tag.m_128451_(TAG_GIB_TYPE));
        if (tag.m_128403_(TAG_OWNER_UUID)) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(tag.m_128342_(TAG_OWNER_UUID)));
        }

        // Damage and radius are loaded only when the flag is true, so a non-explosive entity keeps
        // them at 0.
        final boolean isExp = tag.m_128471_(TAG_IS_EXPLOSIVE);
        this.f_19804_.m_135381_(IS_EXPLOSIVE, isExp);

        if (isExp) {
            this.explosionDamage = tag.m_128457_(TAG_EXPLOSION_DAMAGE);
            this.explosionRadius = tag.m_128457_(TAG_EXPLOSION_RADIUS);
        }

        if (tag.m_128441_(TAG_STORED_ITEM)) {
            this.f_19804_.m_135381_(DATA_ITEM_STACK, tag.m_128469_(TAG_STORED_ITEM));
        }

        if (tag.m_128441_(TAG_CUSTOM_TEXTURE)) {
            this.f_19804_.m_135381_(DATA_CUSTOM_TEXTURE, tag.m_128461_(TAG_CUSTOM_TEXTURE));
        }

        if (tag.m_128441_(TAG_MODEL_TYPE)) {
            this.f_19804_.m_135381_(MODEL_TYPE, tag.m_128445_(TAG_MODEL_TYPE));
        }
    }

    /**
     * Mirrors m_7378_ with the same keys, but always writes damage, radius, the item tag, the
     * texture (the empty string by default) and the model byte; the owner is written only when
     * present.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_(TAG_GIB_TYPE, this.getGibType());
        this.getOwnerUUID().ifPresent(uuid -> tag.m_128362_(TAG_OWNER_UUID, uuid));
        tag.m_128379_(TAG_IS_EXPLOSIVE, this.isExplosive());
        tag.m_128350_(TAG_EXPLOSION_DAMAGE, this.explosionDamage);
        tag.m_128350_(TAG_EXPLOSION_RADIUS, this.explosionRadius);
        tag.m_128365_(TAG_STORED_ITEM, this.f_19804_.m_135370_(DATA_ITEM_STACK));
        tag.m_128359_(TAG_CUSTOM_TEXTURE, this.getCustomTexture());
        tag.m_128344_(TAG_MODEL_TYPE, this.getModelType());
    }

    /**
     * Builds the spawn packet through NetworkHooks.getEntitySpawningPacket.
     */
    @NotNull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
