// Stand-in for the host mod's SukunaEntity: plain, not the real code.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SukunaEntity extends Mob {
    public SukunaEntity(EntityType<? extends SukunaEntity> type, Level level) {
        super(type, level);
    }
}
