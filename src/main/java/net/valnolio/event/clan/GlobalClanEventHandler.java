/*
 * Routes living-entity events to the clan named in each entity's player-data capability, looked up
 * through ClanRegistry. The tick handler compares the current clan name with one kept in the
 * entity's persistent data. On a change it calls onRemove on the old clan, then onAdd on the new
 * one, then stores the new name, and it then runs the clan's tick hook. Attack, hurt, death and
 * non-death clone events are forwarded the same way, with hurt and death also reaching the
 * attacker's or killer's clan.
 */
package net.valnolio.event.clan;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.api.IClan;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.ClanRegistry;

@Mod.EventBusSubscriber(modid = "omega")
public class GlobalClanEventHandler {

    /**
     * Gives null for a null or empty name and for a name ClanRegistry has no entry for, so each
     * caller needs only one null check before calling into the clan.
     */
    private static IClan getClanForEntity(String clanName) {
        if (clanName != null && !clanName.isEmpty()) {
            return ClanRegistry.getClan(clanName).orElse(null);
        }
        return null;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // There is no 20-tick throttle here, so clan onEntityTick hooks run on every tick that
        // gets past this check.
        if (entity.m_9236_().f_46443_) return;

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            String currentClanName = cap.getClanName();
            // This is the name from the last change seen, and comparing against it is what turns a
            // plain tick into a join or leave. For example, a switch from A to B calls A.onRemove,
            // then B.onAdd, then writes B, so the next tick sees no change and fires neither hook
            // again.
            String previousClanName = entity.getPersistentData().m_128461_("omega_clan_previous");

            // Handle clan join/leave events when clan name changes
            if (!currentClanName.equals(previousClanName)) {
                // Remove event for old clan (if there was one)
                if (!previousClanName.isEmpty()) {
                    // A name that is no longer registered gets no onRemove call, but the stored
                    // name is still overwritten below.
                    ClanRegistry.getClan(previousClanName).ifPresent(oldClan -> {
                        oldClan.onRemove(entity, cap);
                    });
                }

                // Add event for new clan (if there is one)
                if (!currentClanName.isEmpty()) {
                    ClanRegistry.getClan(currentClanName).ifPresent(newClan -> {
                        newClan.onAdd(entity, cap);
                    });
                }

                // Update the stored clan name
                entity.getPersistentData().m_128359_("omega_clan_previous", currentClanName);
            }

            // Handle clan-specific tick behavior
            IClan clan = getClanForEntity(currentClanName);
            if (clan != null) {
                clan.onEntityTick(entity, cap);
            }
        });
    }

    /**
     * HIGHEST priority lets the clan inspect or cancel the attack before default-priority
     * listeners, and it is the target's clan that is asked, not the attacker's.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(net.minecraftforge.event.entity.living.LivingAttackEvent event) {
        event.getEntity().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            IClan clan = getClanForEntity(cap.getClanName());
            if (clan != null) clan.onEntityAttacked(event, event.getEntity(), cap);
        });
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // The attacker's clan is called before the victim's, so a damage change made in
        // onEntityAttack is what the victim's onEntityHurt reads from the event. Sources with no
        // LivingEntity from m_7639_ go straight to the victim.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            attacker.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                IClan clan = getClanForEntity(cap.getClanName());
                if (clan != null) clan.onEntityAttack(event, attacker, cap);
            });
        }

        event.getEntity().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            IClan clan = getClanForEntity(cap.getClanName());
            if (clan != null) clan.onEntityHurt(event, event.getEntity(), cap);
        });
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        event.getEntity().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            IClan clan = getClanForEntity(cap.getClanName());
            if (clan != null) clan.onEntityDeath(event, event.getEntity(), cap);
        });

        // The dead entity's hook runs first, then the killer's onKill, which needs m_7639_ to give
        // a LivingEntity.
        if (event.getSource().m_7639_() instanceof LivingEntity killer) {
            killer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                IClan clan = getClanForEntity(cap.getClanName());
                if (clan != null) clan.onKill(event, killer, cap);
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.isWasDeath()) return; // Only handle non-death clones (dimension travel, etc.)

        // The original's capabilities are invalidated by now, so they are revived to be read, as
        // the other Clone handlers do.
        event.getOriginal().revive();

        // Both the original's and the new player's capabilities must be present, or no clan is
        // called.
        event.getOriginal().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(oldCap -> {
            event.getEntity().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(newCap -> {
                // The clan is taken from the old capability: the new one is still blank here, as
                // OmegaCapabilityEvents copies the data at LOWEST priority.
                String clanName = oldCap.getClanName();
                // A player with no clan or an unregistered one gets no onPlayerClone call.
                IClan clan = getClanForEntity(clanName);
                if (clan != null) {
                    clan.onPlayerClone(event, event.getOriginal(), event.getEntity(), oldCap, newCap);
                }
            });
        });
    }
}
