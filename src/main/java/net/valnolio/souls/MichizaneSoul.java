/*
 * A hard-coded soul with a fixed identity, voice and lines, plus two effects. While a player
 * carries it, every 60 ticks it adds a share of the player's curse-power maximum to
 * PlayerCursePowerChange. Its hits can also spawn an entity of type f_20465_ at the target and run
 * jujutsucraft's RangeAttackProcedure there.
 */
package net.valnolio.souls;

import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.valnolio.api.ISoul;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.util.souls.DialogueTrigger;

public class MichizaneSoul implements ISoul {

    @Override
    public String getSoulId() {
        return "michizane";
    }
    @Override public boolean hasGodKi() { return true; }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Sugawara no Michizane");
    }

    @Override
    public int getColor() {
        return ChatFormatting.LIGHT_PURPLE.m_126665_();
    }

    @Override
    public List<Component> getTooltip() {
        return List.of(
                Component.m_237113_("↑ Cursed Energy Regeneration").m_130940_(ChatFormatting.GREEN),
                Component.m_237113_("↑ Melee strikes can summon Lightning").m_130940_(ChatFormatting.GREEN)
        );
    }

    @Override
    public SoundEvent getBlipSound() {
        return SoundRegistry.MALE_BLIP.get();
    }

    @Override
    public float getBlipPitch() {
        return 1.4f;
    }

    @Override
    public List<String> getDialogue(DialogueTrigger trigger) {
        // Triggers that are not listed fall to default and return an empty list.
        return switch (trigger) {
            case COMBAT_START -> List.of("Let the heavens pass judgment.");
            case TARGET_LOW_HEALTH -> List.of("The sky weeps for your demise.");
            case PLAYER_KILL_BOSS -> List.of("The mandate of heaven is fulfilled.");
            default -> List.of();
        };
    }

    @Override
    public void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {
        // Only players gain energy; other living entities carrying this soul get nothing.
        if (entity instanceof Player player) {
            if (player.f_19797_ % 60 == 0) {
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(data -> {
                    // Adds 5% of the maximum per pass: with PlayerCursePowerMAX 2000, each pass
                    // adds 100 to PlayerCursePowerChange.
                    data.PlayerCursePowerChange += data.PlayerCursePowerMAX * 0.05;
                });
            }
        }
    }

    @Override
    public void onEntityAttack(LivingHurtEvent event, LivingEntity attacker, IOmegaPlayerData capability) {
        // Hits whose source is either of the two excluded damage types never trigger the strike.
        if (!event.getSource().m_276093_(DamageTypes.f_268515_) && !event.getSource().m_276093_(DamageTypes.f_268565_)) {
            // The strike fires only when the attacker's random draw is below 0.10.
            if (attacker.m_217043_().m_188501_() < 0.10f) {
                LivingEntity target = event.getEntity();
                // Spawning and the range attack need a target and run only on a ServerLevel.
                if (target != null && attacker.m_9236_() instanceof ServerLevel serverLevel) {
                    EntityType.f_20465_.m_262496_(serverLevel, target.m_20183_(), MobSpawnType.TRIGGERED);

                    // These six entries are written to the attacker's persistent data just before
                    // the call that receives the attacker. They carry damage 20, range 6 and
                    // knockback 1.5, and this method does not clear them afterwards.
                    attacker.getPersistentData().m_128347_("Damage", 20.0);
                    attacker.getPersistentData().m_128347_("Range", 6.0);
                    attacker.getPersistentData().m_128347_("knockback", 1.5);
                    attacker.getPersistentData().m_128347_("effect", 1.0);
                    attacker.getPersistentData().m_128379_("attack", true);
                    attacker.getPersistentData().m_128379_("swing", false);

                    RangeAttackProcedure.execute(serverLevel, target.m_20185_(), target.m_20186_(), target.m_20189_(), attacker);
                }
            }
        }
    }
}
