package net.valnolio.event;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.entity.OmegaVeilManagerEntity;

/**
 * Handles the lifecycle events of the player VeilManagerEntity.
 * When a player disconnects, dies or changes dimension, their veil is automatically removed.
 */
@Mod.EventBusSubscriber(modid = "omega")
public class VeilLifecycleEvents {

    /**
     * When a player logs out, find and remove their active Veil.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            findAndRemovePlayerVeil(player, player.m_9236_());
        }
    }

    /**
     * When a player dies, find and remove their active Veil.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity; only server players are handled.
        if (event.getEntity() instanceof ServerPlayer player) {
            findAndRemovePlayerVeil(player, player.m_9236_());
        }
    }
    
    /**
     * When a player moves to a different dimension, find and remove their active Veil.
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Veil must be removed from the OLD dimension (where it was created)
            ServerLevel oldLevel = player.f_8924_.m_129880_(event.getFrom());
            if (oldLevel != null) {
                // The player's new position says nothing about where the veil sits in the
                // old dimension, so every loaded entity of the old level is checked.
                dissolveOwnedVeils(player, oldLevel.m_8583_());
            }
        }
    }

    private static void findAndRemovePlayerVeil(Player player, Level level) {
        // Search for any OmegaVeilManagerEntity belonging to this player
        // within a 512 block radius
        AABB searchBox = new AABB(player.m_20183_()).m_82400_(512.0);
        List<OmegaVeilManagerEntity> veils = level.m_45976_(OmegaVeilManagerEntity.class, searchBox);
        dissolveOwnedVeils(player, veils);
    }

    private static void dissolveOwnedVeils(Player player, Iterable<? extends Entity> entities) {
        for (Entity entity : entities) {
            // All live veils owned by this player are dissolved, not just the first. Veils that
            // are already dissolving are skipped so their dissolve is not started again.
            if (entity instanceof OmegaVeilManagerEntity veil && veil.m_6084_() && veil.getOwnerUUID() != null &&
                veil.getOwnerUUID().equals(player.m_20148_()) &&
                !veil.isDissolving()) {
                veil.startDissolving();
            }
        }
    }
}
