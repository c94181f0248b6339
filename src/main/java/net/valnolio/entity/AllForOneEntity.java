/*
 * Defines the All For One boss mob. It has six attribute values, a GeckoLib instance cache with no
 * animation controllers, and an update override that hands all behaviour to AIAllForOneProcedure
 * outside the client.
 */
package net.valnolio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.valnolio.procedures.allforone.AIAllForOneProcedure;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The All For One boss. Its whole behaviour comes from AIAllForOneProcedure, run on every server
 * tick.
 */
public class AllForOneEntity extends Mob implements GeoEntity {
    /**
     * One cache per entity, built from this instance; GeckoLib keeps the boss's animation state in
     * it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AllForOneEntity(EntityType<AllForOneEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Six values over the Mob defaults. Four match AllMightEntity; the second and third (0.3 and
     * 10) are below All Might's 0.35 and 12.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 400.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    @Override
    public void m_8119_() {
        // The base update runs first, and the level check keeps the procedure off the client side.
        super.m_8119_();
        if (!this.m_9236_().m_5776_()) {
            AIAllForOneProcedure.execute(this.m_9236_(), this);
        }
    }

    /**
     * No controllers are registered, so GeckoLib plays no animation on this mob.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
