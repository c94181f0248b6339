/*
 * Wraps the base start-technique procedure for players. The head hook blocks three groups of
 * selections of technique 2250 when a limb or eye debuff is present, showing a red message and
 * cancelling the start. The tail hook runs only when the procedure was not cancelled. For any
 * registered technique it writes skill = technique*100 + selection into persistent data, and the
 * tick hook later reads that value back and splits it.
 */
package net.valnolio.mixin;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.techniques.TechniqueLogicRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StartCursedTechniqueProcedure.class, remap = false)
public class MixinStartCursedTechniqueProcedure {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$onStartTechniqueCheck(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (!(entity instanceof Player player)) return;

        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (vars == null) return;

        // Both hooks resolve the active slot the same way, and the ids stay doubles here.
        double techniqueId = vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique;
        double selection = vars.PlayerSelectCurseTechnique;

        if (techniqueId == 2250.0) {
            boolean cancel = false;
            String message = "";

            // Selections 5 and 11 need arms, 6 needs eyes, and 7 and 10 need legs; any other
            // selection passes.
            switch ((int) selection) {
                case 5, 11:
                    MobEffectInstance armDebuff = player.m_21124_(EffectRegistry.ARM_DEBUFF.get());
                    // Arms and legs block only when the effect exists and its numeric value is at
                    // least 1. Eyes use a single boolean query on the player instead.
                    if (armDebuff != null && armDebuff.m_19564_() >= 1) {
                        cancel = true;
                        message = "You have no arms left to use!";
                    }
                    break;
                case 6:
                    if (player.m_21023_(EffectRegistry.EYES_DEBUFF.get())) {
                        cancel = true;
                        message = "You have no eyes left to use!";
                    }
                    break;
                case 7, 10:
                    MobEffectInstance legDebuff = player.m_21124_(EffectRegistry.LEG_DEBUFF.get());
                    if (legDebuff != null && legDebuff.m_19564_() >= 1) {
                        cancel = true;
                        message = "You have no legs left to use!";
                    }
                    break;
            }

            // The message is set whenever cancel is, so an empty message is never sent. Cancelling
            // stops the base procedure, and the tail hook does not run either.
            if (cancel) {
                player.m_5661_(Component.m_237113_(message).m_130940_(ChatFormatting.RED), true);
                ci.cancel();
            }
        }
    }

    @Inject(method = "execute", at = @At("TAIL"))
    private static void omega$onStartTechniqueSetNBT(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (!(entity instanceof Player player)) return;

        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (vars == null) return;

        double techniqueId = vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique;
        double selection = vars.PlayerSelectCurseTechnique;

        if (TechniqueLogicRegistry.isOmegaTechnique((int)techniqueId)) {
            // Technique 2250 with selection 5 stores 225005. A selection of 100 or more would
            // spill into the technique digits when the tick hook divides by 100.
            double skillVal = techniqueId * 100 + selection;
            player.getPersistentData().m_128347_("skill", skillVal);
        }
    }
}
