/*
 * Applies One For All effects for players whose technique value is 2270. The tick handler compares
 * the current technique with the one saved under a persistent tag on the tick before. Switching to
 * 2270 adds a speed modifier and marks the technique protected; switching away removes both,
 * resets the OFA percentage and ends Full Cowl. While Full Cowl is active, CE drains once every 20
 * ticks at a rate set by the chosen percentage. Jumps by 2270 users are boosted, and their hits
 * gain a chain bonus when the last skill cast matches certain sub-skills.
 */
package net.valnolio.event.technique;

import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.registry.EffectRegistry;

@Mod.EventBusSubscriber(modid = "omega")
public class OneForAllEvents {

    /**
     * Fixed UUIDs let the modifiers be found and removed later by id.
     */
    private static final UUID OFA_SPEED_UUID = UUID.fromString("d4f8e0a2-4a51-4b14-8f24-d2e5b7c3d19a");
    private static final UUID OFA_JUMP_UUID = UUID.fromString("e5f8f0d8-5b6d-4c3a-9a0e-8d5f4c2e1d0b");
    /**
     * MULTIPLY_BASE adds 20% of base speed. Players have no jump attribute, so onLivingJump adds
     * JUMP_MODIFIER's 30% to each jump's upward speed.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(OFA_SPEED_UUID, "OFA Passive Speed", 0.2, AttributeModifier.Operation.MULTIPLY_BASE);
    private static final AttributeModifier JUMP_MODIFIER = new AttributeModifier(OFA_JUMP_UUID, "OFA Passive Jump", 0.3, AttributeModifier.Operation.MULTIPLY_BASE);
    private static final String PREVIOUS_TECHNIQUE_TAG = "omega.ofa.previous_technique";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs in the END phase only, when m_5776_() is false and m_6084_() is true.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_() || !event.player.m_6084_()) return;
        Player player = event.player;

        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
            // The stored technique is a double and is truncated to int for comparison, so 2270.0
            // becomes 2270.
            int currentTechnique = (int) vars.PlayerCurseTechnique;
            int previousTechnique = player.getPersistentData().m_128451_(PREVIOUS_TECHNIQUE_TAG);

            // Work is done only on the tick the technique changes, so the modifier is added or
            // removed once per switch rather than on every tick.
            if (currentTechnique != previousTechnique) {
                if (currentTechnique == 2270) {
                    addAttribute(player, Attributes.f_22279_, SPEED_MODIFIER);
                    player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> cap.setTechniqueProtected(true));
                } else if (previousTechnique == 2270) {
                    removeAttribute(player, Attributes.f_22279_, OFA_SPEED_UUID);
                    player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                        cap.setTechniqueProtected(false);
                        // Leaving 2270 with a positive percentage sets it to 0 and removes Full
                        // Cowl, so no drain carries on after the switch.
                        if (cap.getOfaPercentage() > 0) {
                            cap.setOfaPercentage(0);
                            player.m_21195_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get());
                        }
                    });
                }
            }
            // The tag is rewritten every tick, so the next tick compares against this one.
            player.getPersistentData().m_128405_(PREVIOUS_TECHNIQUE_TAG, currentTechnique);
        });

        // Drain checks run once every 20 ticks while the effect is on; a percentage of 0 or less
        // just ends the effect.
        if (player.m_21023_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get()) && player.f_19797_ % 20 == 0) {
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                    int percentage = cap.getOfaPercentage();
                    if (percentage <= 0) {
                        player.m_21195_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get());
                        return;
                    }

                    double drainAt100 = OmegaConfigs.OneForAll.FULL_COWL_DRAIN_PER_SECOND.get();
                    // Only the preset percentages drain; any other value drains nothing
                    double drainMultiplier = 0.0;
                    switch (percentage) {
                        case 5 -> drainMultiplier = 0.1;
                        case 20 -> drainMultiplier = 0.3;
                        case 45 -> drainMultiplier = 0.6;
                        case 100 -> drainMultiplier = 1.0;
                    }
                    // Example: a FULL_COWL_DRAIN_PER_SECOND of 2 at 45% gives 2 * 0.6 = 1.2 CE per
                    // check.
                    double finalDrain = drainAt100 * drainMultiplier;

                    // Too little CE ends Full Cowl and resets the percentage without spending
                    // anything; otherwise the drain is taken and synced. An exactly equal amount
                    // passes.
                    if (vars.PlayerCursePower < finalDrain) {
                        player.m_21195_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get());
                        cap.setOfaPercentage(0);
                    } else {
                        vars.PlayerCursePower -= finalDrain;
                        vars.syncPlayerVariables(player);
                    }
                });
            });
        }
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        event.getEntity().getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
            if (vars.PlayerCurseTechnique != 2270) return;
            Vec3 motion = event.getEntity().m_20184_();
            event.getEntity().m_20334_(motion.f_82479_, motion.f_82480_ * (1 + JUMP_MODIFIER.m_22218_()), motion.f_82481_);
        });
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingHurt(LivingHurtEvent event) {
        // Acts only when the source's m_7639_() is a player on a level where m_5776_() is false,
        // and only while chaining is enabled in config.
        if (!(event.getSource().m_7639_() instanceof Player attacker) || attacker.m_9236_().m_5776_() || !OmegaConfigs.OneForAll.CHAIN_ENABLED.get()) return;

        attacker.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
            if (vars.PlayerCurseTechnique != 2270) return;

            int skillId = attacker.getPersistentData().m_128451_("Valnolio_LastSkillCast");
            // The sub-skill is the last two digits of the last skill cast: 2707 % 100 = 7
            // qualifies, while 2708 gives 8 and does not.
            int subSkill = skillId % 100;
            if ((subSkill >= 5 && subSkill <= 7) || subSkill == 9) {
                attacker.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                    // The chain count is capped at CHAIN_MAX_USERS. Example: 5 users with a max of
                    // 3 and 2.0 per user add 6.0; 0 users add nothing.
                    int chainCount = Math.min(cap.getOfaUserChainCount(), OmegaConfigs.OneForAll.CHAIN_MAX_USERS.get());
                    float chainDamageBonus = (float) (chainCount * OmegaConfigs.OneForAll.CHAIN_DAMAGE_BONUS_PER_USER.get());
                    if (chainDamageBonus > 0) event.setAmount(event.getAmount() + chainDamageBonus);
                });
            }
        });
    }

    /**
     * Adds the modifier only when the attribute exists and no modifier with its UUID is present,
     * so repeated calls never add it twice.
     */
    private static void addAttribute(Player player, Attribute attribute, AttributeModifier modifier) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) {
            instance.m_22125_(modifier);
        }
    }

    /**
     * Removes by UUID, and only when a modifier with that id is present; a missing attribute is
     * ignored.
     */
    private static void removeAttribute(Player player, Attribute attribute, UUID uuid) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null && instance.m_22111_(uuid) != null) {
            instance.m_22120_(uuid);
        }
    }
}
