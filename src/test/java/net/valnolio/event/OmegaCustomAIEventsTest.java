/*
 * Checks that /omega setmobai makes a zombie run the host mod's named AI on every tick and that
 * clear stops it. It uses the AI's own cnt_target counter in persistent data as the number of
 * ticks that ran.
 */
package net.valnolio.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.LivingEntity;
import net.valnolio.Arena;
import net.valnolio.Play;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OmegaCustomAIEventsTest {
    @AfterEach
    void leave() {
        Arena.leave();
    }

    /** The host AI's own count of ticks with a live target. */
    private static double aiTicks(LivingEntity mob) {
        return mob.getPersistentData().m_128459_("cnt_target");
    }

    @Test
    void aMobRunsItsHostAiEveryTickUntilCleared() {
        LivingEntity mob = Arena.spawn("minecraft:zombie", 8);
        // The first tick runs before the AI is set, so only the three ticks after it count.
        String out = Play.lines("tick", "/omega setmobai " + mob.m_20148_() + " gojo", "tick 3");
        assertTrue(out.contains("Applied gojo AI to zombie"), out);
        assertEquals(3, aiTicks(mob));
        Play.lines("/omega setmobai " + mob.m_20148_() + " clear", "tick 3");
        // Still 3 after clearing, so no AI ran in those ticks.
        assertEquals(3, aiTicks(mob));
        // An unknown type in the tag runs nothing and breaks nothing.
        mob.getPersistentData().m_128359_("omega.custom_ai", "nobody");
        assertFalse(Play.lines("tick 2").contains("Error"));
        assertEquals(3, aiTicks(mob));
    }
}
