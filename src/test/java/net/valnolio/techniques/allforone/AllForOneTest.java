/*
 * Exercises the All For One technique through the scripted player. It covers stealing a zombie's
 * technique, the game rules that gate stealing, the management and radial screens, fast-skill
 * hotkeys, handing a stored technique to a mob, puppeteering and a charged Air Cannon. Each test
 * enters the arena as technique 2219 and leaves it afterwards, so stored techniques and variables
 * don't leak between tests. Chat text returned by Play.lines is searched for the mod's messages,
 * while entity state is checked directly.
 */
package net.valnolio.techniques.allforone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The test data pack (src/test/resources/data/omega/afo_mappings) gives zombies the technique "Rot" (10) and All Might One For All (2270). */
class AllForOneTest {
    @BeforeEach
    void enter() {
        // Each test starts fresh in the arena. leave() undoes this even when an assertion fails.
        Arena.enter(2219);
    }

    @AfterEach
    void leave() {
        Arena.leave();
    }

    @Test
    void stealTakesTheZombiesTechnique() {
        Arena.changeTo("Steal");
        // The zombie stands 3 blocks off as the cast's target. The data pack maps zombies to Rot
        // with id 10, which the list line checks.
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 3);
        assertTrue(Play.lines("cast 1").contains("Stole Rot!"));
        assertTrue(Play.lines("/omega afo list @s").contains("- [10] Rot"));
        assertTrue(zombie.m_21023_(EffectRegistry.TECHNIQUE_STOLEN.get()));
    }

    @Test
    void stealRefusesAHealthyTargetUnlessTheRuleWaivesIt() {
        Arena.changeTo("Steal");
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 3);
        try {
            // The rule is switched off first so the health check applies. The finally block
            // switches it back on, because the other steal tests take from zombies at full health.
            Play.lines("/gamerule omegaAfoIgnoreHealthRequirement false");
            assertTrue(Play.lines("cast 1").contains("Target is not weak enough."));
            // Lowering the zombie to 4 makes it weak enough. The same cast then succeeds after 100
            // ticks have passed.
            zombie.m_21153_(4);
            Play.lines("tick 100");
            assertTrue(Play.lines("cast 1").contains("Stole Rot!"));
        } finally {
            Play.lines("/gamerule omegaAfoIgnoreHealthRequirement true");
        }
    }

    @Test
    void stealStopsWhenStorageIsFull() {
        Arena.changeTo("Steal");
        Arena.spawn("minecraft:zombie", 3);
        try {
            // A maximum of 0 means storage counts as full before any steal, so the cast fails and
            // nothing is stored. The finally block restores the value of 4 that the other tests
            // run with.
            Play.lines("/gamerule omegaAfoMaxTechniques 0");
            assertTrue(Play.lines("cast 1").contains("Technique storage is full."));
            assertTrue(Play.lines("/omega afo list @s").contains("Dev has no stored techniques."));
        } finally {
            Play.lines("/gamerule omegaAfoMaxTechniques 4");
        }
    }

    @Test
    void manageOpensTheListWhereAClickSelectsAndDeleteRemoves() {
        // Stores Rot (10) directly, so the screen has exactly one entry without a steal first.
        Play.lines("/omega afo give @s 10");
        Arena.changeTo("Manage Techniques");
        // The expected dump fixes the layout: Delete at (222,225) and the single Rot entry at
        // (170,77). The click at (170,75) must fall inside that entry.
        assertTrue(Play.lines("cast 1", "screen").contains("Screen AllForOneScreen:\n  (222,225) Delete\n  (170,77) Rot"));
        assertTrue(Play.lines("click 170 75").contains("Active: Rot"));
        assertEquals(10, Arena.vars().PlayerCurseTechnique);
        // Deleting the active technique both reverts to All For One and removes it, so the list is
        // empty afterwards.
        String out = Play.lines("click 222 225");
        assertTrue(out.contains("Reverted to All For One.") && out.contains("Deleted technique."), out);
        assertTrue(Play.lines("/omega afo list @s").contains("Dev has no stored techniques."));
    }

    @Test
    void radialMenuAndFastSkillKeysSwapTechniques() {
        Play.lines("/omega afo give @s 10");
        // In the radial menu, the stored technique sits at (231,70) and the entry that reverts to
        // All For One sits at (231,131), as the clicks below rely on.
        assertTrue(Play.lines("key key.omega.open_afo_menu", "screen").contains("Screen AllForOneRadialScreen:"));
        assertTrue(Play.lines("click 231 70").contains("Active: Rot"));
        // Pressing fast skill 1 while the modifier is held assigns the active technique to that
        // hotkey. The modifier is released afterwards so later presses swap instead of assigning.
        assertTrue(Play.lines("hold key.omega.assign_fast_skill_modifier on", "key key.omega.fast_skill_1",
                "hold key.omega.assign_fast_skill_modifier off").contains("Assigned Rot to hotkey 1"));
        assertTrue(Play.lines("key key.omega.open_afo_menu", "click 231 131").contains("Reverted to All For One."));
        // After reverting, hotkey 1 still swaps straight back to Rot, while the unassigned hotkey
        // 2 only reports that it is empty.
        assertTrue(Play.lines("key key.omega.fast_skill_1").contains("Active: Rot"));
        assertTrue(Play.lines("key key.omega.fast_skill_2").contains("No technique assigned to hotkey 2"));
    }

    @Test
    void giveKeyImbuesTheMobAhead() {
        // Stores One For All (2270) and activates it through the radial menu before the zombie is
        // spawned ahead.
        Play.lines("/omega afo give @s 2270", "key key.omega.open_afo_menu", "click 231 70");
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 3);
        assertTrue(Play.lines("key key.omega.give_afo_technique").contains("Imbued zombie with One For All"));
        // Giving the technique away writes the mob's custom AI tag and also removes the technique
        // from storage.
        assertEquals("all_might", zombie.getPersistentData().m_128461_("omega.custom_ai"));
        assertTrue(Play.lines("/omega afo list @s").contains("Dev has no stored techniques."));
    }

    @Test
    void puppetMasterMakesTheAimedMobCastUntilReleased() {
        Arena.changeTo("Puppet Master");
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 4);
        assertTrue(Play.lines("cast 2").contains("Target acquired: zombie"));
        // Casting 3 while sneaking forces the puppet to cast, which writes skill 1005 and PRESS_Z
        // into the zombie's persistent data.
        Play.lines("sneak on", "cast 3", "sneak off");
        assertEquals(1005, zombie.getPersistentData().m_128459_("skill"));
        assertTrue(zombie.getPersistentData().m_128471_("PRESS_Z"));
        // The next tick cancels puppeteering. This clears PRESS_Z and ends the cursed technique
        // effect on both the puppet and the caster.
        assertTrue(Play.lines("tick").contains("Puppeteering cancelled."));
        assertFalse(zombie.getPersistentData().m_128471_("PRESS_Z"));
        assertFalse(zombie.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()), "the puppet's forced technique ends");
        assertFalse(Host.player.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()), "so does the caster's own cast");
    }

    @Test
    void airCannonChargedFellsTheZombie() {
        Arena.changeTo("Air Cannon");
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 5);
        // The charged cast plus five ticks must be enough to fell a zombie 5 blocks away. The
        // failure message reports what health it has left.
        Play.lines("cast 35", "tick 5");
        assertFalse(zombie.m_6084_(), "zombie health " + zombie.m_21223_());
    }
}
