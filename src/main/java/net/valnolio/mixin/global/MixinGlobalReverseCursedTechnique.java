/*
 * Adjusts two locals of the reverse-cursed-technique tick procedure's execute method at their
 * store. The fatigue local is multiplied by RCT fatigue multipliers, and the Amount local by RCT
 * efficiency multipliers. Both methods gather factors the same way, from the entity's clan,
 * traits, physical traits, absorbed souls and every global modifier. The two products are computed
 * independently, so a source can raise healing while lowering fatigue. Non-living entities and
 * those without the capability keep both original values.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.ReverseCursedTechniqueOnEffectActiveTickProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.TraitRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = ReverseCursedTechniqueOnEffectActiveTickProcedure.class, remap = false)
public class MixinGlobalReverseCursedTechnique {

    /**
     * Matches the local by its name, fatigue.
     */
    @ModifyVariable(
            method = "execute",
            at = @At("STORE"),
            name = "fatigue"
    )
    private static double omega$modifyRctFatigue(double originalFatigue, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // Starts at 1.0, so missing capability or sources leave fatigue unchanged.
            double[] multiplier = { 1.0 };

            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                // An unregistered clan name contributes no factor.
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> multiplier[0] *= c.getRctFatigueMult(living, cap));
                // Trait, physical-trait and soul names from the tag lists resolve through their
                // registries, and unknown ones are skipped.
                for (net.minecraft.nbt.Tag tag : cap.getTraits()) TraitRegistry.getTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getRctFatigueMult(living, cap));
                for (net.minecraft.nbt.Tag tag : cap.getPhysicalTraits()) PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getRctFatigueMult(living, cap));
                for (net.minecraft.nbt.Tag tag : cap.getAbsorbedSouls()) SoulRegistry.getSoul(tag.m_7916_()).ifPresent(s -> multiplier[0] *= s.getRctFatigueMult(living, cap));

                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                    multiplier[0] *= mod.getRctFatigueMult(living, cap);
                }
            });

            // For example, a trait at 0.5 and a soul at 0.8 give 0.4, so a fatigue of 10 becomes
            // 4.
            return originalFatigue * multiplier[0];
        }
        return originalFatigue;
    }

    // Applies the RCT efficiency multiplier to healing
    @ModifyVariable(
            method = "execute",
            at = @At("STORE"),
            name = "Amount"
    )
    private static double omega$modifyRctHealAmount(double originalAmount, LevelAccessor world, double x, double y, double z, Entity entity) {
        // This is the same gathering as the fatigue method, but it reads the getRctEfficiencyMult
        // values instead.
        if (entity instanceof LivingEntity living) {
            // Kept separate from the fatigue product so each local gets only its own multipliers.
            double[] multiplier = { 1.0 };

            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                // If the clan has no registry entry, its factor is simply absent.
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> multiplier[0] *= c.getRctEfficiencyMult(living, cap));
                for (net.minecraft.nbt.Tag tag : cap.getTraits()) TraitRegistry.getTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getRctEfficiencyMult(living, cap));
                for (net.minecraft.nbt.Tag tag : cap.getPhysicalTraits()) PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getRctEfficiencyMult(living, cap));
                for (net.minecraft.nbt.Tag tag : cap.getAbsorbedSouls()) SoulRegistry.getSoul(tag.m_7916_()).ifPresent(s -> multiplier[0] *= s.getRctEfficiencyMult(living, cap));

                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                    multiplier[0] *= mod.getRctEfficiencyMult(living, cap);
                }
            });

            // For example, clan 1.25 and trait 1.2 give 1.5, so an Amount of 4 becomes 6.
            return originalAmount * multiplier[0];
        }
        return originalAmount;
    }
}
