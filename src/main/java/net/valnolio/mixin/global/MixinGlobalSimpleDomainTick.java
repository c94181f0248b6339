/*
 * Multiplies the simple domain radius computed inside
 * SimpleDomainOnEffectActiveTickProcedure.execute by a factor built from the living entity's Omega
 * player data. The factor starts at 1.0 and is multiplied in turn by the entity's clan, each
 * trait, each physical trait, each absorbed soul and each global modifier, and the product scales
 * the radius. With no capability and no matching entries, the radius passes through unchanged.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.SimpleDomainOnEffectActiveTickProcedure;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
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

/**
 * MIXIN: MixinGlobalSimpleDomainTick
 * PATCHES: SimpleDomainOnEffectActiveTickProcedure#execute
 *
 * Scales the simple domain radius by the combined multipliers of the entity's
 * clan, traits, physical traits, absorbed souls and the global API modifiers.
 */
@Mixin(value = SimpleDomainOnEffectActiveTickProcedure.class, remap = false)
public class MixinGlobalSimpleDomainTick {

    /**
     * Runs right after the double local picked by ordinal 3 is assigned from a Math.min call. The
     * parameters after the radius are execute's own arguments, and only entity is read.
     */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(
            method = "execute",
            at = @At(value = "INVOKE_ASSIGN", target = "Ljava/lang/Math;min(DD)D"),
            ordinal = 3
    )
    private static double omega$modifySimpleDomainRadius(double originalRadius, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // A one-element array lets the lambdas below update the product, since captured locals
            // must be effectively final.
            double[] multiplier = {1.0};

            // If the entity has no player data capability, the lambda never runs and the
            // multiplier stays 1.0.
            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) capability;

                // 1. Clan
                ClanRegistry.getClan(cap.getClanName()).ifPresent(clan -> {
                    multiplier[0] *= clan.getSimpleDomainRadiusMult(living, cap);
                });

                // 2. Traits
                for (Tag tag : cap.getTraits()) {
                    // A name with no registered trait gives an empty Optional and leaves the
                    // product as it is.
                    TraitRegistry.getTrait(tag.m_7916_()).ifPresent(trait -> {
                        multiplier[0] *= trait.getSimpleDomainRadiusMult(living, cap);
                    });
                }

                // 3. Physical Traits
                for (Tag tag : cap.getPhysicalTraits()) {
                    PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(trait -> {
                        multiplier[0] *= trait.getSimpleDomainRadiusMult(living, cap);
                    });
                }

                // 4. Absorbed Souls
                for (Tag tag : cap.getAbsorbedSouls()) {
                    SoulRegistry.getSoul(tag.m_7916_()).ifPresent(soul -> {
                        multiplier[0] *= soul.getSimpleDomainRadiusMult(living, cap);
                    });
                }

                // 5. Global API Modifiers
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                    multiplier[0] *= mod.getSimpleDomainRadiusMult(living, cap);
                }
            });

            // Example: radius 10 with a clan factor of 1.2 and one trait factor of 0.5 gives 10 x
            // 1.2 x 0.5 = 6.
            return originalRadius * multiplier[0];
        }

        // Entities that are not a LivingEntity keep the original radius.
        return originalRadius;
    }
}
