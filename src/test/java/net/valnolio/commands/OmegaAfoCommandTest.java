/*
 * Runs the All For One commands on the host player and a fresh zombie. It gives technique 2270
 * twice so the duplicate is refused, lists the zombie's store, sets protection and dumps
 * persistent data, then removes and clears it all. The client capability is read between the two
 * command batches to confirm that the sync reached the client.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.capability.OmegaPlayerDataProvider;
import org.junit.jupiter.api.Test;

class OmegaAfoCommandTest {
    @Test
    void givesListsAndRemovesStoredTechniquesOnPlayerAndMob() {
        Zombie mob = Zombie.spawn();
        String out = Play.lines("/omega afo give @s 2270", "/omega afo give @s 2270", "/omega afo give " + mob.uuid() + " 2270",
                "/omega afo list " + mob.uuid(), "/omega afo protect @s true", "data");
        // Read before the removal below, while the client should still hold [2270]; orElse(null)
        // makes a missing capability fail the equality check.
        String client = Host.clientPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(c -> c.getAllForOneTechniques().toString()).orElse(null);
        // Undone before the assertions, so a failure does not leave the player with the technique
        // or with protection on.
        Play.lines("/omega afo remove @s 2270", "/omega afo protect @s false", "/omega afo clear " + mob.uuid());
        assertTrue(out.contains(" (2270) to Dev") && out.contains("[chat] You received a new technique: "), out);
        assertTrue(out.contains("Dev already has technique ID 2270"), out);
        assertTrue(out.contains("Stored Techniques for zombie:\n- [2270] "), out);
        assertTrue(out.contains("Technique theft protection for Dev set to: ENABLED"), out);
        assertTrue(out.contains("omega_afo_techniques:[2270]") && out.contains("omega_technique_protected:1b"), out);
        assertEquals("[2270]", client, "SyncAfoTechniquesPacket reached the client");
        // After the clear, the zombie's stolen list must be empty.
        assertEquals(0, mob.entity().getPersistentData().m_128437_("omega_afo_stolen_list", 3).size());
        mob.discard();
    }
}
