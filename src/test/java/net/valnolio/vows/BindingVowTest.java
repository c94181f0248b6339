/*
 * Checks the Overtime binding vow through Play's text commands: its radial menu lists it and a
 * click renounces it, and its damage factor depends on the day time. Arena.reborn gives each test
 * a fresh host, and cleanUp removes the vow and restores the daylight cycle so the time set here
 * doesn't carry over.
 */
package net.valnolio.vows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.Arena;
import net.valnolio.Play;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BindingVowTest {
    @BeforeEach
    void fresh() { Arena.reborn(); }

    @AfterEach
    void cleanUp() { Play.lines("/omega vow remove @s Overtime", "/gamerule doDaylightCycle true", "time 0", "tick"); }

    @Test
    void theVowMenuShowsTheVowAndAClickOnItRenouncesIt() {
        String out = Play.lines("/omega vow add @s Overtime", "tick", "key key.omega.open_vow_menu", "screen");
        assertTrue(out.contains("Screen BindingVowRadialScreen:") && out.contains(") Overtime"), out);
        out = Play.lines("click 240 55", "tick", "state", "key key.omega.open_vow_menu", "screen");
        assertTrue(out.contains("[chat] You have broken your Binding Vow: Overtime"), out);
        assertTrue(out.contains("omega.vows.active:[]") && out.contains(") No Active Vows"), out);
        Minecraft.m_91087_().m_91152_(null);
    }

    /** Damage of the host's basic strike (4) on a fresh zombie, cast at the given day time. */
    private static float strikeAt(long dayTime) {
        LivingEntity mob = Arena.spawned(Play.lines("time " + dayTime, "spawn minecraft:zombie 1"));
        Play.lines("cast 12");
        mob.m_146870_();
        // Damage is read as 20 minus the health left, so the zombie is taken to start at 20
        // health.
        return 20 - mob.m_21223_();
    }

    @Test
    void overtimeRaisesDamageFrom13000To23000AndLowersItOtherwise() {
        JujutsucraftModVariables.PlayerVariables v = Arena.vars(); // the host's basic strike, free
        v.PlayerCurseTechnique = v.PlayerCurseTechnique2 = v.PlayerSelectCurseTechnique = v.PlayerSelectCurseTechniqueCost = 0;
        v.SecondTechnique = false;
        Play.lines("/omega vow add @s Overtime", "/gamerule doDaylightCycle false", "tick");
        // With a base strike of 4, these imply a factor of 1.2 from 13000 to 23000 (4.8) and 0.8
        // outside (3.2); 42000 wraps to day time 18000, so only the time of day counts.
        assertEquals(3.2f, strikeAt(12999), 1e-4);
        assertEquals(4.8f, strikeAt(13000), 1e-4);
        assertEquals(4.8f, strikeAt(23000), 1e-4);
        assertEquals(3.2f, strikeAt(23001), 1e-4);
        assertEquals(4.8f, strikeAt(24000 + 18000), 1e-4);
    }
}
