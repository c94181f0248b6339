/*
 * Scales the first double argument of TechniqueDecideProcedure.execute before the method body
 * reads it. The scale is the product of multipliers from the caster's clan, traits, physical
 * traits, absorbed souls and global API modifiers, each source giving its getTechniqueCostMult
 * value. Sources with no registry match contribute nothing. Entities that are not a LivingEntity,
 * or that lack player data, keep the original value.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.TechniqueDecideProcedure;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.TraitRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * MIXIN: MixinGlobalTechniqueDecide
 * PATCHES: TechniqueDecideProcedure#execute
 *
 * Scales the first double argument (the technique cost) by the combined multipliers
 * of the caster's clan, traits, physical traits, absorbed souls and the global API modifiers.
 */
@Mixin(value = TechniqueDecideProcedure.class, remap = false)
public class MixinGlobalTechniqueDecide {

    /**
     * HEAD with argsOnly and ordinal 0 selects the first double parameter and replaces it once, at
     * method entry, so every later read in execute sees the scaled value.
     */
    @ModifyVariable(
            method = "execute",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0
    )
    private static double omega$modifyTechniqueCost(double originalCost, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // Held in an array because the lambdas below can only capture effectively final
            // locals.
            double[] multiplier = {1.0};

            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) capability;

                // 1. Clan
                ClanRegistry.getClan(cap.getClanName()).ifPresent(clan -> {
                    multiplier[0] *= clan.getTechniqueCostMult(living, cap);
                });

                // 2. Traits
                for (Tag tag : cap.getTraits()) {
                    TraitRegistry.getTrait(tag.m_7916_()).ifPresent(trait -> {
                        multiplier[0] *= trait.getTechniqueCostMult(living, cap);
                    });
                }

                // 3. Physical Traits
                for (Tag tag : cap.getPhysicalTraits()) {
                    PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(trait -> {
                        multiplier[0] *= trait.getTechniqueCostMult(living, cap);
                    });
                }

                // 4. Absorbed Souls
                for (Tag tag : cap.getAbsorbedSouls()) {
                    SoulRegistry.getSoul(tag.m_7916_()).ifPresent(soul -> {
                        multiplier[0] *= soul.getTechniqueCostMult(living, cap);
                    });
                }

                // 5. Global API Modifiers
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                    // Any factor of 0 here or above makes the whole product, and so the cost, 0.
                    multiplier[0] *= mod.getTechniqueCostMult(living, cap);
                }
            });

            // Example: cost 100 with a trait factor of 0.8 and an absorbed soul factor of 0.5
            // becomes 100 x 0.8 x 0.5 = 40.
            return originalCost * multiplier[0];
        }

        return originalCost;
    }
}
