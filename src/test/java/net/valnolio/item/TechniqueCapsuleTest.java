/*
 * Checks the creative tabs of capsules and soul shards, and what happens when a capsule is used. A
 * clan capsule joins the clan and is used up. A Vessel capsule raises former cursed energy by the
 * same amount as the command. A capsule for a clan that is no longer loaded is refused and kept.
 * Tests find an item's position in a tab listing with place, take it and use it; cleanUp clears
 * the datapacks property, resets the clan and reloads.
 */
package net.valnolio.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TechniqueCapsuleTest {
    @BeforeEach
    void fresh() { Arena.reborn(); }

    @AfterEach
    void cleanUp() {
        System.clearProperty("datapacks");
        Play.lines("/omega clan reset @s", "/reload", "tick");
    }

    /** The 1-based place of the item whose tag shows the given text in the listed tab. */
    private static int place(String listing, String text) {
        // The greedy regex keeps the number of the last line of the form "  N. ..." that contains
        // text; for example "  3. omega:technique_capsule {...\"Shinka\"}" gives 3. If no line
        // matches, the listing is returned unchanged and parseInt throws.
        return Integer.parseInt(listing.replaceAll("(?s).*\\n  (\\d+)\\. [^\\n]*" + text + ".*", "$1"));
    }

    @Test
    void theCreativeTabsHoldCapsulesAndShardsAndAClanCapsuleJoinsTheClan() {
        String out = Play.lines("tab omega:omega_clans", "tab omega:omega_soul_shards", "tab omega:omega_technique_capsules");
        assertTrue(out.contains("omega:technique_capsule {CapsuleType:\"Clan\",ContentId:\"Shinka\"}"), out);
        assertTrue(out.contains("omega:soul_shard {SoulID:\"michizane\"}") && out.contains("omega:soul_shard {SoulID:\"musashi\"}"), out);
        assertTrue(out.contains("{CapsuleType:\"Technique\",ContentId:\"2219\"}"), out);
        // tab with a position puts that item in the hand, so use applies it.
        out = Play.lines("tab omega:omega_clans " + place(out, "\"Shinka\""), "use", "tick", "state");
        assertTrue(out.contains("[actionbar] You have joined the Shinka") && out.contains("omega_clanName:\"Shinka\""), out);
        assertTrue(Host.player.m_21205_().m_41619_(), "the capsule is used up");
    }

    @Test
    void aVesselCapsuleRaisesTheCursedEnergyAsTheCommandDoes() {
        // Starts without Vessel so that adding it shows a change.
        Play.lines("/omega physical_trait remove @s Vessel", "tick");
        double former = Arena.vars().PlayerCursePowerFormer;
        Play.lines("/omega physical_trait add @s Vessel", "tick");
        // The amount the command adds, expected to be 200.
        double byCommand = Arena.vars().PlayerCursePowerFormer - former;
        Play.lines("/omega physical_trait remove @s Vessel", "tick");
        former = Arena.vars().PlayerCursePowerFormer;
        String out = Play.lines("tab omega:omega_physical_traits");
        out = Play.lines("tab omega:omega_physical_traits " + place(out, "\"Vessel\""), "use", "tick");
        assertTrue(out.contains("You have acquired the physical trait: Vessel"), out);
        assertEquals(200, byCommand);
        // The capsule must add the same 200, not twice that.
        assertEquals(byCommand, Arena.vars().PlayerCursePowerFormer - former, "onAdd runs once");
        Play.lines("/omega physical_trait remove @s Vessel", "tick");
    }

    @Test
    void aCapsuleOfAClanNoLongerLoadedIsRefusedAndKept(@TempDir Path packs) throws IOException {
        // Pack p holds the single clan Gone.
        Path file = packs.resolve("p/data/omega/omega_clans/gone.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"id\": \"Gone\", \"display_name\": \"Gone\"}");
        System.setProperty("datapacks", packs.toString());
        String out = Play.lines("/reload", "tab omega:omega_clans");
        // Takes the Gone capsule into hand while the clan is still loaded.
        Play.lines("tab omega:omega_clans " + place(out, "\"Gone\""));
        // Clearing the property and reloading drops the clan before the capsule is used.
        System.clearProperty("datapacks");
        out = Play.lines("/reload", "use", "tick", "state");
        assertTrue(out.contains("[actionbar] Unknown Clan ID: Gone") && out.contains("omega_clanName:\"\""), out);
        assertEquals("Gone", Host.player.m_21205_().m_41783_().m_128461_("ContentId"), "the capsule is kept");
    }
}
