/*
 * Multiplies the "Damage" entry that the guard procedure writes into an entity's persistent data.
 * The factor is built from the guard-damage multipliers of the entity's clan, traits, physical
 * traits, absorbed souls and all global modifiers. It only acts on living entities that already
 * have a positive damage value.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.GuardSetDamageProcedure;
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
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GuardSetDamageProcedure.class, remap = false)
public class MixinGlobalGuardSetDamage {

    /**
     * At TAIL this runs after the procedure has finished, so it reads the damage value the
     * procedure just wrote.
     */
    @Inject(method = "execute", at = @At("TAIL"))
    private static void omega$applyGlobalGuardDamage(Entity entity, CallbackInfo ci) {
        if (!(entity instanceof LivingEntity living)) return;

        // Nothing to multiply when no damage is set
        double currentDamage = entity.getPersistentData().m_128459_("Damage");
        // A negative value also returns here, so only positive damage is ever scaled.
        if (currentDamage <= 0) return;

        // Starts at 1.0 and is multiplied by each source found; an absent capability leaves it at
        // 1.0.
        double[] multiplier = { 1.0 };

        living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // An unregistered clan name contributes no factor.
            ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> multiplier[0] *= c.getGuardDamageMult(living, cap));

            // Unknown trait, physical-trait or soul names from the tag lists are skipped by
            // ifPresent.
            for (net.minecraft.nbt.Tag tag : cap.getTraits()) {
                TraitRegistry.getTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getGuardDamageMult(living, cap));
            }
            for (net.minecraft.nbt.Tag tag : cap.getPhysicalTraits()) {
                PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(t -> multiplier[0] *= t.getGuardDamageMult(living, cap));
            }
            for (net.minecraft.nbt.Tag tag : cap.getAbsorbedSouls()) {
                SoulRegistry.getSoul(tag.m_7916_()).ifPresent(s -> multiplier[0] *= s.getGuardDamageMult(living, cap));
            }
            for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                multiplier[0] *= mod.getGuardDamageMult(living, cap);
            }
        });

        // When the product is exactly 1.0, the persistent data is not written at all.
        if (multiplier[0] != 1.0) {
            // Written back under the same "Damage" key, for example 8 × 0.5 = 4.
            entity.getPersistentData().m_128347_("Damage", currentDamage * multiplier[0]);
        }
    }
}
