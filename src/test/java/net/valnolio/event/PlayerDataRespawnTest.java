/*
 * Checks that the mod's per-player data outlives death and respawn and reaches the new client. It
 * also checks that old key names are renamed once when the player joins a level. fresh calls
 * Arena.reborn before each test. cleanUp clears the clan, the souls and the Overtime vow, so no
 * state carries over.
 */
package net.valnolio.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.capability.OmegaPlayerDataProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerDataRespawnTest {
    @BeforeEach
    void fresh() { Arena.reborn(); }

    @AfterEach
    void cleanUp() { Play.lines("/omega clan reset @s", "/omega soul clear @s", "/omega vow remove @s Overtime", "tick"); }

    private static double formerCursePower() {
        return Arena.vars().PlayerCursePowerFormer;
    }

    @Test
    void clanTraitsVowsAndSoulsSurviveDeathAndReachTheRespawnedClient() {
        // soul give hands over an item that use then applies.
        Play.lines("/omega clan set @s Shinka", "/omega trait add @s Angel", "/omega vow add @s Overtime", "tick", "/omega soul give @s musashi", "use", "tick");
        double former = formerCursePower();
        ServerPlayer before = Host.player;
        // The client's copy of the clan name is removed first, so finding it after respawn proves
        // it was sent again.
        Host.clientPlayer.getPersistentData().m_128473_("omega_clanName");
        String out = Play.lines("die", "respawn", "tick", "state");
        // Respawn makes a new ServerPlayer object, so the data must have been copied to it.
        assertNotSame(before, Host.player);
        assertTrue(out.contains("omega_clanName:\"Shinka\"") && out.contains("omega.traits.active:[\"ANGEL\"]") && out.contains("omega.physical_traits.active:[\"VESSEL\"]"), out);
        assertTrue(out.contains("omega.vows.active:[\"OVERTIME\"]") && out.contains("omega.souls.active:[\"musashi\"]"), out);
        assertEquals("Shinka", Host.clientPlayer.getPersistentData().m_128461_("omega_clanName"), "synced on respawn");
        assertTrue(Host.clientPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(c -> c.hasBindingVow("OVERTIME")).orElse(false));
        // Dying as a Vessel lowers former cursed energy by 200, floored at 0; for example 150
        // becomes 0 and 500 becomes 300.
        assertEquals(Math.max(0, former - 200), formerCursePower(), 1e-9, "the Vessel penalty for dying");
    }

    @Test
    void legacyKeysAreMigratedWhenThePlayerJoinsALevel() {
        CompoundTag data = Host.player.getPersistentData();
        // Old key names, which on join are expected under omega_clanName and omega_zenkaiStacks.
        data.m_128359_("OmegaClan", "Shinka");
        data.m_128405_("OmegaZenkaiStacks", 3);
        // Removing the player and adding it back counts as joining the level.
        Host.level.removeEntity(Host.player);
        Host.level.m_7967_(Host.player);
        assertTrue(Play.lines("state").contains("omega_clanName:\"Shinka\",omega_zenkaiStacks:3"));
        assertEquals("Shinka", Host.player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(c -> c.getClanName()).orElse(""));
        // Clears the clan, then joins again to show that the old OmegaClan key is not applied a
        // second time.
        Play.lines("/omega clan reset @s");
        Host.level.removeEntity(Host.player);
        Host.level.m_7967_(Host.player);
        assertEquals("", Host.player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(c -> c.getClanName()).orElse(""), "migrated once, not on every join");
    }
}
