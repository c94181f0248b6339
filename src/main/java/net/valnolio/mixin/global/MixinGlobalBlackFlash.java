/*
 * Adds black flash chance bonuses to the local num1 in the range attack procedure's execute, at
 * the Math.round(double) call the annotation selects. The bonuses of the entity's clan, traits,
 * physical traits, absorbed souls and every registered global modifier are summed and added. Flow
 * state plays no part here, unlike the cnt6 boost in MixinBlackFlashBoost.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.nbt.Tag;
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

@Mixin(value = RangeAttackProcedure.class, remap = false)
public class MixinGlobalBlackFlash {
    @ModifyVariable(method = "execute", at = @At(value = "INVOKE", target = "Ljava/lang/Math;round(D)J"), ordinal = 3, name = "num1")
    private static double omega$modifyBlackFlashChance(double originalNum1, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // A single-element array is used because the lambdas cannot reassign a local. Registry
            // lookups that come back empty contribute nothing.
            double[] bonus = {0.0};
            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> bonus[0] += c.getBlackFlashChanceBonus(living, cap));
                for (Tag t : cap.getTraits()) TraitRegistry.getTrait(t.m_7916_()).ifPresent(t_ -> bonus[0] += t_.getBlackFlashChanceBonus(living, cap));
                for (Tag t : cap.getPhysicalTraits()) PhysicalTraitRegistry.getPhysicalTrait(t.m_7916_()).ifPresent(t_ -> bonus[0] += t_.getBlackFlashChanceBonus(living, cap));
                for (Tag t : cap.getAbsorbedSouls()) SoulRegistry.getSoul(t.m_7916_()).ifPresent(t_ -> bonus[0] += t_.getBlackFlashChanceBonus(living, cap));
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) bonus[0] += mod.getBlackFlashChanceBonus(living, cap);
            });
            // The bonus is additive: num1 20 with a clan bonus of 5 and a trait bonus of 3 becomes
            // 28. A living entity without the capability keeps num1 as it was.
            return originalNum1 + bonus[0];
        }
        return originalNum1;
    }
}
