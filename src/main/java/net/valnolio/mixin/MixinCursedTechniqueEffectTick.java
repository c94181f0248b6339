/*
 * Runs before and after the base mod's per-tick cursed technique procedure and hands registered
 * techniques to TechniqueLogicRegistry. The head hook works out a technique id and the current
 * skill for the caster. It asks the registry to handle that skill and cancels the base procedure
 * only when the registry reports it did. The tail hook runs only when the base procedure reaches
 * its end. It removes the omega_puppet_override key from the entity's persistent data, so that
 * flag does not carry into the next execution.
 */
package net.valnolio.mixin;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.CursedTechniqueOnPotionActiveTickProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.techniques.TechniqueLogicRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CursedTechniqueOnPotionActiveTickProcedure.class, remap = false)
public class MixinCursedTechniqueEffectTick {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$onExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Only server worlds and living entities are handled; anything else leaves the base
        // procedure to run unchanged.
        if (!(world instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof LivingEntity caster)) return;

        // The skill is stored as a number and truncated to int, and players and mobs both read it
        // the same way.
        int skill = (int) caster.getPersistentData().m_128459_("skill");
        int techniqueId;

        if (caster instanceof Player player) {
            JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            if (vars == null) return;
            // SecondTechnique chooses which of the two technique slots is active, and the stored
            // double is truncated to int.
            techniqueId = (int) (vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique);
        } else {
            // Fallback for mobs/vessels: Check if they have a technique defined in NBT
            if (caster.getPersistentData().m_128441_("PlayerCurseTechnique")) {
                 techniqueId = (int) caster.getPersistentData().m_128459_("PlayerCurseTechnique");
            } else {
                 // Try to deduce from skill ID
                 if (skill >= 20000) {
                     // Skill values are technique*100 + selection, as written by the
                     // start-technique tail hook, so skill 225005 gives technique 2250. Values
                     // under 20000 cannot be resolved this way and leave the base procedure alone.
                     techniqueId = skill / 100;
                 } else {
                     return; // Cannot determine technique
                 }
            }
        }

        if (TechniqueLogicRegistry.isOmegaTechnique(techniqueId)) {
            boolean keyHeld;
            if (caster instanceof Player player) {
                keyHeld = player.getPersistentData().m_128471_("PRESS_Z");
            } else {
                // For mobs, check if the technique effect is active and not about to expire
                MobEffectInstance effect = caster.m_21124_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                // A missing effect makes keyHeld false.
                keyHeld = effect != null && effect.m_19557_() > 1;
            }
            
            // A false result lets the base procedure run as usual, even for a registered
            // technique.
            boolean handled = TechniqueLogicRegistry.handleSkillExecution(serverLevel, caster, techniqueId, skill, keyHeld);
            if (handled) {
                ci.cancel();
            }
        }
    }

    @Inject(method = "execute", at = @At("TAIL"))
    private static void omega$onExecuteTail(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (entity != null) {
            // Clear the omega_puppet_override flag if it was set during the skill execution
            if (entity.getPersistentData().m_128441_("omega_puppet_override")) {
                entity.getPersistentData().m_128473_("omega_puppet_override");
            }
        }
    }
}
