package net.valnolio.event.innate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.registry.EffectRegistry;

/**
 * The buff is applied in the hurt event and the effect is consumed on the player's next END tick.
 * Every qualifying hit before that tick ends gets the full multiplier.
 */
@Mod.EventBusSubscriber(modid = "omega")
public class MaximumTechniqueHandler {

    // --- STEP 1: CAPTURE THE MOMENT THE HIT LANDS ---
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        Entity entity = source.m_7639_();

        if (entity instanceof ServerPlayer player) {
            // Only this one damage type is boosted while the effect is active; other damage passes
            // through unchanged. For example, 8 damage becomes 20.
            if (player.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE.get()) && source.m_276093_(DamageTypes.f_268464_)) {
                
                // Set the 2.5x buff
                event.setAmount(event.getAmount() * 2.5f);

                // Flag the player to consume the effect on the next tick
                player.getPersistentData().m_128379_("omega:max_tech_to_consume", true);
                // Store the type of attack for the message
                player.getPersistentData().m_128359_("omega:max_tech_skill_name", "Melee Attack");
            }
        }
    }

    // --- STEP 2: CONSUME THE EFFECT AND SEND THE MESSAGE ---
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Waiting for END lets every hit in the same tick land before the effect is removed.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer)) {
            return;
        }
        ServerPlayer player = (ServerPlayer) event.player;

        // Check if our flag is set
        if (player.getPersistentData().m_128471_("omega:max_tech_to_consume")) {
            String skillName = player.getPersistentData().m_128461_("omega:max_tech_skill_name");
            if (skillName.isEmpty()) {
                // Fallback label used when the stored name is empty.
                skillName = "Technique"; // Default if somehow empty
            }
            
            // Call the handler to show the message and consume the effect
            handleMaximumTechniqueConsumption(player, skillName);

            // Clear the flags so this doesn't run again
            player.getPersistentData().m_128473_("omega:max_tech_to_consume");
            // Both keys are removed even if the handler returned early, so the flag never fires
            // twice.
            player.getPersistentData().m_128473_("omega:max_tech_skill_name");
        }
    }

/**
 * Does nothing unless the effect is still active, so there is no message and no cooldown without
 * it.
 */
public static void handleMaximumTechniqueConsumption(ServerPlayer player, final String moveName) {
    if (!player.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE.get())) {
        return;
    }

    // Build the custom message
    final Component message = Component.m_237113_("Maximum Technique: ")
        .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)
        .m_7220_(Component.m_237113_(moveName)
                         .m_130944_(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE)
        );

    // Send that message to all players
    for (ServerPlayer onlinePlayer : player.f_8924_.m_6846_().m_11314_()) {
        // The announcement goes to every online player, not just the user.
        onlinePlayer.m_240418_(message, false);
    }

    // Play a "complete" sound
    player.m_9236_().m_5594_(
        null,
        player.m_20183_(),
        SoundEvents.f_215771_,
        SoundSource.PLAYERS,
        1.5f,
        1.2f
    );

    // Remove the active buff and apply the cooldown
    player.m_21195_(EffectRegistry.MAXIMUM_TECHNIQUE.get());
    // 600 ticks is 30 seconds at 20 ticks per second. The buff is removed before the cooldown is
    // added.
    player.m_7292_(new MobEffectInstance(
        EffectRegistry.MAXIMUM_TECHNIQUE_COOLDOWN.get(),
        600,
        0,
        false,
        false
    ));
}
}
