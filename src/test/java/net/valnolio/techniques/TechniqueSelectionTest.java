/*
 * Drives a technique scroll through the scripted player. It gives and uses the scroll, dumps the
 * screen repeatedly until the selection grid is listed, and clicks the entry drawn with a given
 * icon. It then checks the chosen technique, the emptied hand, the closed screen and the granted
 * advancement.
 */
package net.valnolio.techniques;

import static net.valnolio.Arena.vars;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import org.junit.jupiter.api.Test;

class TechniqueSelectionTest {
    /** Uses a technique scroll, looks at its screen until the grid is in, and clicks the technique drawn with the given icon. */
    static String choose(String icon) {
        // The twelve screen dumps give the grid time to fill in, and the regex below reads their
        // combined output.
        String out = Play.lines("give omega:omega_technique_scroll", "use", "screen", "screen", "screen", "screen", "screen",
                "screen", "screen", "screen", "screen", "screen", "screen", "screen");
        // Matches entries printed as "(x,y) [icon]", allowing minus signs. The icon is quoted so
        // that colons and dots in it match literally.
        Matcher m = Pattern.compile("\\((-?\\d+),(-?\\d+)\\) \\[" + Pattern.quote(icon) + "]").matcher(out);
        int x = 0, y = 0;
        // Keeps the last match, so the coordinates come from the latest dump that lists the icon.
        // With no match, x and y stay 0 and the click lands at (4,4).
        while (m.find()) { x = Integer.parseInt(m.group(1)); y = Integer.parseInt(m.group(2)); }
        // The +4 offset clicks inside the entry rather than on its corner. For example, an entry
        // listed at (100,60) is clicked at (104,64).
        return out + Play.lines("click " + (x + 4) + " " + (y + 4), "screen");
    }

    @Test
    void theScrollScreenChoosesInverse() {
        String out = choose("minecraft:f_150998_");
        assertTrue(out.contains("Screen OmegaTechniqueSelectionScreen:"), out);
        assertTrue(out.contains("You have acquired: Inverse"), out);
        assertNull(Minecraft.m_91087_().f_91080_);
        // The chosen technique id must be stored in the player's variables, and the selection slot
        // must be reset to 0.
        assertEquals(2202, vars().PlayerCurseTechnique);
        assertEquals(0, vars().PlayerSelectCurseTechnique);
        assertTrue(Host.player.m_21120_(InteractionHand.MAIN_HAND).m_41619_(), "the scroll is used up");
        assertTrue(Host.player.m_8960_().m_135996_(Host.server.m_129889_().m_136041_(new ResourceLocation("omega:inverse_chosen"))).m_8193_());
    }
}
