/*
 * Runs the Shinka clan's zenkai-stack abilities directly from Forge events, matching the clan name
 * without regard to case. The tick handler runs every 20th tick. It arms the Apex Predator flag
 * once an entity with 10 or more stacks has gone long enough since its last recorded damage, and
 * from 7 stacks it tops up curse power. The hurt handler spends that flag for a 50% hit bonus and
 * restamps the timer whenever the entity is hurt, while the attack handler gives a 10% dodge from
 * 3 stacks. Entities that are not Shinka lose the persistent-data keys and five attribute
 * modifiers, and a death clone can reset stacks, depending on config.
 */
package net.valnolio.event.clan;

import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaClanConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.ShinkaVisualsPacket;

@Mod.EventBusSubscriber(modid = "omega")
public class ShinkaClanEvents {

    /**
     * removeShinkaAttributes removes modifiers by these IDs, and within this class they are never
     * added.
     */
    private static final UUID SHINKA_STRENGTH_UUID = UUID.fromString("a1b2c3d4-e5f6-a7b8-c9d0-111111111111");
    private static final UUID SHINKA_ARMOR_UUID = UUID.fromString("a1b2c3d4-e5f6-a7b8-c9d0-222222222222");
    private static final UUID SHINKA_ZENKAI_HEALTH_UUID = UUID.fromString("f1e2d3c4-b5a6-7890-1b2c-3d4e5f6a7b8c");
    private static final UUID SHINKA_ZENKAI_DAMAGE_UUID = UUID.fromString("d1c2b3a4-e5f6-7890-1c2d-3e4f5a6b7c8d");
    private static final UUID SHINKA_GUARDIAN_ARMOR_UUID = UUID.fromString("b2c3d4e5-f6a7-8b9c-0d1e-2f3a4b5c6d7e");

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;

        // Optimization: Run logic only once per second (20 ticks).
        if (entity.f_19797_ % 20 != 0) return;

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            String clan = cap.getClanName();
            // Both the name and the ENABLED config are needed. Failing either sends the entity to
            // removeShinkaAttributes on each 20th tick, which also strips the Apex keys.
            if ("Shinka".equalsIgnoreCase(clan) && OmegaClanConfigs.SHINKA.ENABLED.get()) {

                // --- Apex Predator Logic ---
                if (cap.getZenkaiStacks() >= 10) {
                    long lastDamageTime = entity.getPersistentData().m_128454_("omega_shinka_last_damage_time");
                    boolean isReady = entity.getPersistentData().m_128471_("omega_shinka_apex_predator_ready");

                    // Check only once per second if the buff is NOT ready
                    if (!isReady && entity.m_9236_().m_46467_() - lastDamageTime > 200) {
                        // Example: last damage at 1000 and m_46467_ at 1201 gives 201, which is
                        // more than 200, so the flag is set, the sound plays and a player gets the
                        // chat line. At exactly 1200 it waits for a later check. Once the flag is
                        // set, isReady stops the message from repeating.
                        entity.getPersistentData().m_128379_("omega_shinka_apex_predator_ready", true);
                        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 0.5F, 2.0F);
                        if (entity instanceof net.minecraft.world.entity.player.Player p) {
                            p.m_213846_(Component.m_237113_("Apex Predator is ready.").m_130940_(net.minecraft.ChatFormatting.DARK_PURPLE));
                        }
                    }
                    // Note: The actual damage buff is applied in onLivingHurt when attacking. This logic only prepares the flag.

                } else {
                    // Clean up NBT data if the ability is not available.
                    entity.getPersistentData().m_128473_("omega_shinka_last_damage_time");
                    // Dropping below 10 stacks clears both keys, so regaining 10 starts with no
                    // flag and no stored damage time.
                    entity.getPersistentData().m_128473_("omega_shinka_apex_predator_ready");
                }

