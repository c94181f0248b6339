// Stand-in for the host mod's StartGuardProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/** Guarding: resistance of strength = PlayerLevel / 10 (rounded down) for tick = 10 + 5 x strength ticks, as long as the entity guards ("GuardUntil", its age then). */
public class StartGuardProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        JujutsucraftModVariables.PlayerVariables vars = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new JujutsucraftModVariables.PlayerVariables());
        double strength = Math.floor(vars.PlayerLevel / 10);
        double tick = 10 + 5 * strength;
        living.m_7292_(new MobEffectInstance(MobEffects.f_19606_, (int) tick, (int) strength, false, false));
        entity.getPersistentData().m_128347_("GuardUntil", entity.f_19797_ + (int) tick);
    }
}
