// Stand-in for the host mod's AttackContinueProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Continues a barrage, once a tick: num2 = 2 is the time between blows in ticks, so its progress "cnt2" (in blows)
 * grows by 1 / num2 a call, and each whole blow passed is one blow 1.5 blocks ahead (Range 3, Damage 6 with a sword
 * in hand, else 4).
 */
public class AttackContinueProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        CompoundTag data = entity.getPersistentData();
        double num2 = 2;
        Item held = living.m_21205_().m_41720_();
        double before = data.m_128459_("cnt2"), after = before + 1 / num2;
        data.m_128347_("cnt2", after);
        Vec3 look = entity.m_20154_();
        for (int i = (int) before; i < (int) after; i++) {
            data.m_128347_("Damage", held instanceof SwordItem ? 6 : 4);
            data.m_128347_("Range", 3);
            RangeAttackProcedure.execute(world, x + look.f_82479_ * 1.5, y + 1 + look.f_82480_ * 1.5, z + look.f_82481_ * 1.5, entity);
        }
    }
}
