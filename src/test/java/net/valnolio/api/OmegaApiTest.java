/*
 * Calls the public API as another mod would and checks the result through the host's own
 * procedures. A second-technique blocker and a reset counter are registered once for the class and
 * steered through blockSecond and resets. Mobs come from Arena.spawn, so Arena.leave after each
 * test removes them. Tests that add a global modifier, clan, trait or player key undo it in
 * finally blocks.
 */
package net.valnolio.api;

import static net.valnolio.Arena.vars;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AttackContinueProcedure;
import net.mcreator.jujutsucraft.procedures.CalculateAttackProcedure;
import net.mcreator.jujutsucraft.procedures.DomainAmplificationOnEffectActiveTickProcedure;
import net.mcreator.jujutsucraft.procedures.DomainExpansionOnEffectActiveTickProcedure;
import net.mcreator.jujutsucraft.procedures.GuardSetDamageProcedure;
import net.mcreator.jujutsucraft.procedures.KeyDomainAmplificationOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeySimpleDomainOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.PlayerTickSecondTechniqueProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReverseCursedTechniqueOnEffectActiveTickProcedure;
import net.mcreator.jujutsucraft.procedures.StartGuardProcedure;
import net.mcreator.jujutsucraft.procedures.TechniqueDecideProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.capability.IOmegaPlayerData;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The public API called as another mod calls it, and the host procedures it reaches. */
class OmegaApiTest {
    /**
     * The registered blocker returns this on every call, so a test turns blocking on and off by
     * assigning it.
     */
    private static boolean blockSecond;
    /**
     * Counts runs of the registered reset action. A test compares it before and after, because
     * other tests may also trigger resets.
     */
    private static int resets;
    /**
     * Every multiplier differs from 1, so each hook's effect shows in
     * aGlobalModifierScalesEveryHostHook. It is registered only inside that test.
     */
    private static final IOmegaGlobalModifier MOD = new IOmegaGlobalModifier() {
        @Override public float getGuardDamageMult(LivingEntity e, IOmegaPlayerData cap) { return 0.5f; }
        @Override public float getTechniqueCostMult(LivingEntity e, IOmegaPlayerData cap) { return 0.5f; }
        @Override public float getRctEfficiencyMult(LivingEntity e, IOmegaPlayerData cap) { return 2f; }
        @Override public float getRctFatigueMult(LivingEntity e, IOmegaPlayerData cap) { return 3f; }
        @Override public float getDomainExpansionMult(LivingEntity e, IOmegaPlayerData cap) { return 2f; }
        @Override public double getBarrageSpeedModifier(LivingEntity e, IOmegaPlayerData cap) { return 0.5; }
        @Override public float getGuardDurationMult(LivingEntity e, IOmegaPlayerData cap) { return 2f; }
        @Override public float getDaDrainMult(LivingEntity e, IOmegaPlayerData cap) { return 0.5f; }
        @Override public float getDaLevelBonus(LivingEntity e, IOmegaPlayerData cap) { return 1f; }
        @Override public float getSimpleDomainLevelBonus(LivingEntity e, IOmegaPlayerData cap) { return 1f; }
    };

    private static boolean registered;

    @BeforeEach
    void register() {
        // Play.lines() with no lines only boots the host. The flag then makes the two
        // registrations happen once, since the handlers are static and read shared fields.
        Play.lines();
        if (registered) return;
        registered = true;
        ValnolioOmegaAPI.registerSecondTechniqueBlocker(p -> blockSecond);
        ValnolioOmegaAPI.registerOnTechniqueResetAction(p -> resets++);
    }

    @AfterEach
    void leave() {
        // Removes the tracked mobs and heals the player. Host variables are put back only if
        // Arena.save() ran.
        Arena.leave();
    }

