/*
 * Chooses a technique through TechniqueSelectionTest.choose with an item id, then presses change
 * until a given slot is selected, and checks one cast per technique: Inverse toggling on and off,
 * Full Cowl reporting a level or OFF, and Arm Bomb refused when no arms are left.
 */
package net.valnolio.techniques;

import static net.valnolio.Arena.vars;
import static net.valnolio.techniques.TechniqueSelectionTest.choose;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.Test;

class TechniqueCastTest {
    /** Presses the change-technique key until the given skill is selected; returns what was printed. A cast left running by another test ends first. */
    private static String select(int skill) {
        // A cast effect or cooldown left by another test is removed first, so neither change nor
        // cast is blocked.
        Host.player.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        Host.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        StringBuilder out = new StringBuilder();
        // At most 25 presses; if the slot is never reached, the assertion below fails instead of
        // looping forever.
        for (int i = 0; i < 25 && vars().PlayerSelectCurseTechnique != skill; i++) out.append(Play.lines("change"));
        assertEquals(skill, vars().PlayerSelectCurseTechnique);
        return out.toString();
    }

    @Test
    void inverseSlot4TogglesInverse() {
        choose("minecraft:f_150998_");
        String out = select(4);
        // The last line printed must be the HUD entry for the selected skill, at cost 0.0.
        assertTrue(out.endsWith("[hud] " + vars().PlayerSelectCurseTechniqueName + " (cost 0.0)\n"), out);
        // Two casts with ticks between them: the first turns Inverse on and the second turns it
        // off.
        out = Play.lines("cast 3", "tick 3", "cast 3", "tick 3");
        assertTrue(out.contains("Inverse is now ON") && out.contains("Inverse is now OFF"), out);
    }

    @Test
    void oneForAllSlot8RaisesFullCowl() {
        choose("minecraft:f_42110_");
        String out = select(8);
        assertTrue(out.contains("[hud] Full Cowl ["), out);
        // (?s) lets .* span line breaks; the cast must report either a percentage or OFF.
        assertTrue(Play.lines("cast 2", "tick 12").matches("(?s).*Full Cowl: (\\d+%|OFF).*"));
    }

    @Test
    void hazenokiRefusesArmBombWithoutArms() {
        choose("minecraft:f_41996_");
        String out = select(5);
        assertTrue(out.contains("[hud] Arm Bomb (cost "), out);
        // Amplifier 1 is the state with both arms gone; the effect is removed in the finally block
        // so it cannot reach other tests.
        Host.player.m_7292_(new MobEffectInstance(EffectRegistry.ARM_DEBUFF.get(), 100, 1));
        try {
            assertTrue(Play.lines("cast 3").contains("You have no arms left to use!"));
            // The refused cast must not start the cursed technique effect.
            assertFalse(Host.player.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()));
        } finally {
            Host.player.m_21195_(EffectRegistry.ARM_DEBUFF.get());
        }
    }
}
