/*
 * Checks the Maximum Technique key. With the advancement granted and enough cursed energy, it
 * takes the cost and primes the effect. The next melee hit then deals more and starts the
 * cooldown. A player without the advancement is refused. A finally block restores the energy,
 * removes both effects and strips the advancement progress by reflection, so the player is left as
 * before even when a check fails.
 */
package net.valnolio.event.innate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.Test;

class MaximumTechniqueTest {
    @Test
    void keyGPrimesTheNextHitWhichItMultiplies() throws ReflectiveOperationException {
        Play.lines("grant omega:innates/maximum_technique_unlocked");
        JujutsucraftModVariables.PlayerVariables vars = Arena.vars();
        double power = vars.PlayerCursePower;
        // 300 covers the cost of 250 and leaves 50 to check.
        vars.PlayerCursePower = 300;
        try {
            primeAndHit(vars);
        } finally {
            vars.PlayerCursePower = power;
            Host.player.m_21195_(EffectRegistry.MAXIMUM_TECHNIQUE.get());
            Host.player.m_21195_(EffectRegistry.MAXIMUM_TECHNIQUE_COOLDOWN.get());
            // PlayerAdvancements keeps progress in a private field, which is read by reflection to
            // drop the granted advancement.
            Field progress = PlayerAdvancements.class.getDeclaredField("progress");
            progress.setAccessible(true);
            ((Map<?, ?>) progress.get(Host.player.m_8960_())).remove(Host.server.m_129889_().m_136041_(new ResourceLocation("omega:innates/maximum_technique_unlocked")));
        }
    }

    private static void primeAndHit(JujutsucraftModVariables.PlayerVariables vars) {
        // Clears any earlier cooldown so the key is not refused because of it.
        Host.player.m_21195_(EffectRegistry.MAXIMUM_TECHNIQUE_COOLDOWN.get());
        assertTrue(Play.lines("key key.omega.maximum_technique").contains("Maximum Technique primed"));
        assertEquals(50, vars.PlayerCursePower, "the configured cost of 250");

        LivingEntity zombie = Arena.spawned(Play.lines("spawn minecraft:zombie 2"));
        String out = Play.lines("attack " + zombie.m_19879_(), "tick");
        // The zombie is removed right after the hit; its health is still read below.
        zombie.m_146870_();
        // From 20 health the hit takes 2.5 times the player's attack damage; for example, attack 2
        // leaves 15.
        assertEquals(20 - 2.5 * Host.player.m_21133_(Attributes.f_22281_), zombie.m_21223_(), 1e-4);
        assertTrue(out.contains("Maximum Technique: Melee Attack"), out);
        assertFalse(Host.player.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE.get()));
        assertTrue(Host.player.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE_COOLDOWN.get()));
    }

    @Test
    void withoutTheAdvancementItIsRefused() {
        // as2 presses the key as a player who was never granted the advancement.
        assertTrue(Play.lines("as2 key key.omega.maximum_technique").contains("You have not unlocked Maximum Technique."));
    }
}
