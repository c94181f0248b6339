// Stand-in for the host mod's effect classes: plain, not the real code.
package net.mcreator.jujutsucraft.potion;

import java.util.function.Consumer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

/** Runs its procedure on the server each tick while active, and another once it is gone (not when merely re-applied). */
public class ProcedureMobEffect extends MobEffect {
    private final Consumer<LivingEntity> tick;
    private final Consumer<LivingEntity> end;

    public ProcedureMobEffect(Consumer<LivingEntity> tick, Consumer<LivingEntity> end) {
        super(MobEffectCategory.NEUTRAL, 0x6633CC);
        this.tick = tick;
        this.end = end;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (tick != null && !entity.m_9236_().m_5776_()) tick.accept(entity);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return tick != null;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6386_(entity, attributes, amplifier);
        if (end != null && !entity.m_9236_().m_5776_() && !entity.m_21023_(this)) end.accept(entity);
    }
}
