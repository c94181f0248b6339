// Stand-in for the host mod's RangeAttackProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModTags;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

/**
 * Hurts every living entity that LogicAttack allows inside the cube of side "Range" (rounded to half
 * blocks) centred on x, y, z,
 * by ChangeDamage1 (the attacker's "Damage", after DamageFix). Types tagged forge:black_flash_able roll
 * a black flash: num1 = 1 + "cnt6" percent chance; a black flash multiplies the damage by 2.5 and sets
 * "BlackFlash" in the attacker's data. Against a guarding target (younger than its "GuardUntil", see StartGuard) GuardSetDamage
 * runs on the target with the blow in its "Damage" for that call alone, and the lowered value is the blow.
 */
public class RangeAttackProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        CompoundTag data = entity.getPersistentData();
        DamageFixProcedure.execute(entity);
        double num1 = 0;
        if (entity.m_6095_().m_204039_(JujutsucraftModTags.entity("forge:black_flash_able"))) num1 = 1 + data.m_128459_("cnt6");
        double range = Math.round(Math.max(data.m_128459_("Range"), 1) * 2) / 2.0;
        boolean blackFlash = Math.random() * 100 < num1;
        data.m_128379_("BlackFlash", blackFlash);
        DamageSource source = entity instanceof LivingEntity living ? entity.m_269291_().m_269374_(living) : entity.m_269291_().m_269425_();
        AABB box = new AABB(x - range / 2, y - range / 2, z - range / 2, x + range / 2, y + range / 2, z + range / 2);
        for (LivingEntity target : world.m_6443_(LivingEntity.class, box, e -> LogicAttackProcedure.execute(world, entity, e))) {
            double amount = ChangeDamage1Procedure.execute(world, entity, target);
            CompoundTag guard = target.getPersistentData();
            if (target.f_19797_ < guard.m_128459_("GuardUntil")) {
                double own = guard.m_128459_("Damage");
                guard.m_128347_("Damage", amount);
                GuardSetDamageProcedure.execute(target);
                amount = guard.m_128459_("Damage");
                guard.m_128347_("Damage", own);
            }
            if (amount > 0) target.m_6469_(source, (float) (blackFlash ? amount * 2.5 : amount));
        }
    }
}
