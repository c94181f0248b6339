package net.valnolio.procedures.hazenoki;

import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valnolio.config.OmegaConfigs;

/**
 * The sure-hit of Destroyer of Worlds, called on every tick of an active Hazenoki domain. Once a
 * second, every living entity inside the domain other than the caster has a blast go off on it.
 */
public class DestroyerOfWorldsActiveProcedure {

    private static final double DOMAIN_RADIUS = 16.0;

    public static void execute(LevelAccessor world, Entity entity) {
        if (!(world instanceof ServerLevel level) || !(entity instanceof LivingEntity caster))
            return;
        if (caster.f_19797_ % 20 != 0)
            return;

        CompoundTag data = caster.getPersistentData();
        Vec3 centre = new Vec3(data.m_128459_("HazenokiDomainX"), data.m_128459_("HazenokiDomainY"), data.m_128459_("HazenokiDomainZ"));

        // RangeAttackProcedure reads its parameters from the caster, so they are written first.
        data.m_128347_("Damage", OmegaConfigs.Hazenoki.DOMAIN_DAMAGE.get());
        data.m_128347_("Range", 3.0);
        data.m_128347_("knockback", 0.5);
        data.m_128347_("effect", 1.0);
        data.m_128379_("swing", false);

        for (LivingEntity target : level.m_45976_(LivingEntity.class, new AABB(centre, centre).m_82400_(DOMAIN_RADIUS))) {
            if (target == caster || !target.m_6084_() || target.m_20182_().m_82554_(centre) > DOMAIN_RADIUS)
                continue;
            RangeAttackProcedure.execute(level, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), caster);
            level.m_8767_(ParticleTypes.f_123812_, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), 1, 0, 0, 0, 0);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0f, 0.8f);
        }
    }
}
