/*
 * Tags a projectile after SetRangedAmmoProcedure.execute finishes, but only when the shooter is a
 * living entity with the MAXIMUM_TECHNIQUE effect. It writes an omega:is_max_tech flag into the
 * projectile's persistent data, plus the caster's selected technique name when one is set.
 * MixinTechniqueRangeAttack checks that flag to scale the projectile's damage.
 */
package net.valnolio.mixin;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.registry.EffectRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SetRangedAmmoProcedure.class, remap = false)
public class MixinMaximumTechniqueRangedAmmo {

    @Inject(method = "execute", at = @At("TAIL"))
    private static void omega$tagMaximumProjectile(Entity entity, Entity projectile, CallbackInfo ci) {
        // Non-living shooters leave the projectile untagged, since effects are only checked on a
        // LivingEntity.
        if (!(entity instanceof LivingEntity caster)) return;

        if (caster.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE.get())) {
            // Mark the projectile so the range attack can apply the Maximum Technique buff
            projectile.getPersistentData().m_128379_("omega:is_max_tech", true);

            caster.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cap -> {
                var vars = (net.mcreator.jujutsucraft.network.JujutsucraftModVariables.PlayerVariables) cap;
                // The name is copied only when it is non-null and non-empty, and without the
                // capability only the boolean flag is written.
                if (vars.PlayerSelectCurseTechniqueName != null && !vars.PlayerSelectCurseTechniqueName.isEmpty()) {
                    projectile.getPersistentData().m_128359_("omega:max_tech_skill_name", vars.PlayerSelectCurseTechniqueName);
                }
            });
        }
    }
}
