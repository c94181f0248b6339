/*
 * Adds simple-domain level bonuses to a double local stored in the simple-domain key procedure's
 * execute method. The bonuses are summed over the entity's clan, traits, physical traits, absorbed
 * souls and all global modifiers. Non-living entities and those without the capability get the
 * stored value unchanged.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.KeySimpleDomainOnKeyPressedProcedure;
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

@Mixin(value = KeySimpleDomainOnKeyPressedProcedure.class, remap = false)
public class MixinGlobalKeySimpleDomain {
	// Targets the sixth double local stored in execute
	@ModifyVariable(
			method = "execute",
			at = @At("STORE"),
			ordinal = 5
	)
	private static double omega$modifySimpleDomainLevel(double originalLevel, LevelAccessor world, double x, double y, double z, Entity entity) {
		// Only LivingEntity can carry the player-data capability queried below.
		if (entity instanceof LivingEntity living) {
			// This is an additive accumulator, so it starts at 0.0, and an absent capability or no
			// sources returns the value as stored.
			double[] bonus = { 0.0 };

			living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
				// If the clan name has no registry entry, no bonus comes from the clan.
				ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> bonus[0] += c.getSimpleDomainLevelBonus(living, cap));

				// Tag names resolve through the registries by their m_7916_ string, and names with
				// no entry add nothing.
				for (net.minecraft.nbt.Tag tag : cap.getTraits()) {
					TraitRegistry.getTrait(tag.m_7916_()).ifPresent(t -> bonus[0] += t.getSimpleDomainLevelBonus(living, cap));
				}
				for (net.minecraft.nbt.Tag tag : cap.getPhysicalTraits()) {
					PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(t -> bonus[0] += t.getSimpleDomainLevelBonus(living, cap));
				}
				for (net.minecraft.nbt.Tag tag : cap.getAbsorbedSouls()) {
					SoulRegistry.getSoul(tag.m_7916_()).ifPresent(s -> bonus[0] += s.getSimpleDomainLevelBonus(living, cap));
				}
				for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
					bonus[0] += mod.getSimpleDomainLevelBonus(living, cap);
				}
			});

			// For example, bonuses of 1 and 0.5 turn a stored 3 into 4.5.
			return originalLevel + bonus[0];
		}
		return originalLevel;
	}
}
