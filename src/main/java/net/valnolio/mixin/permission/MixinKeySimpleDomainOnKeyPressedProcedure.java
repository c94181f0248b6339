/*
 * Lets OmegaPermissionsAPI grant two tag checks made inside
 * KeySimpleDomainOnKeyPressedProcedure.execute that the tags alone would deny. A HEAD injection
 * stores execute's entity argument in a per-thread slot. The redirect replaces each
 * EntityType.is(TagKey) call in execute and reads that slot. A RETURN injection then clears it.
 * The redirect can only add permission: if the API refuses, or no entity is available, the
 * original tag test decides.
 */
package net.valnolio.mixin.permission;

import net.mcreator.jujutsucraft.procedures.KeySimpleDomainOnKeyPressedProcedure;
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

@Mixin(value = KeySimpleDomainOnKeyPressedProcedure.class, remap = false)
public class MixinKeySimpleDomainOnKeyPressedProcedure {

    /**
     * The redirect receives only the EntityType and the tag, so this per-thread slot carries
     * execute's entity to it; calls on different threads never see each other's entity.
     */
    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    // 1. Capture the Entity parameter (5th argument) at the start (HEAD)
    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$captureContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.set(entity);
    }

    // 2. Clear it at the end (RETURN)
    @Inject(method = "execute", at = @At("RETURN"))
    private static void omega$clearContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // remove drops this thread's entry instead of keeping the entity referenced after execute
        // ends.
        CURRENT_ENTITY.remove();
    }

    // 3. Redirect the permission call
    @Redirect(method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true)
    private static boolean omega$overrideDomainPermissions(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();

        Entity entity = CURRENT_ENTITY.get();

        // A null entity skips both API checks and goes straight to the fallback.
        if (entity != null) {
            // Each tag string is tested on its own; a tag matching neither falls through
            // unchanged.
            if ("jujutsucraft:can_use_simple_domain".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseSimpleDomain(entity)) {
                    return true;
                }
            }

            if ("jujutsucraft:can_use_falling_blossom_emotion".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseFallingBlossom(entity)) {
                    return true;
                }
            }
        }

        // Fallback makes the call execute would have made, so an API refusal never removes a
        // permission the tag grants.
        return instance.m_204039_(tag);
    }
}
