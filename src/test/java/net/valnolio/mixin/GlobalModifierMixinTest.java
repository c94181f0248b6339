/*
 * Registers one global modifier through ValnolioOmegaAPI and checks that its black flash chance
 * bonus and its simple domain radius multiplier reach the host's procedures. Each test adds MOD to
 * the shared global modifier list and removes it in a finally block, so a failed assertion cannot
 * leave it active for later tests; the black flash test also deletes the BlackFlash flag the
 * attack set.
 */
package net.valnolio.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.IOmegaPlayerData;
import org.junit.jupiter.api.Test;

/** The two @ModifyVariable mixins whose ordinal counts the parameters x, y, z first: they must change num1 and the radius. */
class GlobalModifierMixinTest {
    /**
     * A chance bonus of 1000 means the single attack below is expected to set the BlackFlash flag,
     * and 1.5 is the factor the radius test checks against.
     */
    private static final IOmegaGlobalModifier MOD = new IOmegaGlobalModifier() {
        @Override public double getBlackFlashChanceBonus(LivingEntity entity, IOmegaPlayerData cap) { return 1000; }
        @Override public float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.5f; }
    };

    /**
     * Applies a 2-tick Simple Domain effect and runs one tick so the host recomputes the radius,
     * then reads the value it wrote to persistent data under SimpleDomainRadius.
     */
    private static double radius() {
        Host.player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get(), 2, 0));
        Play.lines("tick");
        return Host.player.getPersistentData().m_128459_("SimpleDomainRadius");
    }

    @Test
    void blackFlashBonusRaisesTheChanceNotTheAttackPosition() {
        Play.lines();
        ValnolioOmegaAPI.getGlobalModifiers().add(MOD);
        try {
            // The attack point is 5 blocks off along x; the flag must still be set, which shows
            // the bonus went to the chance and not into a coordinate parameter.
            RangeAttackProcedure.execute(Host.level, Host.player.m_20185_() + 5, Host.player.m_20186_(), Host.player.m_20189_(), Host.player);
            assertTrue(Host.player.getPersistentData().m_128471_("BlackFlash"));
        } finally {
            ValnolioOmegaAPI.getGlobalModifiers().remove(MOD);
            Host.player.getPersistentData().m_128473_("BlackFlash");
        }
    }

    @Test
    void simpleDomainMultiplierScalesTheRadius() {
        Play.lines();
        // Measured with no modifier registered, so the second reading must be exactly 1.5 times
        // it; a base radius of 4 would have to become 6.
        double before = radius();
        ValnolioOmegaAPI.getGlobalModifiers().add(MOD);
        try {
            assertEquals(before * 1.5, radius(), 1e-6);
        } finally {
            ValnolioOmegaAPI.getGlobalModifiers().remove(MOD);
        }
    }
}
