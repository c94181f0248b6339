/*
 * Runs trait hooks from Forge living events for any entity that has the PLAYER_DATA capability, on
 * two parallel paths: one for traits and one for physical traits. On each tick it compares the
 * capability's current trait ids with the list saved in the entity's persistent data under a
 * separate key for each path. It fires onRemove for dropped ids and onAdd for new ones, saves the
 * new list, then calls onEntityTick for every current trait. Hurt events are forwarded to
 * onEntityHurt the same way, and ids the registries do not resolve are skipped.
 */
package net.valnolio.event.trait;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.TraitRegistry;

@Mod.EventBusSubscriber(modid = "omega")
public class TraitEventHandler {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Nothing is compared, saved or ticked when the f_46443_ flag of the object from m_9236_
        // is set.
        if (entity.m_9236_().f_46443_) return;
        
        // Updates run before tick hooks, so a newly added trait gets onAdd before its first
        // onEntityTick, and a removed one gets onRemove and is no longer ticked.
        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            IOmegaPlayerData data = (IOmegaPlayerData) cap;

            // Handle trait add/remove
            handleTraitUpdates(entity, data);

            // Handle physical trait add/remove
            handlePhysicalTraitUpdates(entity, data);

            // Process trait ticks
            data.getTraits().forEach(tag -> TraitRegistry.getTrait(tag.m_7916_()).ifPresent(trait -> trait.onEntityTick(entity, data)));

            // Process physical trait ticks
            data.getPhysicalTraits().forEach(tag -> PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(trait -> trait.onEntityTick(entity, data)));
        });
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        event.getEntity().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            IOmegaPlayerData data = (IOmegaPlayerData) cap;

            // Process trait hurt hooks
            data.getTraits().forEach(tag -> TraitRegistry.getTrait(tag.m_7916_()).ifPresent(trait -> trait.onEntityHurt(event, event.getEntity(), data)));

            // Process physical trait hurt hooks
            data.getPhysicalTraits().forEach(tag -> PhysicalTraitRegistry.getPhysicalTrait(tag.m_7916_()).ifPresent(trait -> trait.onEntityHurt(event, event.getEntity(), data)));
        });
    }

    /**
     * Ids are compared as sets, so duplicates collapse and order is ignored. Example: saved [a, b]
     * and current [b, c] gives onRemove(a) then onAdd(c), and because the sets differ, the list is
     * saved and the capability is mirrored.
     */
    private static void handleTraitUpdates(LivingEntity entity, IOmegaPlayerData cap) {
        Set<String> currentTraits = cap.getTraits().stream()
                .map(Tag::m_7916_)
                .collect(Collectors.toSet());

        // This set is empty until a list has been saved, so on the first tick every current trait
        // counts as added.
        Set<String> previousTraits = getPreviousTraits(entity, "omega_trait_previous_traits");

        // Removed
        Set<String> removed = new HashSet<>(previousTraits);
        removed.removeAll(currentTraits);
        // Removals fire before additions, so a swapped-out trait finishes its cleanup before its
        // replacement's onAdd.
        removed.forEach(traitId -> TraitRegistry.getTrait(traitId).ifPresent(trait -> trait.onRemove(entity, cap)));

        // Added
        Set<String> added = new HashSet<>(currentTraits);
        added.removeAll(previousTraits);
        added.forEach(traitId -> TraitRegistry.getTrait(traitId).ifPresent(trait -> trait.onAdd(entity, cap)));

        // Saving only on a real change means a steady state does no writes or mirroring; a
        // reordered list alone is not a change.
        if (!currentTraits.equals(previousTraits)) {
            entity.getPersistentData().m_128365_("omega_trait_previous_traits", cap.getTraits().m_6426_());
            // Mirror capability to NBT
            net.valnolio.event.OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
        }
    }

    /**
     * This repeats the trait comparison with its own key, so a change in one list never fires the
     * other list's hooks.
     */
    private static void handlePhysicalTraitUpdates(LivingEntity entity, IOmegaPlayerData cap) {
        Set<String> currentTraits = cap.getPhysicalTraits().stream()
                .map(Tag::m_7916_)
                .collect(Collectors.toSet());

        Set<String> previousTraits = getPreviousTraits(entity, "omega_trait_previous_physical_traits");

        // Removed
        Set<String> removed = new HashSet<>(previousTraits);
        removed.removeAll(currentTraits);
        removed.forEach(traitId -> PhysicalTraitRegistry.getPhysicalTrait(traitId).ifPresent(trait -> trait.onRemove(entity, cap)));

        // Added
        Set<String> added = new HashSet<>(currentTraits);
        added.removeAll(previousTraits);
        added.forEach(traitId -> PhysicalTraitRegistry.getPhysicalTrait(traitId).ifPresent(trait -> trait.onAdd(entity, cap)));

        if (!currentTraits.equals(previousTraits)) {
            entity.getPersistentData().m_128365_("omega_trait_previous_physical_traits", cap.getPhysicalTraits().m_6426_());
            // Mirror capability to NBT
            net.valnolio.event.OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
        }
    }

    private static Set<String> getPreviousTraits(LivingEntity entity, String nbtKey) {
        Set<String> traits = new HashSet<>();
        // When the key is absent, the result is an empty set rather than an error.
        if (entity.getPersistentData().m_128441_(nbtKey)) {
            // 8 = string tag type
            ListTag list = entity.getPersistentData().m_128437_(nbtKey, 8);
            for (Tag t : list) {
                traits.add(t.m_7916_());
            }
        }
        return traits;
    }
}
