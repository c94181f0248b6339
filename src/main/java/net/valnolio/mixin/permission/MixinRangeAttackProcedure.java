package net.valnolio.mixin.permission;

import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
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
 * Remapping is off for the mod class and back on for the Minecraft method in the redirect.
 */
@Mixin(value = RangeAttackProcedure.class, remap = false)
public class MixinRangeAttackProcedure {

    /**
     * This holds the entity passed to execute, because the redirect handler cannot see execute's
     * parameters.
     */
    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    // 1. Capture the Entity parameter at the start (HEAD)
    @Inject(method = "execute", at = @At("HEAD"))
    private static void omega$captureContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.set(entity);
    }

    // 2. Clear it at the end (RETURN)
    @Inject(method = "execute", at = @At("RETURN"))
    private static void omega$clearContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Clearing here keeps the thread from holding the entity once execute returns.
        CURRENT_ENTITY.remove();
    }

    // 3. Redirect the permission call
    @Redirect(method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true)
    private static boolean omega$overrideBlackFlashPermission(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        // Get the string ID of the tag we are checking against
        String tagName = tag.f_203868_().toString();

        // This is null when execute was given no entity, and then only the tag decides.
        Entity entity = CURRENT_ENTITY.get();

        // Black Flash
        // If the Engine asks for the standard 'forge:black_flash_able' tag...
        if ("forge:black_flash_able".equals(tagName)) {

            // ...we first ask the Omega API if the entity is allowed.
            if (entity != null && OmegaPermissionsAPI.canUseBlackFlash(entity)) {
                // A failed API check never returns false here. It falls through, so an entity that
                // already has the tag keeps Black Flash.
                return true; // Override: Yes, they can Black Flash.
            }
        }

        // If not Black Flash, or if the entity fails the check, let Vanilla/Engine decide.
        return instance.m_204039_(tag);
    }
}
