/*
 * Raises the level local of the domain-amplification key procedure's execute method when it is
 * stored. It adds the level bonuses from the entity's clan, traits, physical traits, absorbed
 * souls and every global modifier. Unlike the multiplier mixins, the bonuses are summed, so they
 * stack linearly. Non-living entities and entities without the capability keep the original level.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.KeyDomainAmplificationOnKeyPressedProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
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

@Mixin(value = KeyDomainAmplificationOnKeyPressedProcedure.class, remap = false)
public class MixinGlobalKeyDomainAmplification {

    /**
     * Selects the local named level, so it depends on that local name existing in execute.
     */
    @ModifyVariable(
            method = "execute",
            at = @At("STORE"),
            name = "level"
    )
    private static double omega$modifyDaLevel(double originalLevel, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // Starts at 0.0 because the bonuses are added; a missing capability adds nothing.
            double[] bonus = { 0.0 };

            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                // An unregistered clan name leaves the bonus untouched.
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> bonus[0] += c.getDaLevelBonus(living, cap));

                // Each trait, physical trait and soul tag is looked up by its m_7916_ string, and
                // unknown names are skipped.
                for (net.minecraft.nbt.Tag tag : cap.getTraits()) {
                    TraitRegistry.getTrait(tag.m_7916_()).ifPresent(t -> bonus[0] += t.getDaLevelBonus(living, cap));
                }
                for (net.minecraft.nbt.Tag tag : cap.getPhysicalTraits()) {
                    PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(t -> bonus[0] += t.getDaLevelBonus(living, cap));
                }
                for (net.minecraft.nbt.Tag tag : cap.getAbsorbedSouls()) {
                    SoulRegistry.getSoul(tag.m_7916_()).ifPresent(s -> bonus[0] += s.getDaLevelBonus(living, cap));
                }
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                    bonus[0] += mod.getDaLevelBonus(living, cap);
                }
            });

            // For example, clan bonus 1 plus trait bonus 2 turns a level of 2 into 5; negative
            // bonuses lower it.
            return originalLevel + bonus[0];
        }
        return originalLevel;
    }
}
