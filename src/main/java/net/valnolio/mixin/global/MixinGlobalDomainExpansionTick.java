/*
 * Scales the domainPower1 local of the domain-expansion tick procedure's execute method at its
 * store. The scale is the product of domain-expansion multipliers from the entity's clan, traits,
 * physical traits and absorbed souls, and from every registered global modifier. Entities that are
 * not LivingEntity, or that lack the OmegaPlayerDataProvider capability, keep the procedure's own
 * value.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.DomainExpansionOnEffectActiveTickProcedure;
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

@Mixin(value = DomainExpansionOnEffectActiveTickProcedure.class, remap = false)
public class MixinGlobalDomainExpansionTick {

    /**
     * Receives the value being stored plus execute's world, position and entity arguments, and
     * returns the value that is actually stored.
     */
    @ModifyVariable(method = "execute", at = @At("STORE"), name = "domainPower1")
    private static double omega$modifyDomainPower(double originalPower, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // A single-element array lets the lambdas below update the product. It starts at 1.0,
            // so a missing capability or no matching sources leaves the power unchanged.
            double[] multiplier = { 1.0 };

            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                // ifPresent means a clan name with no registry entry adds nothing rather than
                // failing.
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> multiplier[0] *= c.getDomainExpansionMult(living, cap));
                // Each tag's m_7916_ string is the registry key, and tags with no matching trait
                // are skipped.
                for (net.minecraft.nbt.Tag tag : cap.getTraits()) TraitRegistry.getTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getDomainExpansionMult(living, cap));
                for (net.minecraft.nbt.Tag tag : cap.getPhysicalTraits()) PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getDomainExpansionMult(living, cap));
                for (net.minecraft.nbt.Tag tag : cap.getAbsorbedSouls()) SoulRegistry.getSoul(tag.m_7916_()).ifPresent(s -> multiplier[0] *= s.getDomainExpansionMult(living, cap));

                // Global modifiers apply to every entity that has the capability, on top of its
                // own sources.
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                    multiplier[0] *= mod.getDomainExpansionMult(living, cap);
                }
            });

            // For example, clan 1.2 and one trait 1.5 give 1.8, so a stored power of 10 becomes
            // 18.
            return originalPower * multiplier[0];
        }
        return originalPower;
    }
}
