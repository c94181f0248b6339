/*
 * A hard-coded soul with a fixed identity, voice and lines whose effect is a parry. When its
 * carrier is hurt by damage of one type, a random draw below 0.15 cancels the hurt event, plays a
 * sound, deals damage back to the source's entity and shows "Parried" to a player.
 */
package net.valnolio.souls;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.valnolio.api.ISoul;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.util.souls.DialogueTrigger;

public class MusashiSoul implements ISoul {

    @Override
    public String getSoulId() {
        return "musashi";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Miyamoto Musashi");
    }

    @Override
    public int getColor() {
        return ChatFormatting.AQUA.m_126665_();
    }

    @Override
    public List<Component> getTooltip() {
        return List.of(
                Component.m_237113_("↑ Chance to parry physical attacks").m_130940_(ChatFormatting.GREEN)
        );
    }

    @Override
    public SoundEvent getBlipSound() {
        return SoundRegistry.MALE_BLIP.get();
    }

    @Override
    public float getBlipPitch() {
        return 0.9f;
    }

    @Override
    public List<String> getDialogue(DialogueTrigger trigger) {
        // Each listed trigger has one line; all others return an empty list.
        return switch (trigger) {
            case COMBAT_START -> List.of("Focus. A single mistake is all it takes.");
            case PLAYER_KILL_BOSS -> List.of("A worthy opponent.");
            case PLAYER_KILL_MOB -> List.of("A clean cut. Efficient.");
            case PLAYER_LOW_HEALTH -> List.of("Do not falter. Even on the brink, a path remains.");
            case PLAYER_DEATH -> List.of("Even the greatest fall...");
            default -> List.of();
        };
    }

    @Override
    public void onEntityHurt(LivingHurtEvent event, LivingEntity victim, IOmegaPlayerData capability) {
        // Every other damage type passes through untouched.
        if (!event.getSource().m_276093_(DamageTypes.f_268566_))
            return;
        
        if (victim.m_217043_().m_188501_() < 0.15f) {
            // Cancelling the LivingHurtEvent stops this hit from applying its damage.
            event.setCanceled(true);
            // Played at the victim's position with volume 0.5 and pitch 2.0.
            victim.m_9236_().m_5594_(null, victim.m_20183_(), SoundEvents.f_11669_, SoundSource.PLAYERS, 0.5f, 2.0f);
            // When m_7639_ is null, the hit is still cancelled but no counter is dealt. Otherwise
            // that entity takes a fixed 4.0 damage from a source built from the victim.
            if (event.getSource().m_7639_() != null) {
                event.getSource().m_7639_().m_6469_(victim.m_269291_().m_269374_(victim), 4.0f); // Counter Damage
            }
            if (victim instanceof Player player) {
                player.m_5661_(Component.m_237113_("Parried").m_130940_(ChatFormatting.AQUA), true);
            }
        }
    }
}
