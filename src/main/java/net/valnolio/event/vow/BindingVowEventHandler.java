/*
 * Drives binding vow hooks from Forge living events for entities that have the PLAYER_DATA
 * capability. Each tick it compares current vow ids with the list saved under
 * omega_previous_binding_vows to fire onRemove and onAdd. It then calls onEntityTick for each vow
 * and refreshes the BINDING_VOW_COOLDOWN effect from a per-vow value in persistent data. Hurt
 * events reach the victim's vows through onEntityHurt, and, when the source's m_7639_ is a
 * LivingEntity, that entity's vows through onEntityAttack.
 */
package net.valnolio.event.vow;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.BindingVowRegistry;
import net.valnolio.registry.EffectRegistry;

@Mod.EventBusSubscriber(modid = "omega")
public class BindingVowEventHandler {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;

        // Updates run before ticks, so a vow added this tick gets onAdd before its first
        // onEntityTick and its first cooldown check.
        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            IOmegaPlayerData data = (IOmegaPlayerData) cap;

            // 1. Handle vow add/remove
            handleVowUpdates(entity, data);

            // 2. Process ticks
            data.getBindingVows().forEach(tag -> {
                String vowId = tag.m_7916_();
                BindingVowRegistry.getVow(vowId).ifPresent(vow -> {
                    // Entity tick
                    vow.onEntityTick(entity, data);
                    
                    // Keep the cooldown effect in sync with the stored cooldown
                    long cdTime = entity.getPersistentData().m_128454_("omega_vow_cd_" + vow.getVowId());
                    // The stored value is compared with m_46467_, so it acts as an end time; if
                    // remaining is zero or less, nothing is applied and any existing effect runs
                    // out on its own.
                    long remaining = cdTime - entity.m_9236_().m_46467_();
                    if (remaining > 0) {
                        MobEffectInstance currentEffect = entity.m_21124_(EffectRegistry.BINDING_VOW_COOLDOWN.get());
                        // The effect is reapplied only when it is missing or its m_19557_ trails
                        // remaining by more than 40. Example: remaining 200 with 150 reapplies at
                        // 200, while 170 is kept, which avoids reapplying the effect every tick.
                        if (currentEffect == null || currentEffect.m_19557_() < remaining - 40) {
                            // The long remaining value is narrowed to int for the effect duration.
                            entity.m_7292_(new MobEffectInstance(EffectRegistry.BINDING_VOW_COOLDOWN.get(), (int) remaining, 0, false, false, true));
                        }
                    }
                });
            });
        });
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The victim's vows run before the attacker's, and both receive the same event object.
        if (event.getEntity().m_9236_().f_46443_) return;

        // 1. Process Victim (Entity Hurt)
        event.getEntity().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            IOmegaPlayerData data = (IOmegaPlayerData) cap;
            data.getBindingVows().forEach(tag -> 
                BindingVowRegistry.getVow(tag.m_7916_()).ifPresent(vow -> vow.onEntityHurt(event, event.getEntity(), data))
            );
        });

        // 2. Process Attacker (Entity Attack)
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // If the attacker is the victim, its vows run twice, once through onEntityHurt and
            // once through onEntityAttack.
            attacker.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                IOmegaPlayerData data = (IOmegaPlayerData) cap;
                data.getBindingVows().forEach(tag -> 
                    BindingVowRegistry.getVow(tag.m_7916_()).ifPresent(vow -> vow.onEntityAttack(event, attacker, data))
                );
            });
        }
    }

    /**
     * Same set comparison as the trait handler: removals fire first, then additions, and the list
     * is saved and mirrored only when the id sets differ.
     */
    private static void handleVowUpdates(LivingEntity entity, IOmegaPlayerData cap) {
        Set<String> currentVows = cap.getBindingVows().stream()
                .map(Tag::m_7916_)
                .collect(Collectors.toSet());

        Set<String> previousVows = getPreviousVows(entity);

        // Present in previous but not in current
        Set<String> removed = new HashSet<>(previousVows);
        removed.removeAll(currentVows);
        removed.forEach(vowId -> BindingVowRegistry.getVow(vowId).ifPresent(vow -> vow.onRemove(entity, cap)));

        // Present in current but not in previous
        Set<String> added = new HashSet<>(currentVows);
        added.removeAll(previousVows);
        added.forEach(vowId -> BindingVowRegistry.getVow(vowId).ifPresent(vow -> vow.onAdd(entity, cap)));

        if (!currentVows.equals(previousVows)) {
            entity.getPersistentData().m_128365_("omega_previous_binding_vows", cap.getBindingVows().m_6426_());
            // Mirror capability to NBT
            net.valnolio.event.OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
        }
    }

    private static Set<String> getPreviousVows(LivingEntity entity) {
        Set<String> vows = new HashSet<>();
        // With no saved key this stays empty, so on the first tick every current vow gets onAdd.
        if (entity.getPersistentData().m_128441_("omega_previous_binding_vows")) {
            // 8 = string tag type
            ListTag list = entity.getPersistentData().m_128437_("omega_previous_binding_vows", 8);
            for (Tag t : list) {
                vows.add(t.m_7916_());
            }
        }
        return vows;
    }
}
