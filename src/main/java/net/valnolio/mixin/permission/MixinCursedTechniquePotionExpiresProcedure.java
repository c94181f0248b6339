/*
 * Redirects each EntityType.is call in CursedTechniquePotionExpiresProcedure.execute so the
 * jujutsucraft:can_use_domain_amplification check succeeds when OmegaPermissionsAPI approves the
 * entity argument. The entity is placed in a thread-local at HEAD and removed at RETURN, so the
 * redirect can read it while execute runs on that thread.
 */
package net.valnolio.mixin.permission;

import net.mcreator.jujutsucraft.procedures.CursedTechniquePotionExpiresProcedure;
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
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the domain amplification tag check pass for entities the OmegaPermissionsAPI
 * allows to use it; the entity is kept in a ThreadLocal for the duration of the call.
 */
@Mixin(value = CursedTechniquePotionExpiresProcedure.class, remap = false)
public class MixinCursedTechniquePotionExpiresProcedure {

    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$captureContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Set before the body runs, so it is present for every tag check in the call.
        CURRENT_ENTITY.set(entity);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void omega$clearContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Clearing at return keeps the entity from carrying over to later calls on this thread.
        CURRENT_ENTITY.remove();
    }

    @Redirect(
            method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true
    )
    private static boolean omega$overridePermissions(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        // Both conditions are needed: a null entity or any other tag goes straight to the original
        // check.
        if (entity != null && "jujutsucraft:can_use_domain_amplification".equals(tagName)) {
            if (OmegaPermissionsAPI.canUseDomainAmplification(entity)) {
                return true;
            }
        }

        // This line is also reached when the API refuses, so approval can only add the tag and
        // never removes it.
        return instance.m_204039_(tag);
    }
}
