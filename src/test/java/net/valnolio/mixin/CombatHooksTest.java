/*
 * Calls the host mod's procedures directly, with the player or zombies from Arena, and checks the
 * values the mod changes in them. These cover the range attack's damage multipliers, Sukuna's
 * finger and the Death Painting on a Vessel, and what Six Eyes counts. hit is the shared probe: it
 * clears the player's effects before and after, sets Damage and Range, fires the range attack at a
 * new zombie and returns the health lost.
 */
package net.valnolio.mixin;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.DeathPaintingPlayerFinishesUsingItemProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SixEyesOnEffectActiveTickProcedure;
import net.mcreator.jujutsucraft.procedures.SukunaFingerFoodEatenProcedure;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.techniques.TechniqueGlobalModifier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The host's procedures as the host calls them, with the values the mod's mixins put in. */
class CombatHooksTest {
    @AfterEach
    void leave() {
        Arena.leave();
    }

    /** Health a fresh zombie loses to the player's host range attack of 0.5 "Damage" while the player holds the effects. */
    private static float hit(MobEffectInstance... buffs) {
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 2);
        // Clears effects first so only the given buffs count.
        Host.player.m_21219_();
        for (MobEffectInstance buff : buffs) Host.player.m_7292_(buff);
        Host.player.getPersistentData().m_128347_("Damage", 0.5);
        Host.player.getPersistentData().m_128347_("Range", 3);
        // Fired at the zombie's own position with Range 3, so the zombie is in reach.
        RangeAttackProcedure.execute(Host.level, zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_(), Host.player);
        Host.player.m_21219_();
        // Drops the omega:max_tech_to_consume key so one hit's Maximum Technique state does not
        // carry into the next.
        Host.player.getPersistentData().m_128473_("omega:max_tech_to_consume");
        // Damage taken, as the zombie's maximum minus its current health.
        return zombie.m_21233_() - zombie.m_21223_();
    }

    private static MobEffectInstance effect(RegistryObject<MobEffect> e, int amplifier) {
        return new MobEffectInstance(e.get(), 100, amplifier);
    }

    @Test
    void aHitWithOverdriveOnDealsMore() {
        // With no clan, a plain hit deals exactly the 0.5 Damage.
        Play.lines("/omega clan reset @s");
        assertEquals(0.5, hit(), 1e-4);
        assertTrue(hit(effect(EffectRegistry.OVERDRIVE_MODE, 3)) > 0.5);
    }

    /** The range-attack mixin's own rules; the mod's TechniqueGlobalModifier (which scales the same hit again at DamageFix) is taken out meanwhile. */
    @Test
    void rangeAttackMultipliersFollowGearHealthAndStack() {
        List<IOmegaGlobalModifier> modifiers = ValnolioOmegaAPI.getGlobalModifiers();
        // The TechniqueGlobalModifier entries are removed from the live list and added back in
        // finally, so other tests keep them even if an assertion fails.
        List<IOmegaGlobalModifier> taken = modifiers.stream().filter(m -> m instanceof TechniqueGlobalModifier).toList();
        modifiers.removeAll(taken);
        try {
            // Gear 3 of 6 at full health: 1.0 + (2.5 - 1.0) * 3/6.
            assertEquals(0.5 * 1.75, hit(effect(EffectRegistry.OVERDRIVE_MODE, 3)), 1e-4);
            // At half health a further 1 - (0.5 - 0.1) / 0.9 of the low-health bonus 1.0.
            Host.player.m_21153_(Host.player.m_21233_() / 2);
            // (0.5 - 0.1) / 0.9 = 4/9, so the extra is 5/9 and the hit is 0.5 × 2.306 ≈ 1.153.
            assertEquals(0.5 * (1.75 + 5 / 9.0), hit(effect(EffectRegistry.OVERDRIVE_MODE, 3)), 1e-4);
            // Restores full health so the later hits get no low-health bonus.
            Host.player.m_21153_(Host.player.m_21233_());
            // Redline replaces Overdrive; Maximum Technique, Redline and Full Cowl multiply.
            assertEquals(0.5 * 5, hit(effect(EffectRegistry.OVERDRIVE_MODE, 6), effect(EffectRegistry.OVERDRIVE_REDLINE, 0)), 1e-4);
            // The product 2.5 × 5 × 2.5 = 31.25 times 0.5 gives 15.625 health lost.
            assertEquals(0.5 * 2.5 * 5 * 2.5, hit(effect(EffectRegistry.MAXIMUM_TECHNIQUE, 0), effect(EffectRegistry.OVERDRIVE_REDLINE, 0),
                    effect(EffectRegistry.ONE_FOR_ALL_FULL_COWL, 3)), 1e-4);
        } finally {
            modifiers.addAll(taken);
        }
    }

    @Test
    void aVesselEatsSukunasFingerAsAVessel() {
        LivingEntity vessel = Arena.spawn("minecraft:zombie", 4), other = Arena.spawn("minecraft:zombie", 6);
        // Only vessel gets the trait; other is the comparison.
        Play.lines("/omega physical_trait add " + vessel.m_20148_() + " Vessel");
        SukunaFingerFoodEatenProcedure.execute(Host.level, vessel.m_20185_(), vessel.m_20186_(), vessel.m_20189_(), vessel);
        SukunaFingerFoodEatenProcedure.execute(Host.level, other.m_20185_(), other.m_20186_(), other.m_20189_(), other);
        // The Vessel also eats a Death Painting.
        DeathPaintingPlayerFinishesUsingItemProcedure.execute(Host.level, vessel.m_20185_(), vessel.m_20186_(), vessel.m_20189_(), vessel);
        // Each item is counted once in the vessel's persistent data.
        assertEquals(1, vessel.getPersistentData().m_128459_("SukunaFingers"));
        assertEquals(1, vessel.getPersistentData().m_128459_("DeathPaintings"));
        // The Vessel gains the Sukuna effect and stays at full health.
        assertTrue(vessel.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()) && vessel.m_21223_() == vessel.m_21233_());
        assertTrue(other.m_21224_(), "no vessel: the finger kills");
    }

    private static double sixEyesSees() {
        // Runs one Six Eyes tick on the player and reads the SixEyesSeen count it leaves in
        // persistent data.
        SixEyesOnEffectActiveTickProcedure.execute(Host.level, Host.player.m_20185_(), Host.player.m_20186_(), Host.player.m_20189_(), Host.player);
        return Host.player.getPersistentData().m_128459_("SixEyesSeen");
    }

    @Test
    void sixEyesMissesGodKiAndTheCustomRuleHidesEveryone() {
        LivingEntity mob = Arena.spawn("minecraft:zombie", 4);
        double seen = sixEyesSees();
        Play.lines("/omega trait add " + mob.m_20148_() + " Deity");
        // With the Deity trait, the zombie drops out of the count, so one fewer is seen.
        assertEquals(seen - 1, sixEyesSees());
        Play.lines("/gamerule omegaCustomCursedEnergy true");
        // The gamerule is switched back off in finally so later tests see it off.
        try {
            assertEquals(0, sixEyesSees());
        } finally {
            Play.lines("/gamerule omegaCustomCursedEnergy false");
        }
    }
}
