/*
 * Checks the One For All smashes and passives through the scripted player, in an arena entered as
 * technique 2270. It covers hits and knock-back, a leap and dive, Full Cowl steps and their Cursed
 * Energy drain, the chanted finisher, movement bonuses while the technique is held, and the extra
 * damage per previous user. Each test leaves the arena afterwards so changed variables and effects
 * don't carry over.
 */
package net.valnolio.techniques.oneforall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OneForAllTest {
    @BeforeEach
    void enter() {
        Arena.enter(2270);
    }

    @AfterEach
    void leave() {
        Arena.leave();
    }

    @Test
    void delawareSmashHitsTheZombieAhead() {
        Arena.changeTo("Delaware Smash");
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 3);
        Play.lines("cast 1", "tick 2");
        // Two ticks after the cast, the zombie must be below the full 20.
        assertTrue(zombie.m_21223_() < 20, "zombie health " + zombie.m_21223_());
        Play.lines("tick 10");
        // The zombie starts 3 blocks ahead along z. After 10 more ticks it must still be past 3,
        // so no later blast has knocked it back.
        assertTrue(zombie.m_20189_() > 3, "one blast knocks the zombie away, no later one knocks it back: z " + zombie.m_20189_());
    }

    @Test
    void detroitSmashChargedFellsTheZombie() {
        Arena.changeTo("Detroit Smash");
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 4);
        Play.lines("cast 35", "tick 5");
        assertFalse(zombie.m_6084_(), "zombie health " + zombie.m_21223_());
    }

    @Test
    void manchesterSmashLeapsAndASecondPressDives() {
        Arena.changeTo("Manchester Smash");
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 6);
        // The charged cast leaps. Three ticks later the player must be above height 1 and flagged
        // as mid-Manchester.
        Play.lines("cast 10", "tick 3");
        assertTrue(Host.player.m_20186_() > 1, "player y " + Host.player.m_20186_());
        assertTrue(Host.player.getPersistentData().m_128471_("omega_ofa_manchester_active"));
        // A second cast during the leap dives back down to y 0 and fells the zombie 6 blocks away.
        Play.lines("cast 1", "tick 5");
        assertEquals(0, Host.player.m_20186_(), 1e-6);
        assertFalse(zombie.m_6084_(), "zombie health " + zombie.m_21223_());
    }

    @Test
    void fullCowlStepsUpAndDrainsCursedEnergy() {
        Arena.changeTo("Full Cowl [5%]");
        assertTrue(Play.lines("cast 1").contains("Full Cowl: 5%"));
        assertTrue(Host.player.m_21023_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get()));
        // Changing while sneaking steps the Full Cowl percentage, so the plain change that follows
        // must land on the 20% entry.
        Play.lines("sneak on", "change", "sneak off");
        assertTrue(Play.lines("change").contains("Full Cowl [20%]"));
        assertTrue(Play.lines("tick 10", "cast 1").contains("Full Cowl: 20%"));
        double before = Arena.vars().PlayerCursePower;
        Play.lines("tick 40");
        // Over 40 ticks at 20%, the drain must be 2 × 20 × 0.3 = 12, which is 0.3 per tick.
        assertEquals(before - 2 * 20 * 0.3, Arena.vars().PlayerCursePower, 1e-6);
    }

    @Test
    void unitedStatesOfSmashChantsFourLinesAndFellsAllMight() {
        // Changing while sneaking reaches the United States of Smash entry.
        Play.lines("sneak on");
        Arena.changeTo("United States of Smash");
        Play.lines("sneak off");
        LivingEntity allMight = Arena.spawn("omega:all_might", 6);
        // The long cast must run through the whole chant, whose first and last lines are checked,
        // and then fell All Might 6 blocks away.
        String out = Play.lines("cast 135", "tick 5");
        assertTrue(out.contains("With all my strength...") && out.contains("UNITED STATES OF SMASH!"), out);
        assertFalse(allMight.m_6084_(), "All Might health " + allMight.m_21223_());
    }

    @Test
    void holdingOneForAllRaisesSpeedAndJumpUntilItIsGone() {
        // The speed value is read while One For All is held.
        double held = Host.player.m_21133_(Attributes.f_22279_);
        Play.lines("jump");
        // While One For All is held, a jump's upward speed is 0.42 × 1.3 = 0.546. After switching
        // away it must drop back to the plain 0.42.
        assertEquals(0.42 * 1.3, Host.player.m_20184_().f_82480_, 1e-9);
        Arena.enter(2219);
        // After entering as 2219, the speed value times 1.2 must equal the held value, so holding
        // One For All multiplied speed by 1.2.
        assertEquals(held, Host.player.m_21133_(Attributes.f_22279_) * 1.2, 1e-9);
        Play.lines("jump");
        assertEquals(0.42, Host.player.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void eachPreviousUserAddsItsBonusToASmash() {
        // A chain count of 0 gives the plain damage. The arena is then left and re-entered so the
        // second measurement starts fresh.
        assertTrue(Play.lines("/omega ofa setchain @s 0").contains("Set Dev's OFA chain count to 0"));
        float plain = delawareDamage();
        Arena.leave();
        Arena.enter(2270);
        Play.lines("/omega ofa setchain @s 1");
        assertEquals(1, Host.player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).orElse(null).getOfaUserChainCount());
        // Each previous user adds 2 damage, so a chain of 1 must deal plain + 2.
        assertEquals(plain + 2f, delawareDamage(), 1e-4);
    }

    /**
     * Casts Delaware Smash at a zombie 3 blocks off and returns 20 minus what the zombie has left
     * after one tick. If a black flash multiplied the hit, the test is skipped rather than failed.
     */
    private static float delawareDamage() {
        Arena.changeTo("Delaware Smash");
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 3);
        Play.lines("cast 1", "tick");
        assumeFalse(Host.player.getPersistentData().m_128471_("BlackFlash"), "a black flash multiplies the hit");
        return 20 - zombie.m_21223_();
    }
}