    @Test
    void grantsAndRegisteredTypesPassTheHostsChecks() {
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 6), seer = Arena.spawn("minecraft:zombie", 2);
        // Without a grant, pressing the RCT key gives the zombie no effect.
        KeyReverseCursedTechniqueOnKeyPressedProcedure.execute(zombie);
        assertFalse(zombie.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()));
        OmegaPermissionsAPI.grantRCT(zombie, false);
        KeyReverseCursedTechniqueOnKeyPressedProcedure.execute(zombie);
        assertTrue(zombie.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()));

        // A soul-perceiving target takes three quarters of a hit.
        OmegaPermissionsAPI.grantSoulPerception(seer);
        // RangeAttackProcedure takes Damage and Range from the attacker's data. A hit of 4 should
        // leave the seer 3 below its maximum.
        Host.player.getPersistentData().m_128347_("Damage", 4);
        Host.player.getPersistentData().m_128347_("Range", 1);
        RangeAttackProcedure.execute(Host.level, seer.m_20185_(), seer.m_20186_(), seer.m_20189_(), Host.player);
        assertEquals(3, seer.m_21233_() - seer.m_21223_(), 1e-4);

        // A registered combat type strikes for 8 instead of 5.
        Mob sukuna = (Mob) Arena.spawn("jujutsucraft:sukuna_fushiguro", 4);
        OmegaPermissionsAPI.registerCombatType(sukuna.m_6095_());
        sukuna.m_6710_(zombie);
        float before = zombie.m_21223_();
        CalculateAttackProcedure.execute(Host.level, sukuna);
        assertEquals(8, before - zombie.m_21223_(), 1e-4);

        // A black-flash grant lets the host roll it (here a sure roll: cnt6 1000).
        zombie.getPersistentData().m_128347_("cnt6", 1000);
        // Aimed at (0, 50, 0). Only the attacker's BlackFlash flag is checked, before and after
        // the grant.
        RangeAttackProcedure.execute(Host.level, 0, 50, 0, zombie);
        assertFalse(zombie.getPersistentData().m_128471_("BlackFlash"));
        OmegaPermissionsAPI.grantBlackFlash(zombie);
        RangeAttackProcedure.execute(Host.level, 0, 50, 0, zombie);
        assertTrue(zombie.getPersistentData().m_128471_("BlackFlash"));

        // A null entity is taken by the grant without an exception and is never allowed black
        // flash.
        OmegaPermissionsAPI.grantBlackFlash(null);
        assertFalse(OmegaPermissionsAPI.canUseBlackFlash(null));
    }

    @Test
    void aGlobalModifierScalesEveryHostHook() {
        // Registered only here and removed in finally, so no other test's numbers are scaled.
        ValnolioOmegaAPI.registerGlobalModifier(MOD);
        try {
            Host.player.getPersistentData().m_128347_("Damage", 8);
            // A Damage of 8 comes out as 2 with the 0.5 guard multiplier in force.
            GuardSetDamageProcedure.execute(Host.player);
            assertEquals(2, Host.player.getPersistentData().m_128459_("Damage"), 1e-9);

            vars().PlayerCursePower = 500;
            // A cost of 100 at half price takes 50 from 500, leaving 450.
            assertTrue(TechniqueDecideProcedure.execute(Host.player, 100));
            assertEquals(450, vars().PlayerCursePower, 1e-9);

            OmegaPermissionsAPI.grantRCT(Host.player, false);
            Host.player.m_21153_(10);
            double change = vars().PlayerCursePowerChange;
            // Health goes from 10 to 12 under the 2x efficiency multiplier, and the energy change
            // falls by 6 under the 3x fatigue multiplier.
            ReverseCursedTechniqueOnEffectActiveTickProcedure.execute(Host.level, 0, 0, 0, Host.player);
            assertEquals(12, Host.player.m_21223_(), 1e-4);
            assertEquals(change - 6, vars().PlayerCursePowerChange, 1e-9);

            DomainExpansionOnEffectActiveTickProcedure.execute(Host.level, 0, 0, 0, Host.player);
            // 2 is the DomainPower one tick gives under the 2x domain-expansion multiplier.
            assertEquals(2, Host.player.getPersistentData().m_128459_("DomainPower"), 1e-9);

            Host.player.getPersistentData().m_128347_("cnt2", 0);
            AttackContinueProcedure.execute(Host.level, 0, 0, 0, Host.player);
            // With the 0.5 barrage speed modifier, one call moves cnt2 from 0 to 0.4.
            assertEquals(1 / 2.5, Host.player.getPersistentData().m_128459_("cnt2"), 1e-9);

            // Guard lasts twice as long; domain amplification drains half and, like simple domain, is a level higher.
            int age = Host.player.f_19797_;
            // The age is pinned to 100 for the one drain call and then put back. At that age the
            // halved drain lowers the change by 5.
            Host.player.f_19797_ = 100;
            change = vars().PlayerCursePowerChange;
            DomainAmplificationOnEffectActiveTickProcedure.execute(Host.player);
            assertEquals(change - 5, vars().PlayerCursePowerChange, 1e-9);
            Host.player.f_19797_ = age;
            // Level in brackets of ten. For example, PlayerLevel 25 gives 2, so guard lasts (10 +
            // 5 * 2) * 2 = 40 ticks.
            int level = (int) Math.floor(vars().PlayerLevel / 10);
            StartGuardProcedure.execute(Host.level, Host.player);
            assertEquals((10 + 5 * level) * 2, Host.player.m_21124_(MobEffects.f_19606_).m_19557_());
            KeyDomainAmplificationOnKeyPressedProcedure.execute(Host.player);
            // Amplifier one above the level, from the 1 bonus.
            assertEquals(level + 1, Host.player.m_21124_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get()).m_19564_());
            OmegaPermissionsAPI.grantSimpleDomain(Host.player);
            KeySimpleDomainOnKeyPressedProcedure.execute(Host.level, 0, 0, 0, Host.player);
            assertEquals(level + 1, Host.player.m_21124_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get()).m_19564_());
        } finally {
            // Removes the modifier and the two player keys the grants in this test leave, even
            // when an assertion fails.
            ValnolioOmegaAPI.getGlobalModifiers().remove(MOD);
            Host.player.getPersistentData().m_128473_("OmegaRCT");
            Host.player.getPersistentData().m_128473_("OmegaSimpleDomain");
        }
    }

    @Test
    void secondTechniqueBlockersAndResetActionsRun() {
        // With a second technique of 0, the host tick turns SecondTechnique off unless a
        // registered blocker says otherwise.
        vars().SecondTechnique = true;
        vars().PlayerCurseTechnique2 = 0;
        blockSecond = true;
        PlayerTickSecondTechniqueProcedure.execute(Host.level, 0, 0, 0, Host.player);
        assertTrue(vars().SecondTechnique);
        blockSecond = false;
        PlayerTickSecondTechniqueProcedure.execute(Host.level, 0, 0, 0, Host.player);
        assertFalse(vars().SecondTechnique);

        // Choosing technique 0 and ticking must run the reset action exactly once.
        int before = resets;
        Arena.select(0);
        Play.lines("tick");
        assertEquals(before + 1, resets);
    }

    @Test
    void anotherModsClanAndTraitAreUsedAndTheClanOutlivesADataReload() {
        ValnolioOmegaAPI.registerClan(new IClan() {
            @Override public String getClanId() { return "ApiClan"; }
            @Override public Component getDisplayName() { return Component.m_237113_("Api Clan"); }
            @Override public float getDamageMultiplier(LivingEntity e, IOmegaPlayerData cap, boolean weapon) { return 2f; }
        });
        ValnolioOmegaAPI.registerTrait(new ITrait() {
            @Override public String getTraitId() { return "ApiTrait"; }
            @Override public float getDamageMultiplier(LivingEntity e, IOmegaPlayerData cap, boolean weapon) { return 3f; }
        });
        // The reload runs before the commands, so they show that the clan registered above is
        // still known after a data reload.
        String out = Play.lines("/reload", "/omega clan set @s ApiClan", "/omega trait add @s ApiTrait");
        try {
            assertTrue(out.contains("Set clan of Dev to ApiClan") && out.contains("Gave ApiTrait trait to Dev"), out);
            LivingEntity zombie = Arena.spawn("minecraft:zombie", 2);
            Host.player.getPersistentData().m_128347_("Damage", 0.5);
            Host.player.getPersistentData().m_128347_("Range", 1);
            RangeAttackProcedure.execute(Host.level, zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_(), Host.player);
            // 0.5 damage times the clan's 2 times the trait's 3 gives 3.
            assertEquals(3, zombie.m_21233_() - zombie.m_21223_(), 1e-4);
        } finally {
            // Takes the clan and trait off the player even when an assertion fails, since both
            // would otherwise stay for later tests.
            Play.lines("/omega trait remove @s ApiTrait", "/omega clan reset @s");
        }
    }
}
