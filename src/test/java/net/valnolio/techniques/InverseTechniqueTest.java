package net.valnolio.techniques;

import static net.valnolio.Arena.choose;
import static net.valnolio.Arena.cleanUp;
import static net.valnolio.Arena.spawned;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Inverse (2202) from the keys: the toggle, the damage it stores, Backlash, and the overload. */
class InverseTechniqueTest {

    private static IOmegaPlayerData data() {
        return Host.player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).orElse(null);
    }

    /** Inverse off, nothing stored, no strain, no recovery pending (the debug reset clears only the client copies). */
    @BeforeEach
    @AfterEach
    void resetInverse() {
        Play.lines("state");
        data().setInverseToggled(false);
        data().setInverseStoredDamage(0);
        data().setInverseStrain(0);
        Host.player.getPersistentData().m_128473_("omega:inverse_broken_until");
    }

    @Test
    void backlashReleasesTheStoredDamageOnTheZombie() {
        JujutsucraftModVariables.PlayerVariables vars = choose(2202, 500);
        String out = Play.lines("change", "change", "change", "cast 1", "/damage @s 40", "spawn minecraft:zombie", "change", "cast 25", "tick 2");
        LivingEntity zombie = spawned(out);
        assertTrue(out.contains("Inverse is now ON"), out);
        assertTrue(out.contains("Inversed: 36.0 absorbed."), out);
        assertTrue(out.contains("[hud] Backlash (cost 25.0)"), out);
        // A full charge releases all 36 stored points around the player.
        assertEquals(0, zombie.m_21223_(), 0.001f);
        assertEquals(0, data().getInverseStoredDamage(), 0.001f);
        assertEquals(500 - 18 - 25, vars.PlayerCursePower, 0.001);
        cleanUp(zombie);
    }

    @Test
    void aHeavyHitIsDividedAndPaidForAndALightOneAmplified() {
        JujutsucraftModVariables.PlayerVariables vars = choose(2202, 500);
        String out = Play.lines("change", "change", "change", "cast 1", "/damage @s 4");
        // 4 is under the threshold of 15: times 2.5.
        assertTrue(out.contains("Inverse amplified the blow"), out);
        assertEquals(10, Host.player.m_21223_(), 0.001f);

        out = Play.lines("tick 11", "/damage @s 40");
        // 40 is over it: a tenth lands, the other 36 cost 0.5 cursed energy each and are stored as strain.
        assertTrue(out.contains("Inversed: 36.0 absorbed."), out);
        assertEquals(6, Host.player.m_21223_(), 0.001f);
        assertEquals(500 - 18, vars.PlayerCursePower, 0.001);
        assertEquals(36, data().getInverseStoredDamage(), 0.001f);
        assertEquals(36, data().getInverseStrain(), 0.001f);
        // Strain decays by 15 a second.
        Play.lines("tick 20");
        assertEquals(21, data().getInverseStrain(), 0.001f);
        cleanUp(null);
    }

    @Test
    void anOverloadBreaksInverseAndItCannotBeToggledWhileItRecovers() {
        choose(2202, 500);
        String out = Play.lines("change", "change", "change", "cast 1", "/damage @s 300");
        // Only 250 strain fits: 50 lands, the technique breaks and a quarter of the stored 250 hits back.
        assertTrue(out.contains("Inverse Overloaded"), out);
        assertFalse(data().isInverseToggled());
        assertEquals(0, Host.player.m_21223_(), 0.001f);
        long brokenUntil = Host.player.getPersistentData().m_128454_("omega:inverse_broken_until");
        assertEquals(Host.level.m_46467_() + 600, brokenUntil);

        out = Play.lines("/omega debug respawn", "cast 1");
        assertTrue(out.contains("Inverse is recovering from overload!"), out);
        assertFalse(data().isInverseToggled());
        cleanUp(null);
    }
}
