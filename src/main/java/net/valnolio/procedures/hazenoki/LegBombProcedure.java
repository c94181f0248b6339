package net.valnolio.procedures.hazenoki;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.util.OmegaGibSpawner;

/**
 * Leg Bomb - Hazenoki.
 * Mechanics: Progressive limb loss. Each use costs one leg (self damage and a
 * leg debuff level); after both legs are gone the skill can no longer be used.
 * Charged explosion - size 6.0 to 8.0, damage and launch speed scale with
 * charge.
 */
public class LegBombProcedure {

    /**
     * Executes the leg bomb with damage scaled by charge ratio.
     * 
     * @param level       The server level
     * @param caster      The caster using the technique
     * @param chargeRatio 0.0 (minimum charge) to 1.0 (fully charged)
     * @param skillId     The technique ID
     */
    public static void execute(ServerLevel level, LivingEntity caster, float chargeRatio, int skillId) {
        // Nothing spawns when the debuff refuses, for example when both legs are already gone. In
        // that case there is no self damage and no explosion either.
        if (applyLimbDebuff(caster, "You have no legs left to use!",
                OmegaConfigs.Hazenoki.LEG_SELF_DAMAGE.get().floatValue())) {

            float minSize = 6.0f;
            float maxSize = 8.0f;
            // Charge scales all three values linearly. For example, a ratio of 0.5 gives size 7.0,
            // damage of 1.25 times base, and speed 1.25.
            float explosionSize = minSize + (maxSize - minSize) * chargeRatio;

            float baseDamage = OmegaConfigs.Hazenoki.LEG_DAMAGE.get().floatValue();
            float damage = baseDamage * (1.0f + 0.5f * chargeRatio);

            float speed = 1.0f + (0.5f * chargeRatio);

            // This is read after applyLimbDebuff, so amp is the level just applied: 0 after the
            // first use, 1 after the second.
            MobEffectInstance eff = caster.m_21124_(EffectRegistry.LEG_DEBUFF.get());
            int amp = (eff != null) ? eff.m_19564_() : 0;

            int legType = (amp == 0) ? 5 : 4;

            OmegaGibSpawner.spawnExplosiveLimb(level, caster, legType, speed, 0.4f, damage, explosionSize, 0.4);
        }
    }

    /**
     * Applies the leg loss debuff. Pattern: currentStatus + 1; if status > 1:
     * return false (no more legs). Otherwise deal self damage, apply
     * new MobEffectInstance(effect, MAX_VALUE, newAmp, false, false, true) -
     * icon=true. Track in NBT + sync packet to update visual state.
     */
    private static boolean applyLimbDebuff(LivingEntity caster, String maxUsesMessage, float selfDamage) {
        MobEffectInstance existingEffect = caster.m_21124_(EffectRegistry.LEG_DEBUFF.get());
        // A missing effect counts as -1, so uses go 0, then 1, and the third attempt (2) is
        // refused.
        int currentAmp = (existingEffect != null) ? existingEffect.m_19564_() : -1;
        int newAmp = currentAmp + 1;

        if (newAmp > 1) {
            if (caster instanceof Player p)
                p.m_5661_(Component.m_237113_(maxUsesMessage).m_130940_(ChatFormatting.RED), true);
            return false;
        }

        // Self damage is dealt only on an accepted use, before the debuff level rises.
        caster.m_6469_(caster.m_269291_().m_269341_(), selfDamage);
        // Integer.MAX_VALUE duration keeps the debuff until something removes it.
        caster.m_7292_(new MobEffectInstance(EffectRegistry.LEG_DEBUFF.get(), Integer.MAX_VALUE, newAmp, false, false,
                true));
        // The NBT key must match the key in the sync packet. Tracking clients and the caster
        // receive the new level.
        caster.getPersistentData().m_128405_("omega_leg_status", newAmp);
        PacketHandler.sendToTrackingAndSelf(
                new SyncOmegaNbtPacket(caster.m_19879_(), "omega_leg_status", newAmp),
                caster);
        return true;
    }
}
