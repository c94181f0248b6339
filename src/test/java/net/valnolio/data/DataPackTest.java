/*
 * Writes JSON data-pack files into a temporary folder, points the host at it through the
 * "datapacks" system property and runs /reload. It then checks that clans and clan specializations
 * from the pack load and that their attribute bonuses are applied and taken away. Files are only
 * picked up on /reload, so each test writes first and reloads after. unload clears the property
 * and reloads again, so no pack content reaches the next test.
 */
package net.valnolio.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataPackTest {
    /**
     * JUnit makes a new empty folder for each test, so one test's files are never seen by another.
     */
    @TempDir
    Path packs;

    /** Writes data/omega/<folder>/<name>.json of the pack "test" and points the host at the packs folder. */
    private void write(String folder, String name, String json) throws IOException {
        // For example, folder omega_clans and name kamo give
        // test/data/omega/omega_clans/kamo.json.
        Path file = packs.resolve("test/data/omega/" + folder + "/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        // Setting the property has no effect until the next /reload.
        System.setProperty("datapacks", packs.toString());
    }

    @AfterEach
    void unload() {
        System.clearProperty("datapacks");
        // Resets the player's clan and reloads with the property cleared, so the pack's clans are
        // gone for later tests.
        Play.lines("/omega clan reset @s", "/reload");
    }

    @Test
    void aDataPackClanAndItsSpecializationGiveTheirAttributeBonuses() throws IOException {
        write("omega_clans", "kamo", "{\"id\": \"Kamo\", \"display_name\": \"Kamo\", \"specializations\": [\"Blood\"], \"bonus_health\": 10, \"bonus_armor\": 2}");
        write("omega_clan_specializations", "blood", "{\"id\": \"Blood\", \"bonus_attack_damage\": 4}");
        // The files exist but nothing has been reloaded yet, so the clan is still unknown.
        assertTrue(Play.lines("/omega clan set @s Kamo").contains("Clan 'Kamo' does not exist."), "not loaded before /reload");
        // Dying, respawning and resetting leave the player with no clan, so the values read next
        // are the baseline.
        Play.lines("die", "respawn", "/omega clan reset @s", "tick 20");
        double health = Host.player.m_21233_(), armor = Host.player.m_21133_(Attributes.f_22284_), attack = Host.player.m_21133_(Attributes.f_22281_);
        String out = Play.lines("/reload", "/omega clan set @s Kamo", "tick 20", "/omega clan specialize @s Blood", "tick 20");
        assertTrue(out.contains("Reloading!") && out.contains("Your clan has been updated to: Kamo") && out.contains("Set specialization for Dev to Blood"), out);
        // The bonuses add to the baseline: bonus_health 10 and bonus_armor 2 come from the clan,
        // bonus_attack_damage 4 from the Blood specialization.
        assertEquals(health + 10, Host.player.m_21233_(), 1e-9);
        assertEquals(armor + 2, Host.player.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(attack + 4, Host.player.m_21133_(Attributes.f_22281_), 1e-9);
        // Fills health up to the raised value, so the next check shows health is cut back when the
        // bonus goes.
        Host.player.m_21153_(Host.player.m_21233_());
        Play.lines("/omega clan reset @s", "tick 20");
        assertEquals(health, Host.player.m_21233_(), 1e-9, "onRemove takes the clan bonus away");
        assertEquals(health, Host.player.m_21223_(), 1e-9, "and health with it");
    }

    @Test
    void badEntriesAreSkippedAndTheRestLoads() throws IOException {
        write("omega_clans", "good", "{\"id\": \"Good\", \"display_name\": \"Good\"}");
        // Each of the next three files is bad in its own way: no id, a string where a number is
        // expected, and cut-off JSON.
        write("omega_clans", "no_id", "{\"display_name\": \"Nameless\"}");
        write("omega_clans", "wrong_type", "{\"id\": \"Wrong\", \"bonus_health\": \"lots\"}");
        write("omega_clans", "broken", "{\"id\": \"Broken\", ");
        // A soul file in omega_souls shows up as a shard in the omega_soul_shards tab.
        write("omega_souls", "spirit", "{\"id\": \"spirit\", \"name\": \"Spirit\"}");
        // tab lists a creative tab's items with their tags, which is where loaded content can be
        // seen.
        String out = Play.lines("/reload", "tab omega:omega_clans", "tab omega:omega_soul_shards", "/omega clan set @s Wrong");
        assertTrue(out.contains("ContentId:\"Good\"") && out.contains("SoulID:\"spirit\""), out);
        // None of the bad entries appear, and no error line is printed.
        assertFalse(out.contains("Nameless") || out.contains("ContentId:\"Wrong\"") || out.contains("Broken") || out.contains("Error"), out);
        assertTrue(out.contains("Clan 'Wrong' does not exist."), out);
    }
}
