/*
 * Grants the jujutsucraft:can_use_reverse_cursed_technique tag check in
 * KeyReverseCursedTechniqueOnKeyPressedProcedure.execute to entities that
 * OmegaPermissionsAPI.canUseRCT approves. The only argument of execute is captured into a
 * thread-local at HEAD. The redirect reads it on each EntityType.is call, and it is removed at
 * RETURN.
 */
package net.valnolio.mixin.permission;

import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyPressedProcedure;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.valnolio.api.OmegaPermissionsAPI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * MIXIN: MixinKeyReverseCursedTechniqueOnKeyPressedProcedure
 * PATCHES: KeyReverseCursedTechniqueOnKeyPressedProcedure#execute
 * REDIRECTS: EntityType#is -> OmegaPermissionsAPI.canUseRCT
 *
 * Lets the `jujutsucraft:can_use_reverse_cursed_technique` tag check pass for entities
 * the OmegaPermissionsAPI allows to use RCT; the entity is kept in a ThreadLocal for the call.
 */
@Mixin(value = KeyReverseCursedTechniqueOnKeyPressedProcedure.class, remap = false)
public class MixinKeyReverseCursedTechniqueOnKeyPressedProcedure {

    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$captureContext(Entity entity, CallbackInfo ci) {
        // Set at entry so the redirect sees the entity for every tag check in this call.
        CURRENT_ENTITY.set(entity);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void omega$clearContext(Entity entity, CallbackInfo ci) {
        // Removal at each return stops the entity from lingering for later calls on this thread.
        CURRENT_ENTITY.remove();
    }

    @Redirect(
            method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true
    )
    private static boolean omega$overrideRCTPermission(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        // Other tags, or a null entity, skip the API and use the original check.
        if (entity != null && "jujutsucraft:can_use_reverse_cursed_technique".equals(tagName)) {
            if (OmegaPermissionsAPI.canUseRCT(entity)) {
                return true;
            }
        }

        // Falling through here when canUseRCT refuses keeps entities that already carry the tag
        // able to pass the check.
        return instance.m_204039_(tag);
    }
}
