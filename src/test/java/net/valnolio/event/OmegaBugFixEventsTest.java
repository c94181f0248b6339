/*
 * Checks two repairs the mod makes each tick. A host melee cast that never ends is cleared. Player
 * cooldowns and cursed energy left in broken states are reset. Both tests set up the broken state
 * by hand and then step the world with Play.lines.
 */
package net.valnolio.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OmegaBugFixEventsTest {
    @AfterEach
    void leave() {
        Arena.leave();
    }

    @Test
    void aStuckMeleeCastIsClearedAfterThreeSeconds() {
        LivingEntity mob = Arena.spawn("minecraft:zombie", 8);
        // 6000 ticks keeps the effect far past the wait, so its removal comes from the mod and not
        // from running out.
        mob.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), 6000, 0));
        mob.getPersistentData().m_128347_("skill", 101);
        // The host's own strike ends on its tenth tick; a cast it never ends stays on until the mod's count passes 60.
        mob.getPersistentData().m_128347_("cnt1", -1000);
        // After 60 ticks the count has not yet passed 60, so the cast stays; the two further ticks
        // push it over.
        Play.lines("tick 60");
        assertTrue(mob.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()));
        Play.lines("tick 2");
        assertFalse(mob.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()));
        // Clearing the cast also sets skill back to 0.
        assertEquals(0, mob.getPersistentData().m_128459_("skill"));
    }

    @Test
    void endlessCooldownsAndBadCursedEnergyAreRepaired() {
        Play.lines();
        JujutsucraftModVariables.PlayerVariables vars = Arena.vars();
        double max = vars.PlayerCursePowerMAX;
        // Duration -1 is an endless cooldown, which gets removed; the 100-tick combat cooldown is
        // a normal one and must stay.
        Host.player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), -1, 0));
        Host.player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 100, 0));
        // After one tick, NaN current energy becomes 0 and a maximum of 0 becomes 100.
        vars.PlayerCursePower = Double.NaN;
        vars.PlayerCursePowerMAX = 0;
        Play.lines("tick");
        assertFalse(Host.player.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
        assertTrue(Host.player.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get()));
        assertEquals(0, vars.PlayerCursePower);
        assertEquals(100, vars.PlayerCursePowerMAX);
        // Puts back the original maximum so later tests see the player's real value.
        vars.PlayerCursePowerMAX = max;
    }
}
