/*
 * Scales the Damage value in an entity's persistent data at the start of
 * RangeAttackProcedure.execute by multiplying together bonuses from the Maximum Technique,
 * Overdrive and Full Cowl effects. A living caster with MAXIMUM_TECHNIQUE, or a projectile tagged
 * omega:is_max_tech, gets ×2.5 and marks its server player with omega:max_tech_to_consume.
 * OVERDRIVE_REDLINE replaces the Overdrive multiplier rather than stacking with it, while Full
 * Cowl stacks with either.
 */
package net.valnolio.mixin;

import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.registry.EffectRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RangeAttackProcedure.class, remap = false)
public class MixinTechniqueRangeAttack {

    /**
     * Injected at HEAD, so the scaled Damage is already in place when the procedure's own body
     * runs.
     */
    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$applyTechniqueBuffs(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (entity == null) return;

        // Factors compound: Maximum Technique 2.5 × Redline 5.0 × Full Cowl level 3 2.5 gives
        // 31.25.
        double damageMultiplier = 1.0;

        if (entity instanceof LivingEntity livingEntity && livingEntity.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE.get())) {
            damageMultiplier *= 2.5;

            if (entity instanceof ServerPlayer player) {
                // The consume flag and the skill name are set only when there is positive Damage
                // to boost.
                if (entity.getPersistentData().m_128459_("Damage") > 0) {
                    player.getPersistentData().m_128379_("omega:max_tech_to_consume", true);

                    var playerVars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
                    if (playerVars != null && !playerVars.PlayerSelectCurseTechniqueName.isEmpty()) {
                        player.getPersistentData().m_128359_("omega:max_tech_skill_name", playerVars.PlayerSelectCurseTechniqueName);
                    }
                }
            }
        }

        // Projectiles tagged by the ranged ammo mixin carry the buff and flag their owner
        else if (entity.getPersistentData().m_128471_("omega:is_max_tech")) {
            // Projectiles get the same ×2.5, but the owner is looked up only on a server level and
            // only if OWNER_UUID is present.
            damageMultiplier *= 2.5;

            if (world instanceof ServerLevel serverLevel && entity.getPersistentData().m_128441_("OWNER_UUID")) {
                try {
                    UUID ownerUUID = UUID.fromString(entity.getPersistentData().m_128461_("OWNER_UUID"));
                    Entity owner = serverLevel.m_8791_(ownerUUID);

                    if (owner instanceof ServerPlayer player) {
                        player.getPersistentData().m_128379_("omega:max_tech_to_consume", true);
                    }
                } catch (IllegalArgumentException ignored) {}
            }
        }

        if (entity instanceof LivingEntity livingEntity) {

            var redlineEffect = livingEntity.m_21124_(EffectRegistry.OVERDRIVE_REDLINE.get());

            if (redlineEffect != null) {
                damageMultiplier *= 5.0;
            } else {

                var overdriveEffect = livingEntity.m_21124_(EffectRegistry.OVERDRIVE_MODE.get());

                if (overdriveEffect != null) {
                    int amplifier = overdriveEffect.m_19564_();

                    double baseMult = OmegaConfigs.Overdrive.BASE_DAMAGE_MULTIPLIER.get();
                    double maxMult = OmegaConfigs.Overdrive.MAX_DAMAGE_MULTIPLIER.get();

                    // The amplifier is capped at 6 and scales linearly from base to max. With base
                    // 1.0 and max 2.0, amplifier 3 gives 1.0 + 1.0 × 0.5 = 1.5, and amplifier 6 or
                    // higher gives 2.0.
                    double currentOverdriveMult = baseMult + (maxMult - baseMult) * (Math.min(amplifier, 6) / 6.0);

                    // Bonus grows as health drops, reaching its full value at 10% health
                    double hpRatio = livingEntity.m_21223_() / livingEntity.m_21233_();
                    if (hpRatio < 1.0) {
                        double bonusMax = OmegaConfigs.Overdrive.LOW_HP_BONUS_MULTIPLIER.get();
                        // Health ratio 1.0 maps to factor 0, and 0.1 or lower maps to factor 1. At
                        // 55% health, (0.55 − 0.1) / 0.9 = 0.5, so the factor is 0.5 and half of
                        // bonusMax is added.
                        double lowHpFactor = 1.0 - Math.max(0.0, (hpRatio - 0.1) / 0.9);
                        currentOverdriveMult += bonusMax * lowHpFactor;
                    }

                    damageMultiplier *= currentOverdriveMult;
                }
            }

            var fullCowlEffect = livingEntity.m_21124_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get());
            if (fullCowlEffect != null) {
                // Amplifiers 0 to 3 map to ×1.1, ×1.3, ×1.6 and ×2.5, and any other amplifier
                // leaves the multiplier unchanged.
                switch (fullCowlEffect.m_19564_()) {
                    case 0: damageMultiplier *= 1.1; break;
                    case 1: damageMultiplier *= 1.3; break;
                    case 2: damageMultiplier *= 1.6; break;
                    case 3: damageMultiplier *= 2.5; break;
                }
            }
        }

        // A total at or below 1.0, such as one from Overdrive config values under 1.0, is not
        // applied.
        if (damageMultiplier > 1.0) {
            double originalDamage = entity.getPersistentData().m_128459_("Damage");
            entity.getPersistentData().m_128347_("Damage", originalDamage * damageMultiplier);
        }
    }
}
