/*
 * Presses the mod's key bindings through Play.lines and checks that each one reaches its server
 * reply or opens its radial screen. It also checks that holding the veil key draws a charge bar in
 * the actionbar. Screens are closed before and after, so each run starts and ends with no screen
 * open.
 */
package net.valnolio.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.valnolio.Play;
import org.junit.jupiter.api.Test;

class ClientKeysTest {
    @Test
    void eachKeyReachesItsPacketOrScreen() {
        Minecraft.m_91087_().m_91152_(null);
        try {
            // A single script covers every key; the modifier is held only around the second
            // hotkey, and a technique is given just before the All For One menu opens and is
            // cleared after it.
            String out = Play.lines("key key.omega.maximum_technique", "key key.omega.fast_skill_1", "hold key.omega.assign_fast_skill_modifier on",
                    "key key.omega.fast_skill_2", "hold key.omega.assign_fast_skill_modifier off", "key key.omega.open_vow_menu", "screen",
                    "/omega afo give @s 2270", "key key.omega.open_afo_menu", "screen", "/omega afo clear @s");
            assertTrue(out.contains("You have not unlocked Maximum Technique."), out);
            assertTrue(out.contains("No technique assigned to hotkey 1"), out);
            // With the modifier held the press assigns instead; its reply depends on the technique equipped now.
            assertTrue(out.contains("[chat] Cannot assign this technique") || out.contains("[chat] You do not possess this technique.") || out.contains(" to hotkey 2\n"), out);
            assertTrue(out.contains("Screen BindingVowRadialScreen:\n  (205,132) No Active Vows"), out);
            assertTrue(out.contains("Screen AllForOneRadialScreen:") && out.contains("1: Empty"), out);
        } finally {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Test
    void holdingTheVeilKeyShowsAShrinkingChargeBarUntilLetGo() {
        Minecraft.m_91087_().m_91152_(null);
        // The output must show a bar of 20 squares on each side, then one of 10. Its last line
        // must be the interruption notice, printed once the key is let go.
        String out = Play.lines("key key.omega.veil 31", "tick");
        assertTrue(out.contains("[actionbar] " + "■".repeat(20) + "Long press" + "■".repeat(20) + "\n"), out);
        assertTrue(out.contains("[actionbar] " + "■".repeat(10) + "Long press" + "■".repeat(10) + "\n"), out);
        assertTrue(out.endsWith("[actionbar] Casting interrupted.\n"), out);
    }
}
