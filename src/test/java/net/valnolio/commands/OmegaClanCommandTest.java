/*
 * Checks the clan command on a player and a mob. A known clan is set and an unknown one refused.
 * The player's clan must reach both persistent data and the client capability. On a zombie, Shinka
 * also adds the VESSEL physical trait, and reset clears the name.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.StringTag;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.capability.OmegaPlayerDataProvider;
import org.junit.jupiter.api.Test;

class OmegaClanCommandTest {
    @Test
    void setsAKnownClanAndRefusesAnUnknownOne() {
        String out = Play.lines("/omega clan set @s Shinka", "/omega clan set @s NoSuchClan", "state");
        // Read before the reset below, so the client still shows the clan that was set.
        String client = Host.clientPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(c -> c.getClanName()).orElse(null);
        // Reset before asserting, so a failure still leaves the player clanless for other tests.
        Play.lines("/omega clan reset @s");
        assertEquals("Shinka", client, "SyncOmegaNbtPacket reached the client");
        assertTrue(out.contains("Your clan has been updated to: Shinka"), out);
        assertTrue(out.contains("Set clan of Dev to Shinka"), out);
        assertTrue(out.contains("Clan 'NoSuchClan' does not exist."), out);
        assertTrue(out.contains("omega_clanName:\"Shinka\""), out);
    }

    @Test
    void setsAMobsClanWithItsDefaultTraitsAndResetsIt() {
        Zombie mob = Zombie.spawn();
        // The clan's default traits are checked only after a tick has run.
        String out = Play.lines("/omega clan set " + mob.uuid() + " Shinka", "tick");
        assertTrue(out.contains("Set clan of zombie to Shinka"), out);
        assertEquals("Shinka", mob.entity().getPersistentData().m_128461_("omega_clanName"));
        assertTrue(mob.entity().getPersistentData().m_128437_("omega.physical_traits.active", 8).contains(StringTag.m_129297_("VESSEL")));
        out = Play.lines("/omega clan reset " + mob.uuid());
        assertTrue(out.contains("Set clan of zombie to None"), out);
        // After reset the stored name is empty, while the reply calls it None.
        assertEquals("", mob.entity().getPersistentData().m_128461_("omega_clanName"));
        mob.discard();
    }
}
