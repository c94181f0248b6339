// Stand-in for the host mod's SukunaPerfectEntity: plain, not the real code.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SukunaPerfectEntity extends Mob {
    public SukunaPerfectEntity(EntityType<? extends SukunaPerfectEntity> type, Level level) {
        super(type, level);
    }
}
