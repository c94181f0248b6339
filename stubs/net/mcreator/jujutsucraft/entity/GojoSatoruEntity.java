// Stand-in for the host mod's GojoSatoruEntity: plain, not the real code.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GojoSatoruEntity extends Mob {
    public GojoSatoruEntity(EntityType<? extends GojoSatoruEntity> type, Level level) {
        super(type, level);
    }
}
