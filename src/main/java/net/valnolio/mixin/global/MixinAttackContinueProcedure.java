/*
 * Adjusts the barrage speed local num2 in the attack-continue procedure's execute, at the point
 * where an item stack's item is read. It adds the barrage speed modifiers of the entity's physical
 * traits and of every registered global modifier. Clan, trait and soul entries are not consulted
 * here.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.AttackContinueProcedure;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.PhysicalTraitRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = AttackContinueProcedure.class, remap = false)
public class MixinAttackContinueProcedure {

    /**
     * remap = true is set on the target because the mixin as a whole uses remap = false, while
     * ItemStack.getItem is a game method.
     */
    @ModifyVariable(method = "execute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;getItem()Lnet/minecraft/world/item/Item;", remap = true), name = "num2")
    private static double omega$modifyBarrageSpeed(double originalNum2, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // A one-element array lets the lambda add to the total. A physical trait at +0.5 and a
            // global modifier at -0.2 turn num2 3.0 into 3.3.
            double[] modifier = {0.0};
            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                for (Tag t : cap.getPhysicalTraits())
                    PhysicalTraitRegistry.getPhysicalTrait(t.m_7916_()).ifPresent(pt -> modifier[0] += pt.getBarrageSpeedModifier(living, cap));
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers())
                    modifier[0] += mod.getBarrageSpeedModifier(living, cap);
            });
            // A living entity without the capability adds 0, and a non-living entity skips
            // straight to returning num2 unchanged.
            return originalNum2 + modifier[0];
        }
        return originalNum2;
    }
}
