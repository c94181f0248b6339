package net.valnolio.mixin.permission;

import net.mcreator.jujutsucraft.procedures.CalculateAttackProcedure;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.valnolio.api.OmegaPermissionsAPI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * MIXIN: MixinCalculateAttackProcedure
 * PATCHES: CalculateAttackProcedure#execute
 * REDIRECTS: EntityType#is -> OmegaPermissionsAPI
 *
 * The entity whose type was last fetched is kept in a ThreadLocal so the following
 * tag check can ask the Omega Permissions API about it.
 */
@Mixin(value = CalculateAttackProcedure.class, remap = false)
public class MixinCalculateAttackProcedure {

    /**
     * Never cleared, so after execute returns the last entity stays on this thread until a later
     * getType call in execute replaces it.
     */
    @Unique
    private static final ThreadLocal<Entity> LAST_CHECKED_ENTITY = new ThreadLocal<>();

    /**
     * Records the entity whose type is being fetched.
     */
    @org.spongepowered.asm.mixin.injection.Redirect(
            method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;getType()Lnet/minecraft/world/entity/EntityType;"),
            remap = true
    )
    private static EntityType<?> omega$captureEntityContext(Entity instance) {
        // Every getType call in execute records its receiver. A tag check therefore applies to
        // whichever entity's type was fetched most recently; in a.getType().is(tag) that is a.
        LAST_CHECKED_ENTITY.set(instance);
        // Returns the real type, so the original logic still sees the same value.
        return instance.m_6095_();
    }

    /**
     * Returns true for the attack-related tags when the API grants them to the last
     * checked entity; otherwise falls back to the normal tag check.
     */
    @org.spongepowered.asm.mixin.injection.Redirect(
            method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true
    )
    private static boolean omega$overridePermissions(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();

        Entity entity = LAST_CHECKED_ENTITY.get();

        // The API answer is asked of the recorded entity, not of the EntityType the check was
        // called on. Each override can only make the check pass; if the API says no, the original
        // tag membership decides.
        if (entity != null) {
            if ("jujutsucraft:can_use_domain_amplification".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseDomainAmplification(entity)) {
                    return true;
                }
            }

            if ("jujutsucraft:combat_type".equals(tagName)) {
                if (OmegaPermissionsAPI.isCombatType(entity)) {
                    return true;
                }
            }

            if ("jujutsucraft:jumping_attackable".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseJumpingAttack(entity)) {
                    return true;
                }
            }
            if ("jujutsucraft:overhead_attackable".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseOverheadAttack(entity)) {
                    return true;
                }
            }
            if ("jujutsucraft:running_attackable".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseRunningAttack(entity)) {
                    return true;
                }
            }
            if ("jujutsucraft:speed_attackable".equals(tagName)) {
                if (OmegaPermissionsAPI.canUseSpeedAttack(entity)) {
                    return true;
                }
            }
            if ("jujutsucraft:cant_barrage_attack".equals(tagName)) {
                if (OmegaPermissionsAPI.cantBarrageAttack(entity)) {
                    return true;
                }
            }
        }

        return instance.m_204039_(tag);
    }
}
