// Stand-in for the host mod's CalculateAttackProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModTags;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

/** A mob whose target is within 3 blocks strikes it: 8 damage for combat types, else 5. */
public class CalculateAttackProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (!(entity instanceof Mob mob) || mob.m_5448_() == null) return;
        LivingEntity target = mob.m_5448_();
        if (entity.m_20280_(target) > 9) return;
        EntityType<?> type = entity.m_6095_();
        boolean combat = type.m_204039_(JujutsucraftModTags.entity("jujutsucraft:combat_type"));
        CompoundTag data = entity.getPersistentData();
        data.m_128347_("Damage", combat ? 8 : 5);
        data.m_128347_("Range", 3);
        data.m_128347_("knockback", 0.5);
        RangeAttackProcedure.execute(world, target.m_20185_(), target.m_20186_(), target.m_20189_(), entity);
    }
}
