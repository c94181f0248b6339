// Stand-in for the host mod's SukunaFushiguroEntity: plain, not the real code.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SukunaFushiguroEntity extends Mob {
    public SukunaFushiguroEntity(EntityType<? extends SukunaFushiguroEntity> type, Level level) {
        super(type, level);
    }
}
