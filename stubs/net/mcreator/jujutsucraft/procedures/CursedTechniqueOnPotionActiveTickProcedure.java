// Stand-in for the host mod's CursedTechniqueOnPotionActiveTickProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Runs each tick of CURSED_TECHNIQUE ("cnt1" counts ticks; the technique ends after 10). The host's own skills, by
 * "skill" % 100: 1 (Attack 2) is a barrage, AttackContinue on every tick; on the first tick, 2 (Attack 3) fires a
 * ranged shot of 4 damage (SetRangedAmmo), 20 opens a domain (DOMAIN_EXPANSION, 1200 ticks), and any other is a
 * 3-block hit of 4 damage 1.5 blocks ahead. While the use key is held ("PRESS_Z") the user charges and shows its
 * cursed-energy aura (ChargeParticle, mode 10).
 */
public class CursedTechniqueOnPotionActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        CompoundTag data = entity.getPersistentData();
        double cnt1 = data.m_128459_("cnt1") + 1;
        data.m_128347_("cnt1", cnt1);
        if (data.m_128471_("PRESS_Z")) ChargeParticleProcedure.execute(world, entity, 10);
        int skill = (int) data.m_128459_("skill") % 100;
        Vec3 look = entity.m_20154_();
        if (skill == 1) AttackContinueProcedure.execute(world, x, y, z, entity);
        else if (cnt1 == 1 && skill == 20) {
            if (!living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
                living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 1200, 0, false, false));
        } else if (cnt1 == 1) {
            data.m_128347_("Damage", 4);
            data.m_128347_("Range", 3);
            if (skill == 2) {
                Entity shot = JujutsucraftModEntities.RANGED_AMMO.get().m_20615_(entity.m_9236_());
                shot.m_6034_(x + look.f_82479_, y + 1 + look.f_82480_, z + look.f_82481_);
                shot.m_20256_(look);
                SetRangedAmmoProcedure.execute(entity, shot);
                entity.m_9236_().m_7967_(shot);
            } else RangeAttackProcedure.execute(world, x + look.f_82479_ * 1.5, y + 1 + look.f_82480_ * 1.5, z + look.f_82481_ * 1.5, entity);
        }
        if (cnt1 >= 10) living.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
    }
}
