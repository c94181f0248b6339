/*
 * Intercepts the change-technique key handler. On the server, a player with an
 * omega_afo_puppet_target key cycles the puppet's skill and the base handler is skipped.
 * Otherwise, for a registered technique, the hook computes the next selection index and lets
 * TechniqueLogicRegistry decide whether to take over the selection.
 */
package net.valnolio.mixin;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.techniques.TechniqueLogicRegistry;
import net.valnolio.util.AllForOneHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyChangeTechniqueOnKeyPressedProcedure.class, remap = false)
public class MixinKeyChangeTechniqueOnKeyPressed {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$onExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (!(entity instanceof Player player)) return;
        
        // Handle Puppet Cycling on Server
        if (!world.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.getPersistentData().m_128441_("omega_afo_puppet_target")) {
                AllForOneHelper.cyclePuppetSkill(serverPlayer, serverPlayer.m_6144_());
                ci.cancel();
                return;
            }
        }

        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
            int techniqueId = (int) (vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique);

            if (TechniqueLogicRegistry.isOmegaTechnique(techniqueId)) {
                // The selection is truncated to int before it is stepped.
                int selected = (int) vars.PlayerSelectCurseTechnique;
                
                // With noChangeTechnique set, the current index is passed on unchanged. Otherwise
                // the player's boolean flag steps it by -1 or +1, so 3 becomes 2 or 4. No wrap or
                // bound is applied here, so the registry can receive -1.
                if (!vars.noChangeTechnique) {
                    selected += player.m_6144_() ? -1 : 1;
                }

                // The cancel sits inside the lambda, so when the capability is absent the base
                // handler always runs.
                if (TechniqueLogicRegistry.handleSkillSelection(player, techniqueId, selected)) {
                    ci.cancel();
                }
            }
        });
    }
}
