/*
 * Scales the stored attack damage once DamageFixProcedure.execute has finished with it. The
 * injection reads the entity's persistent "Damage" value and asks LogicSwordProcedure whether the
 * entity counts as using a weapon. It then multiplies together the damage multipliers of the
 * entity's clan, traits, physical traits, absorbed souls and global modifiers, and writes the
 * scaled damage back.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.DamageFixProcedure;
import net.mcreator.jujutsucraft.procedures.LogicSwordProcedure;
import net.minecraft.nbt.Tag;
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

@Mixin(value = DamageFixProcedure.class, remap = false)
public class MixinGlobalDamageFix {
    @Inject(method = "execute", at = @At("TAIL"))
    private static void omega$applyGlobalDamageMultipliers(Entity entity, CallbackInfo ci) {
        if (entity instanceof LivingEntity living) {
            double currentDamage = entity.getPersistentData().m_128459_("Damage");
            // Zero, negative or missing damage (a missing key reads as 0) is left alone.
            if (currentDamage <= 0) return;

            // The weapon flag is computed once and passed to every multiplier source below.
            boolean isWeapon = LogicSwordProcedure.execute(entity);
            double[] multiplier = {1.0};
            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> multiplier[0] *= c.getDamageMultiplier(living, cap, isWeapon));
                for (Tag t : cap.getTraits()) TraitRegistry.getTrait(t.m_7916_()).ifPresent(t_ -> multiplier[0] *= t_.getDamageMultiplier(living, cap, isWeapon));
                for (Tag t : cap.getPhysicalTraits()) PhysicalTraitRegistry.getPhysicalTrait(t.m_7916_()).ifPresent(t_ -> multiplier[0] *= t_.getDamageMultiplier(living, cap, isWeapon));
                for (Tag t : cap.getAbsorbedSouls()) SoulRegistry.getSoul(t.m_7916_()).ifPresent(t_ -> multiplier[0] *= t_.getDamageMultiplier(living, cap, isWeapon));
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) multiplier[0] *= mod.getDamageMultiplier(living, cap, isWeapon);
            });
            // The sources multiply: clan 1.2 and trait 1.5 give 1.8, turning Damage 10 into 18. A
            // product of exactly 1.0 skips the write, and any multiplier of 0 zeroes the damage.
            if (multiplier[0] != 1.0) entity.getPersistentData().m_128347_("Damage", currentDamage * multiplier[0]);
        }
    }
}
