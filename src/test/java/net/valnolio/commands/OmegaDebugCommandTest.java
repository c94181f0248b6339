/*
 * Runs every debug subcommand once in a single script against the host player and a zombie. The
 * script clears the inverse flag, prints the Zenkai summary and inspects the zombie. It then
 * forces respawns of the player and of the zombie, which is refused as a non-player.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import org.junit.jupiter.api.Test;

class OmegaDebugCommandTest {
    @Test
    void resetsChecksInspectsAndRespawns() {
        Zombie mob = Zombie.spawn();
        // The flag is set first so that the reset has something to remove.
        Host.player.getPersistentData().m_128379_("omega:inverse_toggled", true);
        // Saved so that the player can be put back after the forced respawn moves them.
        Vec3 at = Host.player.m_20182_();
        String out = Play.lines("/omega debug reset_inverse", "/omega debug check_zenkai @s", "/omega debug inspect " + mob.uuid(),
                "/omega debug respawn Dev", "/omega debug respawn " + mob.uuid());
        Vec3 spawn = Host.player.m_20182_();
        // Moved back right after reading the spawn point and before any assertion, so a failure
        // does not leave later tests at spawn.
        Host.player.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Compared as strings; the expected spawn here is 0.5, 0, 0.5.
        assertEquals(new Vec3(0.5, 0, 0.5).toString(), spawn.toString(), "respawned at the overworld spawn");
        assertTrue(out.contains("Reset Inverse data for Dev"), out);
        assertFalse(Host.player.getPersistentData().m_128441_("omega:inverse_toggled"));
        assertTrue(out.contains("Player: Dev | Clan: ") && out.contains(" | Zenkai Stacks: "), out);
        assertTrue(out.contains("=== Omega Debug: zombie ===") && out.contains(" - Can RCT: false"), out);
        assertTrue(out.contains("Forced respawn and state reset for Dev"), out);
        assertTrue(out.contains("[chat] Your soul has been forcefully realigned by an administrator."), out);
        assertTrue(out.contains("Only players may be affected by this command"), out);
        mob.discard();
    }
}
