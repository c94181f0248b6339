/*
 * Toggles punch mode on the caster. If the effect is present it is removed with one sound;
 * otherwise it is added with duration -1, no particles and a visible icon, with a different sound.
 * Both branches end with a 10-tick cooldown effect, which throttles rapid toggling.
 */
package net.valnolio.procedures.hazenoki;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.registry.EffectRegistry;

public class ExplosiveFistsProcedure {
    public static void execute(LivingEntity caster) {
        if (caster.m_21023_(EffectRegistry.HAZENOKI_PUNCH_MODE.get())) {
            caster.m_21195_(EffectRegistry.HAZENOKI_PUNCH_MODE.get());
            caster.m_9236_().m_5594_(null, caster.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.8f, 1.0f);
        } else {
            caster.m_7292_(new MobEffectInstance(EffectRegistry.HAZENOKI_PUNCH_MODE.get(), -1, 0, false, false, true));
            caster.m_9236_().m_5594_(null, caster.m_20183_(), SoundEvents.f_12512_, SoundSource.PLAYERS, 0.8f, 1.0f);
        }
        caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0, false, false));
    }
}