                // --- CE Regen Logic (Level 7) ---
                if (cap.getZenkaiStacks() >= 7 && entity instanceof Player player) {
                    player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                        // Sync is skipped when power is already at the cap. Example: 99 of 100
                        // becomes min(100, 101) = 100, while 100 of 100 is left alone.
                        if (vars.PlayerCursePower < vars.PlayerCursePowerMAX) {
                            vars.PlayerCursePower = Math.min(vars.PlayerCursePowerMAX, vars.PlayerCursePower + 2);
                            vars.syncPlayerVariables(player);
                        }
                    });
                }
            } else {
                // Entities that are not Shinka (or with the clan disabled) lose the buffs.
                removeShinkaAttributes(entity);
            }
        });
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Skip the instinct dodge for this damage type
        if (event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268534_)) return;

        LivingEntity victim = event.getEntity();
        Entity attacker = event.getSource().m_7639_();
        // Damage with no m_7639_ entity, or damage the victim caused itself, never triggers the
        // dodge.
        if (attacker == null || attacker == victim) return;

        IOmegaPlayerData cap = victim.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).orElse(null);
        // Needs the Shinka name, the clan enabled and at least 3 zenkai stacks. A missing capability
        // also skips the dodge.
        if (cap == null || !"Shinka".equalsIgnoreCase(cap.getClanName()) || !OmegaClanConfigs.SHINKA.ENABLED.get() || cap.getZenkaiStacks() < 3) return;

        // The roll is made on each qualifying attack, and cancelling at HIGHEST priority stops the
        // attack before later listeners see it.
        if (victim.m_217043_().m_188501_() < 0.10f) { // 10% chance to teleport
            event.setCanceled(true);

            // SOUND
            victim.m_9236_().m_5594_(null, victim.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 2.0F);

            // Teleport Logic
            if (victim.m_9236_() instanceof ServerLevel serverLevel) {
                // Each horizontal axis shifts by (r - 0.5) * 1.5 for its own random r: r = 0.9
                // gives +0.6 and r = 0.1 gives -0.6. The vertical coordinate is kept.
                double x = victim.m_20185_() + (victim.m_217043_().m_188500_() - 0.5) * 1.5;
                double z = victim.m_20189_() + (victim.m_217043_().m_188500_() - 0.5) * 1.5;
                victim.m_6021_(x, victim.m_20186_(), z);

                // PARTICLES
                serverLevel.m_8767_(
                        net.minecraft.core.particles.ParticleTypes.f_123759_,
                        victim.m_20185_(), victim.m_20227_(0.5), victim.m_20189_(),
                        10, 0.3, 0.5, 0.3, 0.05
                );
            }

            if (victim instanceof Player p) {
                p.m_213846_(Component.m_237113_("Instinctive Movement").m_130940_(ChatFormatting.AQUA));
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            attacker.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                // This needs the name, 10 stacks and the ready flag set by onLivingTick.
                if ("Shinka".equalsIgnoreCase(cap.getClanName()) && cap.getZenkaiStacks() >= 10 && attacker.getPersistentData().m_128471_("omega_shinka_apex_predator_ready")) {

                    // --- DAMAGE INCREASE 50% ---
                    float bonusDamage = event.getAmount() * 0.5f;
                    // Example: an 8-damage hit becomes 12. The flag is cleared and the timer
                    // restamped below, so the next bonus needs another gap of more than 200 with
                    // no bonus hit or damage taken.
                    event.setAmount(event.getAmount() + bonusDamage);

                    attacker.getPersistentData().m_128379_("omega_shinka_apex_predator_ready", false);
                    attacker.getPersistentData().m_128356_("omega_shinka_last_damage_time", attacker.m_9236_().m_46467_());

                    // SOUND: Apex Attack
                    attacker.m_9236_().m_5594_(null, event.getEntity().m_20183_(), SoundEvents.f_12557_, SoundSource.HOSTILE, 1.0F, 0.8F);

                    // PARTICLES: Apex Hit
                    Level level = attacker.m_9236_();
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(
                                net.minecraft.core.particles.ParticleTypes.f_123798_,
                                event.getEntity().m_20185_(), event.getEntity().m_20227_(0.5), event.getEntity().m_20189_(),
                                10, 0.3, 0.5, 0.3, 0.5
                        );
                    }
                }
            });
        }

        // This logic applies when a Shinka entity takes damage.
        LivingEntity victim = event.getEntity();
        // This runs after the attacker block, so when an entity hurts itself the attacker branch
        // spends the flag first and no disruption message follows.
        victim.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            if ("Shinka".equalsIgnoreCase(cap.getClanName()) && cap.getZenkaiStacks() >= 10) {
                // Reset the Apex timer whenever the entity is damaged.
                victim.getPersistentData().m_128356_("omega_shinka_last_damage_time", victim.m_9236_().m_46467_());
                // If the Apex was "ready", taking damage disrupts it.
                if (victim.getPersistentData().m_128471_("omega_shinka_apex_predator_ready")) {
                    // Being hurt both restamps the timer and drops a ready flag, so the bonus
                    // cannot be held while the entity keeps taking hits.
                    victim.getPersistentData().m_128379_("omega_shinka_apex_predator_ready", false);
                    if (victim instanceof Player p) {
                        p.m_213846_(Component.m_237113_("Apex Predator disrupted").m_130940_(ChatFormatting.YELLOW));
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        LivingEntity entity = event.getEntity();

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // Only the name is checked here, so a Shinka entity sends the DEATH visuals packet and
            // the sound whatever the ENABLED config says.
            if ("Shinka".equalsIgnoreCase(cap.getClanName())) {
                Level level = entity.m_9236_();
                if (level instanceof ServerLevel serverLevel) {
                    // Send packet to client
                    PacketHandler.sendToTrackingAndSelf(
                            new ShinkaVisualsPacket(entity.m_19879_(), ShinkaVisualsPacket.Type.DEATH),
                            entity
                    );
                    // SOUND
                    serverLevel.m_5594_(null, entity.m_20183_(), SoundEvents.f_11738_, SoundSource.HOSTILE, 1.0f, 0.5f);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Non-death clones keep their stacks, and only a respawn after death is handled.
        if (!event.isWasDeath()) return;

        // This runs before OmegaCapabilityEvents (lowest priority) copies the original's data to the
        // new player, so the original's stacks are reset and the copy carries the reset.
        event.getOriginal().revive();
        event.getOriginal().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(oldCap -> {
            if ("Shinka".equalsIgnoreCase(oldCap.getClanName())
                    && OmegaClanConfigs.SHINKA.ZENKAI_ENABLED.get()
                    && OmegaClanConfigs.SHINKA.ZENKAI_RESET_ON_DEATH.get()
                    && oldCap.getZenkaiStacks() > 0) {
                // This needs the zenkai and reset-on-death configs both on and at least one stack,
                // so a player already at 0 gets no message. The chat line goes to the new player
                // from event.getEntity().
                oldCap.setZenkaiStacks(0);
                if (event.getEntity() instanceof ServerPlayer player) {
                    player.m_213846_(Component.m_237113_("Your evolution has been reset by death.").m_130940_(ChatFormatting.DARK_RED));
                }
            }
        });
    }

    /**
     * This runs on every 20th tick for any capability holder that is not an enabled Shinka. Each
     * modifier is removed by its own UUID, with two on f_22281_, two on f_22284_ and one on
     * f_22276_.
     */
    private static void removeShinkaAttributes(LivingEntity entity) {
        removeAttribute(entity, Attributes.f_22281_, SHINKA_STRENGTH_UUID);
        removeAttribute(entity, Attributes.f_22284_, SHINKA_ARMOR_UUID);
        removeAttribute(entity, Attributes.f_22276_, SHINKA_ZENKAI_HEALTH_UUID);
        removeAttribute(entity, Attributes.f_22281_, SHINKA_ZENKAI_DAMAGE_UUID);
        removeAttribute(entity, Attributes.f_22284_, SHINKA_GUARDIAN_ARMOR_UUID);
        // Removing the f_22276_ modifier can leave m_21223_ above m_21233_, so it is lowered to
        // that value.
        if (entity.m_21223_() > entity.m_21233_()) {
            entity.m_21153_(entity.m_21233_());
        }
        entity.getPersistentData().m_128473_("omega_shinka_last_damage_time");
        entity.getPersistentData().m_128473_("omega_shinka_apex_predator_ready");
    }

    private static void removeAttribute(LivingEntity entity, Attribute attribute, UUID uuid) {
        AttributeInstance instance = entity.m_21051_(attribute);
        // A null instance is skipped rather than dereferenced.
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }
}
