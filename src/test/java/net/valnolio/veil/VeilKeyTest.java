/*
 * Checks the Veil key. With a Veil up, holding the key for 62 ticks dispels it and removes its
 * shell block, and a short press while sneaking opens the configuration screen. Both tests clear
 * Veils in finally.
 */
package net.valnolio.veil;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.valnolio.Play;
import net.valnolio.entity.OmegaVeilManagerEntity;
import org.junit.jupiter.api.Test;

class VeilKeyTest {
    @Test
    void holdingURaisesTheVeilAndHoldingItAgainDissolvesIt() {
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            assertNotNull(veil);
            assertTrue(veil.isConstructed());
            // The wait lets dissolving finish before ownership and the shell block are checked.
            String out = Play.lines("key key.omega.veil 62", "tick", "wait");
            assertTrue(out.contains("Veil Dispelling..."), out);
            assertNull(Veils.owned());
            assertTrue(!Veils.veil(Veils.at(veil, Veils.R, 0, 0)));
        } finally {
            Veils.clear();
        }
    }

    @Test
    void sneakAndUOpensTheMenu() {
        try {
            Veils.raise();
            String out = Play.lines("sneak on", "key key.omega.veil 2", "sneak off", "tick", "screen");
            assertTrue(out.contains("Veil Configuration"), out);
        } finally {
            Veils.clear();
        }
    }
}
