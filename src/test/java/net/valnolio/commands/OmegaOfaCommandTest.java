/*
 * Checks that setchain refuses a mob and a player without One For All. It then checks that the
 * command is accepted once the player's technique variable is 2270, and that the new chain count
 * shows in persistent data.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.valnolio.Arena;
import net.valnolio.Play;
import org.junit.jupiter.api.Test;

class OmegaOfaCommandTest {
    private static void technique(double id) {
        Arena.vars().PlayerCurseTechnique = id;
    }

    @Test
    void setsTheChainOnlyForAOneForAllUser() {
        Zombie mob = Zombie.spawn();
        String out = Play.lines("/omega ofa setchain " + mob.uuid() + " 3", "/omega ofa setchain @s 3");
        assertTrue(out.contains("Only players may be affected by this command"), out);
        assertTrue(out.contains("Dev does not have One For All."), out);
        technique(2270);
        try {
            out = Play.lines("/omega ofa setchain Dev 3", "data");
            assertTrue(out.contains("Set Dev's OFA chain count to 3") && out.contains("omega_ofa_user_chain_count:3"), out);
        } finally {
            // Resets the chain and the technique to 0 even on failure, so later tests see a player
            // without One For All.
            Play.lines("/omega ofa setchain @s 0");
            technique(0);
        }
        mob.discard();
    }
}
