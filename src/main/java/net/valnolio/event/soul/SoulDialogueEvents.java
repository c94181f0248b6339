/*
 * Turns server-side game events into soul dialogue by picking a DialogueTrigger and passing it to
 * SoulDialogueManager.triggerDialogue. Hurt and death events fire their triggers at once. The tick
 * handler samples each player on one tick in 40 and checks for combat start, biome entry,
 * nightfall and idleness. All state lives in the player's persistent data: a combat expiry time
 * written by setInCombat on every hit, an in-combat flag, the last biome id, a night-seen flag and
 * the last idle time. The combat, biome and night triggers fire only when their stored flag or
 * value changes, and they re-arm once that state clears or changes again.
 */
package net.valnolio.event.soul;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.util.souls.DialogueTrigger;
import net.valnolio.util.souls.SoulDialogueManager;

@Mod.EventBusSubscriber(modid = "omega")
public class SoulDialogueEvents {

    private static final String COMBAT_TIMER_TAG = "omega.soul_dialogue.combat_timer";
    private static final String LAST_BIOME_TAG = "omega.soul_dialogue.last_biome";
    private static final String LAST_IDLE_TRIGGER_TAG = "omega.soul_dialogue.last_idle_trigger";

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        // When a player takes damage
        if (event.getEntity() instanceof ServerPlayer player) {
            setInCombat(player); // Reset combat timer
            // Check for low health
            if (player.m_21223_() - event.getAmount() <= player.m_21233_() * 0.3) {
                // Fires when the value left after this hit is at or below 30% of the maximum. With
                // a maximum of 20 and a current value of 10, a 4-point hit leaves 6, which equals
                // the 6.0 threshold, so it fires.
                SoulDialogueManager.triggerDialogue(player, DialogueTrigger.PLAYER_LOW_HEALTH, null);
            }
        }

        // When a player attacks a mob
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            // A player hurting another player passes both branches, so the same event refreshes
            // the combat timer for both sides.
            setInCombat(attacker); // Reset combat timer
            LivingEntity target = event.getEntity();
            // The same test at 20% for the target: a maximum of 40 gives a threshold of 8.
            if (target.m_21223_() - event.getAmount() <= target.m_21233_() * 0.2) {
                 SoulDialogueManager.triggerDialogue(attacker, DialogueTrigger.TARGET_LOW_HEALTH, target);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        // When a player dies
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only the timer tag is removed here. The in_combat flag is cleared on the next
            // sampled tick, when the else branch finds no live timer.
            SoulDialogueManager.triggerDialogue(player, DialogueTrigger.PLAYER_DEATH, null);
            // Reset combat timer on death
            player.getPersistentData().m_128473_(COMBAT_TIMER_TAG);
        }

        // When a player kills a mob
        if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
            LivingEntity victim = event.getEntity();
            // A victim counts as a boss if it is one of the two boss types or its m_21233_ value
            // exceeds 200. A player killed by a player gets PLAYER_DEATH, and the killer also gets
            // a kill trigger.
            boolean isBoss = victim instanceof EnderDragon || victim instanceof WitherBoss || victim.m_21233_() > 200;
            DialogueTrigger trigger = isBoss ? DialogueTrigger.PLAYER_KILL_BOSS : DialogueTrigger.PLAYER_KILL_MOB;
            SoulDialogueManager.triggerDialogue(killer, trigger, victim);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        
        // To reduce performance impact, we'll only process logic every 2 seconds (40 ticks)
        if (player.f_19797_ % 40 != 0) return;

        // --- 1. Combat Check ---
        // In combat while the timer is still ahead of the game time
        long combatTimer = player.getPersistentData().m_128454_(COMBAT_TIMER_TAG);
        // An absent timer reads as 0 and fails the first test. A hit at game time 1000 keeps this
        // true until 1200. Because checks run only on one tick in 40, COMBAT_START can lag the hit
        // by up to 39 ticks.
        if (combatTimer > 0 && combatTimer > player.m_9236_().m_46467_()) {
            // Player is in combat
            if (!player.getPersistentData().m_128471_("omega.soul_dialogue.in_combat")) {
                // The flag is set before triggering, so further hits inside the same window do not
                // repeat COMBAT_START.
                player.getPersistentData().m_128379_("omega.soul_dialogue.in_combat", true);
                SoulDialogueManager.triggerDialogue(player, DialogueTrigger.COMBAT_START, null);
            }
        } else {
            // Player is not in combat
             if (player.getPersistentData().m_128471_("omega.soul_dialogue.in_combat")) {
                // Clearing the flag re-arms COMBAT_START for the next hit that writes a fresh
                // timer.
                player.getPersistentData().m_128473_("omega.soul_dialogue.in_combat");
            } // We don't re-trigger combat start without a new hit
        }

