/*
 * Gives each of the mod's acting effects to its own zombie spawned by Arena and checks what the
 * effect causes. Some effects apply vanilla effects as soon as they are added, or take one away on
 * removal. Others act on each tick, so the second half steps four ticks before checking. Levels
 * are compared as amplifiers; level returns -1 when the effect is absent, so a missing effect
 * fails the equality checks.
 */
package net.valnolio.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod's effects that act, each on a fresh zombie. */
class EffectTickTest {
    @AfterEach
    void leave() {
        Arena.leave();
    }

    /**
     * 100 ticks outlasts the four ticks the test waits, so no effect runs out early.
     */
    private static LivingEntity with(RegistryObject<MobEffect> effect, int amplifier) {
        LivingEntity mob = Arena.spawn("minecraft:zombie", 8);
        mob.m_7292_(new MobEffectInstance(effect.get(), 100, amplifier));
        return mob;
    }

    private static int level(LivingEntity mob, MobEffect effect) {
        // Amplifier of the effect, or -1 when the mob does not have it.
        return mob.m_21023_(effect) ? mob.m_21124_(effect).m_19564_() : -1;
    }

    @Test
    void eachEffectDoesItsWork() {
        // On being given: lost eyes blind, lost legs and a grab slow (and the grab weakens); lost eyes come back on removal.
        LivingEntity eyes = with(EffectRegistry.EYES_DEBUFF, 0), legs = with(EffectRegistry.LEG_DEBUFF, 1), grabbed = with(EffectRegistry.GRABBED, 0);
        assertTrue(eyes.m_21023_(MobEffects.f_19610_));
        // Leg debuff at amplifier 1 gives slowness at amplifier 9.
        assertEquals(9, level(legs, MobEffects.f_19597_));
        assertEquals(7, level(grabbed, MobEffects.f_19597_));
        assertEquals(2, level(grabbed, MobEffects.f_19613_));
        eyes.m_21195_(EffectRegistry.EYES_DEBUFF.get());
        assertFalse(eyes.m_21023_(MobEffects.f_19610_));

        // Each tick: a stolen technique cannot be cast; the power modes give their buffs.
        LivingEntity robbed = with(EffectRegistry.TECHNIQUE_STOLEN, 0), cowl = with(EffectRegistry.ONE_FOR_ALL_FULL_COWL, 3),
                gear5 = with(EffectRegistry.OVERDRIVE_MODE, 5), redline = with(EffectRegistry.OVERDRIVE_REDLINE, 0);
        // The host mod's cursed technique effect is added after the steal, so only the per-tick
        // work can take it away.
        robbed.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), 100, 0));
        // These two mobs are not kept; they are checked only through the particle count.
        with(EffectRegistry.MAXIMUM_TECHNIQUE, 0);
        with(EffectRegistry.HAZENOKI_PUNCH_MODE, 0);
        // Read before the ticks, so only particles sent during them count.
        long particles = Host.level.particlesSent;
        Play.lines("tick 4");
        assertFalse(robbed.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()));
        assertEquals(4, level(cowl, MobEffects.f_19600_));
        assertEquals(1, level(cowl, MobEffects.f_19606_));
        assertEquals(5, level(gear5, MobEffects.f_19596_));
        assertEquals(2, level(gear5, MobEffects.f_19600_));
        assertEquals(0, level(gear5, MobEffects.f_19606_));
        // Redline gives amplifier 7 of the same effect that Overdrive gives at 5.
        assertEquals(7, level(redline, MobEffects.f_19596_));
        assertTrue(Host.level.particlesSent >= particles + 4, "Maximum Technique and Punch Mode give off particles");
    }
}
