// Stand-in for the host mod's GojoSatoruSchoolDaysEntity: plain, not the real code.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GojoSatoruSchoolDaysEntity extends Mob {
    public GojoSatoruSchoolDaysEntity(EntityType<? extends GojoSatoruSchoolDaysEntity> type, Level level) {
        super(type, level);
    }
}
