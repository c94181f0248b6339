/*
 * Defines the All Might boss mob with three synced values: a weakened flag, the name of the
 * animation to play, and the name of its texture. Server-side procedures write them through the
 * accessor or the setters, and the synced copies reach every client. The single animation
 * controller reads the animation name each time it is evaluated, plays it, or stops while the name
 * is empty. Attributes differ from AllForOneEntity's only in two values.
 */
package net.valnolio.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.valnolio.procedures.oneforall.AIOneForAllProcedure;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The All Might boss. AIOneForAllProcedure runs on every server tick and switches the weakened
 * form on and off. The smash procedures pick the animation, and an empty name stops it.
 */
public class AllMightEntity extends Mob implements GeoEntity {
    /**
     * Public, unlike the other two accessors, so code outside this class reads and writes the flag
     * directly. It starts false.
     */
    public static final EntityDataAccessor<Boolean> DATA_WEAKENED = SynchedEntityData.m_135353_(AllMightEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Holds a GeckoLib animation name. Its starting value, the empty string, makes the controller
     * stop.
     */
    private static final EntityDataAccessor<String> DATA_ANIMATION = SynchedEntityData.m_135353_(AllMightEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_TEXTURE = SynchedEntityData.m_135353_(AllMightEntity.class, EntityDataSerializers.f_135030_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AllMightEntity(EntityType<AllMightEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Same as AllForOneEntity except the second value (0.35 against 0.3) and the third (12 against
     * 10).
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 400.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    /**
     * Only the synced value changes. The controller picks up the new name on its next evaluation,
     * and "" stops it.
     */
    public void setAnimation(String animation) {
        this.f_19804_.m_135381_(DATA_ANIMATION, animation);
    }

    /**
     * The name of a texture under omega:textures/entity/, e.g. "all_might_weakened".
     */
    public void setTexture(String texture) {
        this.f_19804_.m_135381_(DATA_TEXTURE, texture);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every accessor needs its starting value here before the setters can write it. The mob
        // starts not weakened, with no animation and the base all_might texture.
        this.f_19804_.m_135372_(DATA_WEAKENED, false);
        this.f_19804_.m_135372_(DATA_ANIMATION, "");
        this.f_19804_.m_135372_(DATA_TEXTURE, "all_might");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().m_5776_()) {
            // Unlike the other two mobs, this procedure is also given the entity's current
            // coordinates.
            AIOneForAllProcedure.execute(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), this);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "controller" with 0 transition ticks, so a new animation starts
        // without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            String animation = this.f_19804_.m_135370_(DATA_ANIMATION);
            // A non-empty name is played once with thenPlay, and STOP halts the controller while
            // the name is empty. For example, setAnimation("") from a procedure ends whatever was
            // playing.
            return animation.isEmpty() ? PlayState.STOP : state.setAndContinue(RawAnimation.begin().thenPlay(animation));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
