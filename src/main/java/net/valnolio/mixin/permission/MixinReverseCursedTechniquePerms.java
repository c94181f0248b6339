/*
 * Lets OmegaPermissionsAPI grant the two reverse-cursed-technique tag checks made in
 * ReverseCursedTechniqueOnEffectActiveTickProcedure.execute. The entity passed to execute is
 * captured per thread at HEAD. It is read by the redirect that replaces each EntityType.is(TagKey)
 * call there, and removed at RETURN.
 */
package net.valnolio.mixin.permission;

import net.mcreator.jujutsucraft.procedures.ReverseCursedTechniqueOnEffectActiveTickProcedure;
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

@Mixin(value = ReverseCursedTechniqueOnEffectActiveTickProcedure.class, remap = false)
public class MixinReverseCursedTechniquePerms {

    /**
     * Per-thread slot carrying execute's entity to the redirect, which has no entity parameter of
     * its own.
     */
    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$captureContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.set(entity);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void omega$clearContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.remove();
    }

    @Redirect(method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true)
    private static boolean omega$overrideRCTPermission(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        // The usage tag is granted through canUseRCT and the output tag through canOutputRCT; each
        // branch checks the entity for null before calling the API.
        if ("jujutsucraft:can_use_reverse_cursed_technique".equals(tagName)) {
            if (entity != null && OmegaPermissionsAPI.canUseRCT(entity)) {
                return true;
            }
        }

        if ("jujutsucraft:can_use_reverse_cursed_technique_output".equals(tagName)) {
            if (entity != null && OmegaPermissionsAPI.canOutputRCT(entity)) {
                return true;
            }
        }

        // Any other tag, a null entity or an API refusal leaves the decision to the original call,
        // so the override only ever turns false into true.
        return instance.m_204039_(tag);
    }
}
