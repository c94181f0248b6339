package net.valnolio.procedures.hazenoki;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Domain Expansion: Destroyer of Worlds - Hazenoki. Opens the domain at (x, y, z). The domain
 * itself is the host's DOMAIN_EXPANSION effect; skill_domain 2250 makes its every-tick procedure
 * hand over to DestroyerOfWorldsActiveProcedure. The CE cost is the selection cost, already paid
 * when the technique started.
 */
public class DestroyerOfWorldsProcedure {

    /**
     * How long the domain stands, in ticks (one minute).
     */
    private static final int DOMAIN_DURATION = 1200;

    public static void execute(ServerLevel level, double x, double y, double z, LivingEntity caster) {
        // The technique effect ends here, so the skill fires once per key press.
        caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        if (caster.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
            return;

        CompoundTag data = caster.getPersistentData();
        data.m_128347_("skill_domain", HazenokiLogicHandler.TECHNIQUE_ID);
        // The centre stays where the domain opened, even when the caster moves.
        data.m_128347_("HazenokiDomainX", x);
        data.m_128347_("HazenokiDomainY", y);
        data.m_128347_("HazenokiDomainZ", z);
        // HazenokiEvents clears this flag once DOMAIN_EXPANSION is gone.
        data.m_128379_("HazenokiDomainActive", true);

        caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), DOMAIN_DURATION, 0, false, false));

        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 4.0f, 0.5f);
        level.m_8767_(ParticleTypes.f_123812_, x, y + 1.0, z, 1, 0, 0, 0, 0);
        if (caster instanceof Player player)
            player.m_5661_(Component.m_237113_("Domain Expansion: Destroyer of Worlds").m_130940_(ChatFormatting.DARK_RED), true);
    }
}
