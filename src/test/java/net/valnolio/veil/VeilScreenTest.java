/*
 * Checks that the veil's settings screen changes the veil entity, driving the game through Play's
 * text commands. Each test raises the player's veil, opens its screen by interacting with the
 * entity id, and clicks labels found in the screen dump. Each test calls Veils.clear in finally,
 * so a failed assertion still removes veils, closes screens and resets the radius.
 */
package net.valnolio.veil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.entity.OmegaVeilManagerEntity;
import org.junit.jupiter.api.Test;

class VeilScreenTest {
    /** Clicks where the open screen draws the label. */
    private static String click(String label) {
        // Expects the screen dump to list labels as "(x,y) label" lines; the first match's
        // coordinates are clicked, and the click's output is returned.
        Matcher m = Pattern.compile("\\((\\d+),(\\d+)\\) " + Pattern.quote(label) + "\\n").matcher(Play.lines("screen"));
        assertTrue(m.find(), "no " + label + " on the screen");
        return Play.lines("click " + m.group(1) + " " + m.group(2));
    }

    @Test
    void updateChangesTheSettingsTheNextCheckObeys() {
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            Zombie sorcerer = new Zombie(Zombie.TYPE, Host.level);
            sorcerer.getPersistentData().m_128379_("JujutsuSorcerer", true);
            assertTrue(veil.canPass(sorcerer));
            Play.lines("interact " + veil.m_19879_());
            click("Block Sorcerers");
            // Two presses of > step the blocked technique to the value 2 asserted below, and the
            // second press's output must show a Block: line other than None.
            click(">");
            String shown = click(">");
            click("Update");
            Play.lines("tick");
            assertTrue(shown.contains("Block: ") && !shown.contains("Block: None"), shown);
            assertTrue(veil.isBlockSorcerers());
            assertEquals(2, veil.getBlockedTechnique());
            assertFalse(veil.canPass(sorcerer));
        } finally {
            Veils.clear();
        }
    }

    @Test
    void dispellDissolvesTheVeil() {
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            Play.lines("interact " + veil.m_19879_());
            String out = click("Dispell");
            Play.lines("wait");
            assertTrue(out.contains("Veil Dispelling..."), out);
            assertTrue(veil.m_213877_());
        } finally {
            Veils.clear();
        }
    }
}