        // --- 2. Biome Entry Check ---
        Holder<Biome> currentBiomeHolder = player.m_9236_().m_204166_(player.m_20183_()); 
        // A holder without a key skips all biome bookkeeping for this sample.
        currentBiomeHolder.m_203543_().ifPresent(biomeKey -> { 
            String currentBiomeId = biomeKey.m_135782_().toString();
            String lastBiomeId = player.getPersistentData().m_128461_(LAST_BIOME_TAG);

            if (!currentBiomeId.equals(lastBiomeId)) {
                // The id is stored on every change, even into a biome that matches none of the
                // tags, so returning to a tagged biome triggers again.
                player.getPersistentData().m_128359_(LAST_BIOME_TAG, currentBiomeId);
                // Check tags from the original holder
                if (currentBiomeHolder.m_203656_(BiomeTags.f_207612_)) { 
                    SoulDialogueManager.triggerDialogue(player, DialogueTrigger.ENTER_NETHER, null);
                } else if (currentBiomeHolder.m_203656_(BiomeTags.f_215818_)) { 
                    SoulDialogueManager.triggerDialogue(player, DialogueTrigger.ENTER_END, null);
                } else if (currentBiomeHolder.m_203656_(BiomeTags.f_215802_)) { 
                    SoulDialogueManager.triggerDialogue(player, DialogueTrigger.ENTER_SNOWY, null);
                } else if (currentBiomeHolder.m_203656_(BiomeTags.f_207610_)) { 
                    SoulDialogueManager.triggerDialogue(player, DialogueTrigger.ENTER_JUNGLE, null);
                } else if (currentBiomeHolder.m_203656_(BiomeTags.f_207607_)) { 
                    SoulDialogueManager.triggerDialogue(player, DialogueTrigger.ENTER_DESERT, null);
                }
            }
        });

        // --- 3. Night Fall Check ---
        if (player.m_9236_().m_46462_()) {
             // Fires once when a sampled tick first finds it night; the flag clears at day.
             if (!player.getPersistentData().m_128471_("omega.soul_dialogue.night_seen")) {
                 player.getPersistentData().m_128379_("omega.soul_dialogue.night_seen", true);
                 SoulDialogueManager.triggerDialogue(player, DialogueTrigger.NIGHT_TIME, null);
             }
        } else {
             player.getPersistentData().m_128473_("omega.soul_dialogue.night_seen");
        }

        // --- 4. Idle Check ---
        if (player.m_20184_().m_82556_() < 0.001) {
            // Any movement rewrites this value to the current time, so IDLE needs more than 4800
            // ticks of stillness across samples. While the player stays still, it repeats each
            // time another 4800 ticks pass.
            long lastIdle = player.getPersistentData().m_128454_(LAST_IDLE_TRIGGER_TAG);
            if (player.m_9236_().m_46467_() - lastIdle > 4800) { // 4 minutes
                SoulDialogueManager.triggerDialogue(player, DialogueTrigger.IDLE, null);
                player.getPersistentData().m_128356_(LAST_IDLE_TRIGGER_TAG, player.m_9236_().m_46467_());
            }
        } else {
             player.getPersistentData().m_128356_(LAST_IDLE_TRIGGER_TAG, player.m_9236_().m_46467_());
        }
    }
    
    /**
     * Helper to set the combat timer.
     * @param player The player entering combat.
     */
    private static void setInCombat(ServerPlayer player) {
        // Stay in combat for 10 seconds (200 ticks)
        player.getPersistentData().m_128356_(COMBAT_TIMER_TAG, player.m_9236_().m_46467_() + 200);
    }
}
