/*
 * Dispatches hooks for the soul ids stored in an entity's capability. On each living tick it
 * compares the current ids with a snapshot kept in persistent data. It calls onRemove for ids that
 * have disappeared, rewrites the snapshot and mirrors the capability when the set changed, and
 * then ticks every current soul. On each hurt event it calls the hurt hook for each of the
 * victim's souls, then the attack hook for each of the attacker's souls.
 */
package net.valnolio.event.soul;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.registry.SoulRegistry;

@Mod.EventBusSubscriber(modid = "omega")
public class SoulEventHandler {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return; 

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;
            
            ListTag currentSoulsNbt = cap.getAbsorbedSouls();
            // Converting to a set collapses duplicate ids and ignores their order, so reordering
            // the list never counts as a change.
            Set<String> currentIds = new HashSet<>();
            for (Tag t : currentSoulsNbt) { 
                currentIds.add(t.m_7916_());
            }

            Set<String> previousIds = getPreviousSouls(entity);

            for (String oldId : previousIds) {
                if (!currentIds.contains(oldId)) {
                    // Removal hooks run before the snapshot is rewritten, and only for ids that
                    // SoulRegistry still resolves.
                    SoulRegistry.getSoul(oldId).ifPresent(soul -> soul.onRemove(entity, cap));
                }
            }

            // With no snapshot stored yet, previousIds is empty, so the first tick that finds any
            // souls saves them and mirrors the capability.
            if (!currentIds.equals(previousIds)) {
                savePreviousSouls(entity, currentSoulsNbt);
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
            }

            // Each distinct id ticks once per tick, even if the list holds it more than once.
            for (String soulId : currentIds) {
                SoulRegistry.getSoul(soulId).ifPresent(soul -> soul.onEntityTick(entity, cap));
            }
        });
    }

    private static Set<String> getPreviousSouls(LivingEntity entity) {
        Set<String> souls = new HashSet<>();
        // Usamos getPersistentData que existe en Entity 
        if (entity.getPersistentData().m_128441_("omega_last_souls")) {
            // 8 = TAG_STRING
            ListTag list = entity.getPersistentData().m_128437_("omega_last_souls", 8);
            for (Tag tag : list) {
                souls.add(tag.m_7916_());
            }
        }
        return souls;
    }

    private static void savePreviousSouls(LivingEntity entity, ListTag list) {
        entity.getPersistentData().m_128365_("omega_last_souls", list.m_6426_());
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // 1. Victim
        event.getEntity().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;
            // Unlike the tick handler, this iterates the raw list, so a duplicated entry calls its
            // hook once per occurrence.
            for (Tag t : cap.getAbsorbedSouls()) { 
                SoulRegistry.getSoul(t.m_7916_()).ifPresent(soul -> soul.onEntityHurt(event, event.getEntity(), cap));
            }
        });

        // 2. Attacker
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            attacker.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) capability;
                for (Tag t : cap.getAbsorbedSouls()) {
                    SoulRegistry.getSoul(t.m_7916_()).ifPresent(soul -> soul.onEntityAttack(event, attacker, cap));
                }
            });
        }
    }
}
