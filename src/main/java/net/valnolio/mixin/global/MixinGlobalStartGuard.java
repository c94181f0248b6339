/*
 * Multiplies the guard duration local named tick in StartGuardProcedure.execute by the product of
 * the living entity's clan, trait, physical trait, absorbed soul and global modifier factors, all
 * taken from its Omega player data. Each factor is the getGuardDurationMult value of a matching
 * registry entry or modifier. An entry with no match adds nothing, so the product starts at 1.0
 * and may stay there.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.StartGuardProcedure;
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
 * MIXIN: MixinGlobalStartGuard
 * PATCHES: StartGuardProcedure#execute
 *
 * Scales the guard duration ("tick") by the combined multipliers of the entity's
 * clan, traits, physical traits, absorbed souls and the global API modifiers.
 */
@Mixin(value = StartGuardProcedure.class, remap = false)
public class MixinGlobalStartGuard {

    /**
     * Fires at each store into the local named tick, which is also matched by double ordinal 1;
     * the returned value is what gets stored. The world and entity parameters are execute's
     * arguments.
     */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(
            method = "execute",
            at = @At("STORE"),
            ordinal = 1,
            name = "tick"
    )
    private static double omega$modifyGuardDuration(double originalTick, LevelAccessor world, Entity entity) {
        if (entity instanceof LivingEntity living) {
            double[] multiplier = {1.0};

            // A missing capability means no factors apply, and the stored tick is left as
            // computed.
            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) capability;

                // 1. Clan
                ClanRegistry.getClan(cap.getClanName()).ifPresent(clan -> {
                    // An unknown clan name yields an empty Optional and skips this factor.
                    multiplier[0] *= clan.getGuardDurationMult(living, cap);
                });

                // 2. Traits
                for (Tag tag : cap.getTraits()) {
                    TraitRegistry.getTrait(tag.m_7916_()).ifPresent(trait -> {
                        multiplier[0] *= trait.getGuardDurationMult(living, cap);
                    });
                }

                // 3. Physical Traits
                for (Tag tag : cap.getPhysicalTraits()) {
                    PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(trait -> {
                        multiplier[0] *= trait.getGuardDurationMult(living, cap);
                    });
                }

                // 4. Absorbed Souls
                for (Tag tag : cap.getAbsorbedSouls()) {
                    SoulRegistry.getSoul(tag.m_7916_()).ifPresent(soul -> {
                        multiplier[0] *= soul.getGuardDurationMult(living, cap);
                    });
                }

                // 5. Global API Modifiers
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) {
                    multiplier[0] *= mod.getGuardDurationMult(living, cap);
                }
            });

            // Example: tick 20 with one physical trait factor of 1.5 and a global modifier factor
            // of 2.0 stores 20 x 1.5 x 2.0 = 60.
            return originalTick * multiplier[0];
        }

        // Entities that are not a LivingEntity store the unscaled tick.
        return originalTick;
    }
}
