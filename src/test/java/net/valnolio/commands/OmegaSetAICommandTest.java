/*
 * Applies, views and clears a custom AI on a zombie, and checks that a player target and an
 * unknown AI name are refused. Applying all_might also gives the zombie technique 2270 and the
 * Full Cowl effect. clear removes the custom AI key.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.Test;

class OmegaSetAICommandTest {
    @Test
    void setsViewsAndClearsAMobsAiAndRefusesAPlayer() {
        Zombie mob = Zombie.spawn();
        String out = Play.lines("/omega setmobai " + mob.uuid() + " all_might", "/omega setmobai view " + mob.uuid(),
                "/omega setmobai @s gojo", "/omega setmobai " + mob.uuid() + " nobody");
        assertTrue(out.contains("Applied all_might AI to zombie") && out.contains("zombie's current AI is: all_might"), out);
        assertTrue(out.contains("Target must be a non-player living entity.") && out.contains("Unknown AI type: nobody"), out);
        // The technique is read as a double, so it is compared with 2270.0.
        assertEquals(2270.0, mob.entity().getPersistentData().m_128459_("PlayerCurseTechnique"));
        assertTrue(mob.entity().m_21023_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get()));
        // The word clear stands where an AI name goes and removes the custom AI instead.
        out = Play.lines("/omega setmobai " + mob.uuid() + " clear");
        assertTrue(out.contains("Cleared custom AI from zombie"), out);
        assertFalse(mob.entity().getPersistentData().m_128441_("omega.custom_ai"));
        mob.discard();
    }
}
