// Stand-in for the host mod's ranged-attack projectile (jujutsucraft:ranged_ammo): plain, not the real code.
package net.mcreator.jujutsucraft.entity;

import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Flies straight along its motion for 40 ticks; when a living entity it may attack (LogicAttack) is within half a block, it strikes there by RangeAttack, itself the attacker, and is gone. */
public class RangedAmmoEntity extends Mob {
    public RangedAmmoEntity(EntityType<? extends RangedAmmoEntity> type, Level level) {
        super(type, level);
        f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().m_5776_()) return;
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        boolean hit = !m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(0.5), e -> LogicAttackProcedure.execute(m_9236_(), this, e)).isEmpty();
        if (hit) RangeAttackProcedure.execute(m_9236_(), m_20185_(), m_20186_(), m_20189_(), this);
        if (hit || f_19797_ > 40) m_146870_();
    }
}
