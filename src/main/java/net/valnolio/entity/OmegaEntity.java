/*
 * Defines the Mitosis clone mob. It has small base attributes and an owner UUID kept in synced
 * entity data, saved to and loaded from the "Owner" tag key. An update override runs
 * AIOmegaProcedure outside the client. Its GeckoLib cache has no controllers, so nothing is
 * animated.
 */
package net.valnolio.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.valnolio.procedures.mitosis.AIOmegaProcedure;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A Mitosis clone. The owner's UUID is synced so clients can draw the owner's skin. The mod's
 * capability is attached to it like to every living entity. AIOmegaProcedure runs on every server
 * tick.
 */
public class OmegaEntity extends Mob implements GeoEntity {
    /**
     * Optional so a clone can exist without an owner. It starts empty.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(OmegaEntity.class, EntityDataSerializers.f_135041_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public OmegaEntity(EntityType<OmegaEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Four values over the Mob defaults, far below the bosses' (20 and 3 against 400 and 10 or
     * 12).
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    /**
     * A null owner becomes Optional.empty, which also clears the owner on clients.
     */
    public void setOwnerUUID(UUID owner) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(owner));
    }

    public Optional<UUID> getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // An ownerless clone writes no Owner key at all.
        this.getOwnerUUID().ifPresent(owner -> tag.m_128362_("Owner", owner));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key leaves the owner unchanged, which is empty for a fresh entity.
        // Reading through the setter makes the loaded owner sync to clients.
        if (tag.m_128403_("Owner")) this.setOwnerUUID(tag.m_128342_("Owner"));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().m_5776_()) {
            AIOmegaProcedure.execute(this.m_9236_(), this);
        }
    }

    /**
     * No controllers, so the clone plays no animations.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
