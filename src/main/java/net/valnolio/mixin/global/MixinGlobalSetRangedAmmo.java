/*
 * After the ranged-ammo procedure sets up a projectile, scales that projectile by the caster's
 * damage multipliers. The factors come from the caster's clan, traits, physical traits, absorbed
 * souls and global modifiers, and a MAXIMUM_TECHNIQUE effect adds a further 2.5. A projectile with
 * a positive "Damage" entry has that entry multiplied. Otherwise the excess multiplier is
 * converted into levels of the MobEffects.f_19600_ effect on the projectile. The MAXIMUM_TECHNIQUE
 * branch also writes omega: keys into the projectile and the server player's persistent data.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.LogicSwordProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.TraitRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SetRangedAmmoProcedure.class, remap = false)
public class MixinGlobalSetRangedAmmo {

    /**
     * At TAIL the projectile already holds whatever data the procedure wrote, including its
     * "Damage" entry.
     */
    @Inject(method = "execute", at = @At("TAIL"))
    private static void omega$applyGlobalBuffsToProjectile(Entity entity, Entity entityiterator, CallbackInfo ci) {
        // Only a living caster with a living entityiterator is handled; any other pairing returns
        // without change.
        if (entity instanceof LivingEntity caster) {
            // 1. Identify the new projectile (entityiterator)
            if (!(entityiterator instanceof LivingEntity projectile)) return;

            // The product starts at 1.0, so a caster with no capability and no max-tech state ends
            // at 1.0 and the projectile is not changed.
            double[] multiplier = new double[]{1.0};
            // Computed once and passed as isWeapon to every getDamageMultiplier call below.
            boolean isWeapon = LogicSwordProcedure.execute(caster);

            // 2. Apply Traits/Souls
            caster.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                // Clan, trait, physical-trait and soul names without registry entries contribute
                // no factor.
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> multiplier[0] *= c.getDamageMultiplier(caster, cap, isWeapon));
                for (net.minecraft.nbt.Tag tag : cap.getTraits()) TraitRegistry.getTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getDamageMultiplier(caster, cap, isWeapon));
                for (net.minecraft.nbt.Tag tag : cap.getPhysicalTraits()) PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getDamageMultiplier(caster, cap, isWeapon));
                for (net.minecraft.nbt.Tag tag : cap.getAbsorbedSouls()) SoulRegistry.getSoul(tag.m_7916_()).ifPresent(s -> multiplier[0] *= s.getDamageMultiplier(caster, cap, isWeapon));

                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                    multiplier[0] *= mod.getDamageMultiplier(caster, cap, isWeapon);
                }
            });

            // 3. Handle Maximum Technique
            if (caster.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE.get())) {
                // Applied after all other factors, so modifiers of 1.2 become 3.0.
                multiplier[0] *= 2.5;
                // Sets the omega:is_max_tech key on the projectile under the same name that the
                // else branch below checks on a caster.
                projectile.getPersistentData().m_128379_("omega:is_max_tech", true);

                // Skill Name Logic for Max Tech consumption
                if (caster instanceof ServerPlayer serverPlayer) {
                    // The player's selected technique name is copied onto the projectile under
                    // omega:max_tech_skill_name.
                    serverPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                        // Null or empty names are skipped, so no blank skill name is ever written.
                        if (vars.PlayerSelectCurseTechniqueName != null && !vars.PlayerSelectCurseTechniqueName.isEmpty()) {
                            projectile.getPersistentData().m_128359_("omega:max_tech_skill_name", vars.PlayerSelectCurseTechniqueName);
                        }
                    });

                    // Mark max tech for consumption when the projectile deals damage
                    if (projectile.getPersistentData().m_128459_("Damage") > 0) {
                        // This checks the procedure's own positive "Damage" value, read before
                        // step 4 scales it.
                        serverPlayer.getPersistentData().m_128379_("omega:max_tech_to_consume", true);
                        // On the player the skill name is always "Ranged Attack", independent of
                        // the selected technique name copied onto the projectile.
                        serverPlayer.getPersistentData().m_128359_("omega:max_tech_skill_name", "Ranged Attack");
                    }
                }
            }
            // Carry over max tech status from the caster
            else if (caster.getPersistentData().m_128471_("omega:is_max_tech")) {
                // Reached only when the caster lacks the effect but carries the omega:is_max_tech
                // key; the same 2.5 factor applies and the key is passed on to the projectile.
                multiplier[0] *= 2.5;
                projectile.getPersistentData().m_128379_("omega:is_max_tech", true);
            }

            // 4. Apply Damage or Fallback
            if (multiplier[0] > 1.0) {
                // Only a product above 1.0 acts, so a net reduction leaves the projectile as the
                // procedure set it.
                double currentDamage = projectile.getPersistentData().m_128459_("Damage");
                if (currentDamage > 0) {
                    // For example, a Damage of 6 with a multiplier of 3.0 becomes 18.
                    projectile.getPersistentData().m_128347_("Damage", currentDamage * multiplier[0]);
                } else {
                    // If the projectile already has the f_19600_ effect, its current level is the
                    // base; otherwise the base is 0.
                    int currentAmp = projectile.m_21023_(MobEffects.f_19600_) ? projectile.m_21124_(MobEffects.f_19600_).m_19564_() : 0;
                    // Each full 0.15 above 1.0 is one extra level, truncated: 1.5 gives 3.33, so 3
                    // levels, while 1.1 gives 0, so nothing is added.
                    int extraLevels = (int)((multiplier[0] - 1.0) / 0.15);
                    if (extraLevels > 0) {
                        // The effect is reapplied with a duration of Integer.MAX_VALUE at base
                        // plus extra levels, so base 1 with 3 extra becomes 4.
                        projectile.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, currentAmp + extraLevels, false, false));
                    }
                }
            }
        }
    }
}
