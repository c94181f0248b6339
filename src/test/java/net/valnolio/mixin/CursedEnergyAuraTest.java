package net.valnolio.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.util.GodKiHelper;
import org.junit.jupiter.api.Test;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;

/** The aura a player shows while charging (holding the cast key with a host technique): the host's particles, or the mod's aura packet to the client. */
class CursedEnergyAuraTest {
    /** Charges for 3 ticks; returns {particles the server sent, particles the client drew}. */
    private static long[] charge() {
        JujutsucraftModVariables.PlayerVariables vars = Arena.vars();
        vars.PlayerCurseTechnique = 1;
        vars.SecondTechnique = false;
        vars.PlayerCursePower = 1000;
        Host.player.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        Host.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        long server = Host.level.particlesSent;
        int client = WorldParticleBuilder.spawned;
        String out = Play.lines("cast 3");
        assertFalse(out.contains("Error"), out);
        long[] shown = {Host.level.particlesSent - server, WorldParticleBuilder.spawned - client};
        Play.lines("tick 10");
        return shown;
    }

    @Test
    void godKiFromTheClanATraitOrASoulReplacesTheHostAura() {
        Play.lines("/omega clan reset @s", "/omega trait remove @s Deity", "/omega soul clear @s", "/gamerule omegaCustomCursedEnergy false");
        // Nothing else may draw while the aura is counted: no effects, and an earlier death's visuals (80 ticks) run out.
        Host.player.m_21219_();
        Play.lines("tick 100");
        assertFalse(GodKiHelper.hasGodKi(Host.player));
        long[] plain = charge();
        assertEquals(30, plain[0]);
        assertEquals(0, plain[1]);

        // A God Ki trait or soul: the host's particles give way to the mod's aura packet on the client.
        for (String[] godKi : new String[][] {{"/omega trait add @s Deity", "/omega trait remove @s Deity"}, {"/omega soul imbue @s michizane", "/omega soul clear @s"}}) {
            Play.lines(godKi[0]);
            assertTrue(GodKiHelper.hasGodKi(Host.player), godKi[0]);
            long[] shown = charge();
            Play.lines(godKi[1]);
            assertEquals(0, shown[0]);
            assertTrue(shown[1] > 0, "the God Ki aura packet reached the client");
        }

        Play.lines("/omega clan set @s Shinka");
        assertTrue(GodKiHelper.hasGodKi(Host.player));
        assertEquals(0, charge()[0]);
        Play.lines("/omega clan reset @s");
    }

    @Test
    void theGameRuleGivesEveryoneTheModsAura() {
        Play.lines("/omega clan reset @s", "/gamerule omegaCustomCursedEnergy true");
        try {
            long[] shown = charge();
            assertEquals(0, shown[0]);
            assertTrue(shown[1] > 0, "the colour aura packet reached the client");
        } finally {
            Play.lines("/gamerule omegaCustomCursedEnergy false");
        }
    }
}
