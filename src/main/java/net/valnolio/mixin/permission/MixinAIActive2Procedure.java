package net.valnolio.mixin.permission;

import net.mcreator.jujutsucraft.procedures.AIActive2Procedure;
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
 * MIXIN: MixinAIActive2Procedure
 * PATCHES: AIActive2Procedure#execute
 * REDIRECTS: EntityType#is -> OmegaPermissionsAPI
 *
 * The executing entity is kept in a ThreadLocal for the duration of the call so the
 * tag check redirect can ask the Omega Permissions API about it.
 */
@Mixin(value = AIActive2Procedure.class, remap = false)
public class MixinAIActive2Procedure {

    /**
     * Kept per thread, so calls running on different threads each see their own entity. It is set
     * at HEAD and removed at RETURN.
     */
    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$captureContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.set(entity);
    }

    /**
     * RETURN hooks only normal returns, so if execute throws, the entity stays on the thread until
     * the next call overwrites it. A nested call to execute clears it early, and the outer call's
     * later checks then use the plain tag check.
     */
    @Inject(method = "execute", at = @At("RETURN"))
    private static void omega$clearContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.remove();
    }

    /**
     * Returns true for the RCT, RCT output and domain amplification tags when the API
     * grants them to the current entity; otherwise falls back to the normal tag check.
     */
    @Redirect(
            method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true
    )
    private static boolean omega$overridePermissions(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();

        Entity entity = CURRENT_ENTITY.get();

        // With no captured entity the API is never asked. The API can only make a check pass; when
        // it denies, the original tag membership still decides.
        if (entity != null) {
            if ("jujutsucraft:can_use_reverse_cursed_technique".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseRCT(entity)) {
                    return true;
                }
            }

            if ("jujutsucraft:can_use_reverse_cursed_technique_output".equals(tagName)) {
                if (OmegaPermissionsAPI.canOutputRCT(entity)) {
                    return true;
                }
            }

            if ("jujutsucraft:can_use_domain_amplification".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseDomainAmplification(entity)) {
                    return true;
                }
            }
        }

        return instance.m_204039_(tag);
    }
}
