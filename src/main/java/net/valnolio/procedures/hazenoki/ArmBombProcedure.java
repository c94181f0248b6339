/*
 * Spends one of the caster's two arms as an explosive: a stacking arm debuff records the limb loss
 * first, then the thrown limb is spawned with blast size and damage scaled by charge. The debuff
 * step runs before anything else, so a refused use costs no health and spawns nothing.
 */
package net.valnolio.procedures.hazenoki;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.util.OmegaGibSpawner;

public class ArmBombProcedure {

    public static void execute(ServerLevel level, LivingEntity caster, float chargeRatio, int skillId) {
        if (!applyLimbDebuff(caster, "You don't have any arms left to use!", ((Double) OmegaConfigs.Hazenoki.ARM_SELF_DAMAGE.get()).floatValue())) return;

        float minSize = 4.0f, maxSize = 5.5f;
        // Charge scales both values linearly. At chargeRatio 0.5 the size is 4.0 + 1.5 × 0.5 =
        // 4.75 and the damage is base × 1.25; at 1.0 they reach 5.5 and base × 1.5.
        float explosionSize = minSize + (maxSize - minSize) * chargeRatio;
        float baseDamage = ((Double) OmegaConfigs.Hazenoki.ARM_DAMAGE.get()).floatValue();
        float damage = baseDamage * (1.0f + (0.5f * chargeRatio));

        // A random boolean picks arm type 1 or 2 with equal chance.
        int armType = level.f_46441_.m_188499_() ? 1 : 2;
        OmegaGibSpawner.spawnExplosiveLimb(level, caster, armType, 1.5f, 0.2f, damage, explosionSize, 1.4);
    }

    /**
     * With no effect the level starts at -1, so the first use sets 0 and the second sets 1. A
     * third use would reach 2, so it is refused, with a red action-bar message for players. On
     * success the caster takes self-damage and gets an effect of Integer.MAX_VALUE duration, and
     * the new level is stored in persistent data and sent to the caster and tracking clients.
     */
    private static boolean applyLimbDebuff(LivingEntity caster, String maxUsesMessage, float selfDamage) {
        MobEffectInstance existingEffect = caster.m_21124_(EffectRegistry.ARM_DEBUFF.get());
        int currentAmp = (existingEffect != null) ? existingEffect.m_19564_() : -1;
        int newAmp = currentAmp + 1;

        if (newAmp > 1) {
            if (caster instanceof Player p) {
                p.m_5661_(Component.m_237113_(maxUsesMessage).m_130940_(ChatFormatting.RED), true);
            }
            return false;
        }

        caster.m_6469_(caster.m_269291_().m_269341_(), selfDamage);
        caster.m_7292_(new MobEffectInstance(EffectRegistry.ARM_DEBUFF.get(), Integer.MAX_VALUE, newAmp, false, false, true));
        caster.getPersistentData().m_128405_("omega_arm_status", newAmp);

        PacketHandler.sendToTrackingAndSelf(
                new SyncOmegaNbtPacket(caster.m_19879_(), "omega_arm_status", newAmp),
                caster
        );
        return true;
    }
}
