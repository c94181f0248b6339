/*
 * Runs server-side tick and respawn handling for a player's All For One technique. Each tick it
 * first cancels a pending Air Cannon charge once the cursed-technique effect is gone, clearing the
 * charge tag, the animation and the matching overlay text. Every fifth tick it shows a single
 * energy-coloured particle at the player's right hand while the technique id and selected slot
 * match. On a death respawn it restores the player's original technique if one was recorded in the
 * mod's player-data capability.
 */
package net.valnolio.event.technique;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.S2COmegaPlayAnimationPacket;
import net.valnolio.util.AllForOneHelper;

@Mod.EventBusSubscriber(modid = "omega")
public class AllForOneEvents {

    /**
     * Maps the numeric energy colour to a particle type: 2, 3, 4 and 5 give orange, red, green and
     * purple. Any other value, including an unexpected one, falls back to blue.
     */
    private static SimpleParticleType getParticleForPlayer(Player player) {
        double colorCode = ReturnEnergyColorProcedure.execute(player);
        if (colorCode == 2.0)
            return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_ORANGE.get();
        if (colorCode == 3.0)
            return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_RED.get();
        if (colorCode == 4.0)
            return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_GREEN.get();
        if (colorCode == 5.0)
            return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_PURPLE.get();
        return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_BLUE.get();
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Work is done once per tick, after the player update, and only on the logical server.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_())
            return;
        // The client-side case has already returned, so the tick's player is treated as the server
        // player for packet sending.
        ServerPlayer player = (ServerPlayer) event.player;

        String chargeTag = "ValnolioOmegaCharge_AFO_AirCannon";
        // The charge check runs every tick, ahead of the five-tick gate below, so a cancelled
        // charge is cleared without delay.
        if (player.getPersistentData().m_128441_(chargeTag)) {
            int charge = player.getPersistentData().m_128451_(chargeTag);
            // A positive charge with no cursed-technique effect means the charge was interrupted.
            // Removing the tag makes this cleanup run only once.
            if (charge > 0 && !player.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) {
                player.getPersistentData().m_128473_(chargeTag);
                // An empty animation name is sent to the player and to everyone tracking them.
                PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(player.m_19879_(), ""), player);
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                    // The overlay is cleared only while it still shows the Air Cannon charge text,
                    // so text from any other technique is left alone.
                    if (vars.OVERLAY1.startsWith("Charging: Air Cannon")) {
                        vars.OVERLAY1 = "";
                        vars.OVERLAY2 = "";
                        vars.syncPlayerVariables(player);
                    }
                });
            }
        }

        // The particle below is shown every fifth tick, for example at tick counts 0, 5 and 10.
        if (player.f_19797_ % 5 != 0)
            return;

        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {

            boolean hasAFO = vars.PlayerCurseTechnique == 2219.0;
            boolean isActive = vars.PlayerSelectCurseTechnique == 5.0;

            if (hasAFO && isActive) {
                net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.m_9236_();

                net.minecraft.world.phys.Vec3 look = player.m_20154_();
                // This builds a horizontal vector at right angles to the look direction. Looking
                // along +Z, (0,0,1), gives (-1,0,0). A look straight up or down gives a zero
                // vector, so the particle then sits at the base point.
                net.minecraft.world.phys.Vec3 right = new net.minecraft.world.phys.Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();

                // The base point is half a block ahead of the eyes and 0.4 blocks below them. The
                // main hand is then 0.4 blocks to the side.
                net.minecraft.world.phys.Vec3 handBasePos = player.m_146892_()
                        .m_82549_(look.m_82490_(0.5))
                        .m_82492_(0, 0.4, 0);

                net.minecraft.world.phys.Vec3 mainHandPos = handBasePos.m_82549_(right.m_82490_(0.4));
                SimpleParticleType particleType = getParticleForPlayer(player);

                // One particle is spawned with zero spread and zero speed, so it appears exactly
                // at the computed point.
                level.m_8767_(particleType,
                        mainHandPos.f_82479_, mainHandPos.f_82480_, mainHandPos.f_82481_,
                        1, 0, 0, 0, 0);
            }
        });
    }

    /**
     * The lowest priority makes this run after other clone handlers have finished copying data
     * onto the new player.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // A return from the End also clones the player, but only a real death triggers the revert.
        if (!event.isWasDeath())
            return;

        Player newPlayer = event.getEntity();

        newPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;

            // A non-zero stored original technique id means a technique is currently borrowed. The
            // revert is called with false.
            if (cap.getAllForOneOriginalTechniqueId() != 0) {
                AllForOneHelper.revertToOriginalTechnique(newPlayer, false);
            }
        });
    }
}
