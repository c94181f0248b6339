/*
 * Drives the Veil item and key through the scripted players. A full 60-tick use raises a
 * constructed Veil of radius Veils.R, and two 30-tick uses interrupt the cast without raising one.
 * A second player without the advancement is refused by both the item and the key. Each test
 * clears Veils in finally.
 */
package net.valnolio.veil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.entity.OmegaVeilManagerEntity;
import org.junit.jupiter.api.Test;

class VeilItemTest {
    @Test
    void aFullChargeRaisesAVeilOfTheGameRuleRadius() {
        // Grants the player the knowledge that the item checks, which the refusal test
        // deliberately leaves out.
        Veils.learn();
        try {
            String out = Play.lines("give omega:omega_veil", "use 60", "wait");
            OmegaVeilManagerEntity veil = Veils.owned();
            assertTrue(out.contains("Emerge from darkness"), out);
            assertNotNull(veil);
            assertEquals(Veils.R, veil.getRadius());
            assertTrue(veil.isConstructed());
            assertTrue(Veils.veil(Veils.at(veil, Veils.R, 0, 0)));
        } finally {
            Veils.clear();
        }
    }

    @Test
    void aShortChargeIsInterrupted() {
        Veils.learn();
        try {
            // Two 30-tick uses add up to 60 ticks, but each release interrupts the cast, so no
            // Veil is owned afterwards.
            String out = Play.lines("give omega:omega_veil", "use 30", "use 30", "wait");
            assertTrue(out.contains("Casting interrupted."), out);
            assertNull(Veils.owned());
            assertFalse(out.contains("VEIL READY"), "the charge the client shows restarts with each use");
            assertEquals(0, Host.clientPlayer.getPersistentData().m_128459_("cnt3"), "released, the item leaves its casting loop");
        } finally {
            Veils.clear();
        }
    }

    @Test
    void withoutTheAdvancementTheItemAndTheKeyAreRefused() {
        try {
            String out = Play.lines("as2 give omega:omega_veil", "as2 use 60", "tick", "as2 key key.omega.veil 62", "tick");
            // Counts the refusals by splitting the output: one from the item and one from the key
            // gives exactly 2. The -1 limit keeps trailing empty pieces, so a message at the very
            // end is still counted.
            assertEquals(2, out.split("You lack the knowledge to cast a Veil.", -1).length - 1, out);
            assertTrue(!out.contains("Emerge from darkness"), out);
        } finally {
            Veils.clear();
        }
    }
}
