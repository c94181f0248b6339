/*
 * Lets the forge:soul_perception tag check inside ChangeDamage1Procedure.execute pass when
 * OmegaPermissionsAPI.canSeeSouls approves the entityiterator argument. A HEAD injection stores
 * that argument in a thread-local. Every EntityType.is call in execute then goes through the
 * redirect, which reads it, and a RETURN injection removes it.
 */
package net.valnolio.mixin.permission;

import net.mcreator.jujutsucraft.procedures.ChangeDamage1Procedure;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.api.OmegaPermissionsAPI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * MIXIN: MixinChangeDamage1Procedure
 * PATCHES: ChangeDamage1Procedure#execute
 * REDIRECTS: EntityType#is -> OmegaPermissionsAPI
 *
 * The target entity is kept in a ThreadLocal for the duration of the call so the
 * `forge:soul_perception` tag check also passes when the OmegaPermissionsAPI lets it see souls.
 */
@Mixin(value = ChangeDamage1Procedure.class, remap = false)
public class MixinChangeDamage1Procedure {

    @Unique
    private static final ThreadLocal<Entity> TARGET_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$captureContext(LevelAccessor world, Entity entity, Entity entityiterator, CallbackInfoReturnable<Double> cir) {
        // Stores the third argument, entityiterator, not entity; the redirect asks the API about
        // this one.
        TARGET_ENTITY.set(entityiterator);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void omega$clearContext(LevelAccessor world, Entity entity, Entity entityiterator, CallbackInfoReturnable<Double> cir) {
        // Removed at each return so a later call on the same thread does not see a stale target.
        TARGET_ENTITY.remove();
    }

    @Redirect(
            method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true
    )
    private static boolean omega$overrideSoulPerception(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();

        Entity target = TARGET_ENTITY.get();

        // The API is consulted for the captured target, whichever entity's type the original call
        // was testing.
        if ("forge:soul_perception".equals(tagName)) {
            if (target != null && OmegaPermissionsAPI.canSeeSouls(target)) {
                return true;
            }
        }
        // Every other tag, and a refused or null target, falls back to the unmodified check with
        // the same type and tag.
        return instance.m_204039_(tag);
    }
}
