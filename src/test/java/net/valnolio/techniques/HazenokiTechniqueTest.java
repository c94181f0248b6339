/*
 * Selects Hazenoki (2250) with choose and drives it through the keys: three change presses reach
 * Arm Bomb, and sneak with change reaches the domain. The tests check the arm debuff's amplifier
 * as arms are lost, the cursed energy each cast costs, a lost limb growing back under healing and
 * the attack bonus leaving, and the domain's repeated blasts. Mob griefing is turned off before
 * casting, and every test ends with cleanUp.
 */
package net.valnolio.techniques;

import static net.valnolio.Arena.choose;
import static net.valnolio.Arena.cleanUp;
import static net.valnolio.Arena.spawned;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.host.Host;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.Test;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;

/** Hazenoki (2250) from the keys: the arm bombs, the limbs growing back, and the domain Destroyer of Worlds. */
class HazenokiTechniqueTest {

    @Test
    void armBombsBlowUpTheZombieUntilNoArmIsLeft() {
        JujutsucraftModVariables.PlayerVariables vars = choose(2250, 500);
        // Counter taken before the cast, so any rise afterwards comes from this explosion.
        int particlesShown = WorldParticleBuilder.spawned;
        String out = Play.lines("/gamerule mobGriefing false", "change", "change", "change", "spawn minecraft:zombie", "cast 30", "tick 20");
        LivingEntity zombie = spawned(out);
        assertTrue(out.contains("[hud] Arm Bomb (cost 150.0)"), out);
        // The client got the gib's explosion packet and drew its blood.
        assertTrue(WorldParticleBuilder.spawned > particlesShown);
        // A full charge throws an arm that explodes for 1.5 x 13, paid with 150 cursed energy and one arm.
        assertEquals(0.5f, zombie.m_21223_(), 0.001f);
        // One bomb at 150 takes the 500 given by choose down to 350.
        assertEquals(350, vars.PlayerCursePower, 0.001);
        // Amplifier 0 after the first arm is gone.
        assertEquals(0, Host.player.m_21124_(EffectRegistry.ARM_DEBUFF.get()).m_19564_());

        // The second bomb costs another 150 (350 to 200) and raises the amplifier to 1; the third
        // cast is refused and charges nothing, so 200 stays.
        out = Play.lines("cast 30", "tick 20", "cast 30");
        assertEquals(1, Host.player.m_21124_(EffectRegistry.ARM_DEBUFF.get()).m_19564_());
        assertTrue(out.contains("You have no arms left to use!"), out);
        assertEquals(200, vars.PlayerCursePower, 0.001);
        cleanUp(zombie);
    }

    @Test
    void lostLimbsGrowBackAfter25TicksOfHealingAndTheirStrengthGoes() {
        choose(2250, 500);
        // Base attack damage, before any arm is lost.
        double strength = Host.player.m_21133_(Attributes.f_22281_);
        String out = Play.lines("/gamerule mobGriefing false", "change", "change", "change", "cast 30", "tick 40");
        // Below 95% health nothing heals, and the missing arm gives +2 attack damage.
        assertTrue(Host.player.m_21023_(EffectRegistry.ARM_DEBUFF.get()), out);
        // With one arm missing, attack damage is 2 above the base.
        assertEquals(strength + 2, Host.player.m_21133_(Attributes.f_22281_), 0.001);

        // Three seconds of regeneration: 24 ticks are not yet enough, and the 25th tick regrows
        // the arm.
        out = Play.lines("/effect give @s minecraft:f_19605_ 3", "tick 24");
        assertTrue(Host.player.m_21023_(EffectRegistry.ARM_DEBUFF.get()), out);
        out = Play.lines("tick 1");
        assertFalse(Host.player.m_21023_(EffectRegistry.ARM_DEBUFF.get()), out);
        assertTrue(out.contains("Your flesh knits itself back together."), out);
        // The regrowth also removes the arm status key from persistent data.
        assertFalse(Host.player.getPersistentData().m_128441_("omega_arm_status"));
        Play.lines("tick 20");
        // Twenty ticks later the +2 bonus has gone and attack damage is back at the base.
        assertEquals(strength, Host.player.m_21133_(Attributes.f_22281_), 0.001);
        cleanUp(null);
    }

    @Test
    void destroyerOfWorldsBlastsTheZombieOnceASecondUntilTheDomainEnds() {
        JujutsucraftModVariables.PlayerVariables vars = choose(2250, 1500);
        // The mastery advancement is granted first; sneaking while pressing change selects the
        // domain.
        String out = Play.lines("grant jujutsucraft:mastery_domain_expansion", "sneak on", "change", "sneak off",
                "spawn minecraft:zombie", "cast 1", "tick 40");
        LivingEntity zombie = spawned(out);
        assertTrue(out.contains("[hud] Domain: Destroyer of Worlds (cost 1250.0)"), out);
        assertTrue(out.contains("Domain Expansion: Destroyer of Worlds"), out);
        // The domain costs 1250, taking the 1500 given by choose down to 250.
        assertEquals(250, vars.PlayerCursePower, 0.001);
        assertTrue(Host.player.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()));
        assertTrue(Host.player.getPersistentData().m_128471_("HazenokiDomainActive"));
        // The block under the player must be the domain's floor block.
        assertEquals("jujutsucraft:coffinofthe_ironmountain_2", String.valueOf(ForgeRegistries.BLOCKS.getKey(Host.level.m_8055_(Host.player.m_20183_().m_7495_()).m_60734_())), "the domain's own floor");
        // Two seconds inside the domain: two blasts of 7.
        assertEquals(6, zombie.m_21223_(), 0.001f);

        // Once the domain is gone, the next tick clears its flag.
        cleanUp(zombie);
        // cleanUp ends the domain; the flag is cleared only on the following tick.
        Play.lines("tick 1");
        assertFalse(Host.player.getPersistentData().m_128471_("HazenokiDomainActive"));
    }
}
