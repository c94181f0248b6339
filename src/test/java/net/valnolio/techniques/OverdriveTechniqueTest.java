/*
 * Selects Overdrive (2260): the first cast toggles Overdrive on, then the tests fire Limit Break
 * or shift gears with the clutch. gear() reads the current gear from persistent data under
 * omega_overdrive_gear.
 */
package net.valnolio.techniques;

import static net.valnolio.Arena.choose;
import static net.valnolio.Arena.cleanUp;
import static net.valnolio.Arena.spawned;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.Test;

/** Overdrive (2260) from the keys: the toggle, the gears, and Limit Break. */
class OverdriveTechniqueTest {

    private static int gear() {
        return Host.player.getPersistentData().m_128451_("omega_overdrive_gear");
    }

    @Test
    void limitBreakTradesHealthForRedlineThatHitsTheZombieFivefold() {
        choose(2260, 500);
        // Three change presses and a cast toggle Overdrive; three more presses and a cast fire
        // Limit Break.
        String out = Play.lines("change", "change", "change", "cast 1", "change", "change", "change", "cast 1");
        assertTrue(out.contains("[hud] Overdrive [OFF] (cost 0.0)"), out);
        assertTrue(out.contains("[hud] Limit Break: Redline (cost 0.0)"), out);
        assertTrue(out.contains("LIMIT BREAK: REDLINE ACTIVE"), out);
        // A quarter of the health is left, and Redline replaces Overdrive.
        assertEquals(5, Host.player.m_21223_(), 0.001f);
        assertTrue(Host.player.m_21023_(EffectRegistry.OVERDRIVE_REDLINE.get()));
        assertFalse(Host.player.m_21023_(EffectRegistry.OVERDRIVE_MODE.get()));

        // The host's first basic strike (4 damage) now fells a zombie outright.
        out = Play.lines("spawn minecraft:zombie 1", "change", "cast 1", "tick 2");
        LivingEntity zombie = spawned(out);
        assertTrue(out.contains("[hud] Attack 1 (cost 0.0)"), out);
        // Redline multiplies the strike fivefold, so 4 becomes 20 and the zombie's 20 health is
        // gone.
        assertEquals(0, zombie.m_21223_(), 0.001f);
        cleanUp(zombie);
    }

    @Test
    void gearsShiftOnlyWithTheClutchAndStayBetweenNeutralAndSix() {
        choose(2260, 500);
        // One change press and a cast without sneaking only grind the gears.
        String out = Play.lines("change", "change", "change", "cast 1", "change", "cast 1");
        assertTrue(Host.player.m_21023_(EffectRegistry.OVERDRIVE_MODE.get()), out);
        // Without sneaking the gears grind: 4 damage and no shift.
        assertTrue(out.contains("You grind the gears! Hold Sneak (Clutch) to shift!"), out);
        // The grind costs 4 health, 20 down to 16.
        assertEquals(16, Host.player.m_21223_(), 0.001f);
        // The starting gear may not be neutral, so the expected count of top-gear messages depends
        // on it.
        int before = gear();

        out = Play.lines("sneak on", "cast 1", "cast 1", "cast 1", "cast 1", "cast 1", "cast 1", "cast 1", "sneak off");
        assertEquals(6, gear());
        assertEquals(6, Host.player.m_21124_(EffectRegistry.OVERDRIVE_MODE.get()).m_19564_());
        // Seven shifts from gear g reach 6 after 6 - g of them, and each remaining one prints Max
        // Gear Reached; from neutral that is one message. A split limit of -1 keeps the trailing
        // piece, so the count stays correct when the message ends the output.
        assertEquals(Math.max(1, before + 1), out.split("Max Gear Reached", -1).length - 1, out);

        out = Play.lines("change", "sneak on", "cast 1", "cast 1", "cast 1", "cast 1", "cast 1", "cast 1", "cast 1", "sneak off");
        assertTrue(out.contains("[hud] Shift Down [Gear: 6] (cost 0.0)"), out);
        // From gear 6, six shifts down reach neutral and the seventh prints Already in Neutral
        // exactly once.
        assertEquals(0, gear());
        assertEquals(1, out.split("Already in Neutral", -1).length - 1, out);
        cleanUp(null);
    }
}
