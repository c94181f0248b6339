/*
 * Raises black flash odds for a single range attack by temporarily bumping the entity's persistent
 * "cnt6" value. The HEAD injection sums the flow state, clan, trait, physical trait, soul and
 * global bonuses. It saves the old cnt6 in a thread-local and writes cnt6 plus half the total. The
 * RETURN injection writes the saved value back and clears it. The same sources, except flow state,
 * are also added to num1 by MixinGlobalBlackFlash.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.nbt.Tag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.TraitRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RangeAttackProcedure.class, remap = false)
public class MixinBlackFlashBoost {

    @Unique
    private static final ThreadLocal<Double> omega$savedCnt6 = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$preExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (entity instanceof LivingEntity living) {
            double[] bonusRolls = {0.0};

            MobEffectInstance flow = living.m_21124_(EffectRegistry.FLOW_STATE.get());
            // Flow state adds 5 rolls per level: amplifier 0 gives 5, and amplifier 1 gives 10.
            if (flow != null) bonusRolls[0] += 5.0 * (flow.m_19564_() + 1);

            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> bonusRolls[0] += c.getBlackFlashChanceBonus(living, cap));
                for (Tag t : cap.getTraits()) TraitRegistry.getTrait(t.m_7916_()).ifPresent(tr -> bonusRolls[0] += tr.getBlackFlashChanceBonus(living, cap));
                for (Tag t : cap.getPhysicalTraits()) PhysicalTraitRegistry.getPhysicalTrait(t.m_7916_()).ifPresent(pt -> bonusRolls[0] += pt.getBlackFlashChanceBonus(living, cap));
                for (Tag t : cap.getAbsorbedSouls()) SoulRegistry.getSoul(t.m_7916_()).ifPresent(s -> bonusRolls[0] += s.getBlackFlashChanceBonus(living, cap));
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) bonusRolls[0] += mod.getBlackFlashChanceBonus(living, cap);
            });

            // A zero or negative total leaves both cnt6 and the thread-local untouched. Example:
            // flow amplifier 1 (10) plus a clan bonus of 4 gives 14, so cnt6 rises by 7. A missing
            // cnt6 reads as 0.
            if (bonusRolls[0] > 0) {
                double current = entity.getPersistentData().m_128459_("cnt6");
                omega$savedCnt6.set(current);
                entity.getPersistentData().m_128347_("cnt6", current + (bonusRolls[0] / 2.0));
            }
        }
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void omega$postExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Restores only when the HEAD injection saved a value, then removes it so the next call on
        // this thread starts empty.
        if (omega$savedCnt6.get() != null) {
            if (entity != null) entity.getPersistentData().m_128347_("cnt6", omega$savedCnt6.get());
            omega$savedCnt6.remove();
        }
    }
}
