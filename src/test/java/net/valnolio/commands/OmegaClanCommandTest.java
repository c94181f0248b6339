package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.valnolio.Play;
import org.junit.jupiter.api.Test;

class OmegaClanCommandTest {
    @Test
    void setsAKnownClanAndRefusesAnUnknownOne() {
        String out = Play.lines("/omega clan set @s Shinka", "/omega clan set @s NoSuchClan", "state");
        assertTrue(out.contains("Your clan has been updated to: Shinka"), out);
        assertTrue(out.contains("Set clan of Dev to Shinka"), out);
        assertTrue(out.contains("Clan 'NoSuchClan' does not exist."), out);
        assertTrue(out.contains("omega_clanName:\"Shinka\""), out);
    }
}
