/*
 * Drives the /omega vow add and remove commands through Play.lines against the player (@s) and a
 * spawned zombie named by its UUID. It then checks the chat output, the zombie's persistent
 * "omega.vows.active" list and the client-side capability. IDs are typed in mixed case, which
 * shows that matching ignores case while the stored entry is upper case. An unknown ID yields an
 * error line instead of binding anything.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.StringTag;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.capability.OmegaPlayerDataProvider;
import org.junit.jupiter.api.Test;

class OmegaVowCommandTest {
    /**
     * Reads the client player's capability, so true means the server's vow list was sent across; a
     * missing capability counts as false.
     */
    private static boolean clientHasOvertime() {
        return Host.clientPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(c -> c.hasBindingVow("OVERTIME")).orElse(false);
    }

    @Test
    void bindsAndLiftsVowsOnPlayerAndMob() {
        Zombie mob = Zombie.spawn();
        // The closing tick lets the sync reach the client before clientHasOvertime is asked.
        String out = Play.lines("/omega vow add @s overtime", "/omega vow add " + mob.uuid() + " Overtime", "/omega vow add @s nosuch", "tick");
        assertTrue(out.contains("Bound vow overtime to Dev") && out.contains("[chat] You entered into a Binding Vow: §eovertime"), out);
        assertTrue(out.contains("Bound vow Overtime to zombie") && out.contains("Unknown Binding Vow ID: nosuch"), out);
        // 8 is the NBT type of string entries, so the list is read as strings and compared with
        // the upper-cased ID.
        assertTrue(mob.entity().getPersistentData().m_128437_("omega.vows.active", 8).contains(StringTag.m_129297_("OVERTIME")));
        assertTrue(clientHasOvertime(), "SyncBindingVowsPacket reached the client");
        out = Play.lines("/omega vow remove @s Overtime", "/omega vow remove " + mob.uuid() + " overtime", "tick");
        assertTrue(out.contains("Lifted vow Overtime from Dev") && out.contains("Lifted vow overtime from zombie"), out);
        assertFalse(clientHasOvertime());
        mob.discard();
    }
}
