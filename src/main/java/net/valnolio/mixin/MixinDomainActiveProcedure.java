/*
 * Replaces the base domain-active procedure for one domain. When the entity's skill_domain value
 * is 2250, the Destroyer of Worlds procedure runs instead and the base one is cancelled. Any other
 * value, or a null entity, keeps the base behaviour.
 */
package net.valnolio.mixin;

import net.mcreator.jujutsucraft.procedures.DomainActiveProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.procedures.hazenoki.DestroyerOfWorldsActiveProcedure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DomainActiveProcedure.class, remap = false)
public class MixinDomainActiveProcedure {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$onExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (entity == null) return;

        double skillDomain = entity.getPersistentData().m_128459_("skill_domain");

        // The comparison is exact on a double, and 2250 is the same technique id that the
        // start-technique hook checks.
        if (skillDomain == 2250.0) { // Hazenoki Destroyer domain
            DestroyerOfWorldsActiveProcedure.execute(world, entity);
            ci.cancel();
        }
    }
}
