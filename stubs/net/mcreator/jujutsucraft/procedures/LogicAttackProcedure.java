// Stand-in for the host mod's LogicAttackProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

/** May entity attack entityiterator? Only other living, non-spectator entities that are neither its owner nor owned by it, nor its allies (the same non-zero friend_num). */
public class LogicAttackProcedure {
    public static boolean execute(LevelAccessor world, Entity entity, Entity entityiterator) {
        if (entity == null || entityiterator == null || entity == entityiterator) return false;
        if (!(entityiterator instanceof LivingEntity living) || !living.m_6084_()) return false;
        if (entityiterator instanceof Player player && player.m_5833_()) return false;
        double friend = entity.getPersistentData().m_128459_("friend_num");
        if (friend != 0 && friend == entityiterator.getPersistentData().m_128459_("friend_num")) return false;
        return !entityiterator.getPersistentData().m_128461_("OWNER_UUID").equals(entity.m_20149_())
                && !entity.getPersistentData().m_128461_("OWNER_UUID").equals(entityiterator.m_20149_());
    }
}
