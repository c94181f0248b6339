/*
 * Contract for one technique's behaviour: picking a player's skill, and running a numbered skill
 * server-side for a caster, each returning a boolean.
 */
package net.valnolio.techniques;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public interface ITechniqueLogicHandler {
    boolean selectSkill(Player player, int newSkill);
    boolean executeSkill(ServerLevel level, LivingEntity caster, int currentSkill, boolean isCharged);
}
