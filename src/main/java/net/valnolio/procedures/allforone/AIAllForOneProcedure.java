/*
 * Runs one decision step for a mob that gathers cursed techniques. execute first calls the shared
 * AIActiveProcedure, keeps its effects at set amplifiers, and drops any target it owns; it then
 * either counts fight time and chooses an action, or counts rest time. Held techniques are int ids
 * in the persistent-data list omega_afo_stolen_list: checkHasTechnique and decideBestSkill read
 * it, and performMobSteal adds to it. A chosen action is written as the double "skill" together
 * with a 60-tick CURSED_TECHNIQUE effect, and movement and new picks pause until that effect ends
 * and the value is cleared. The counters cnt_target, cnt_x and cnt_rest carry timing between
 * calls, so execute must be called repeatedly for the same entity.
 */
package net.valnolio.procedures.allforone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.mcreator.jujutsucraft.entity.SukunaEntity;
import net.mcreator.jujutsucraft.entity.SukunaFushiguroEntity;
import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.AIActiveProcedure;
import net.mcreator.jujutsucraft.procedures.CalculateAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnShadowProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.AfoStealParticlePacket;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.util.AllForOneHelper;

/**
 * All members are static, and all state lives in the entity's persistent data, effects and
 * equipment, so one mob's progress never leaks into another's.
 */
public class AIAllForOneProcedure {

    /**
     * Every read asks for element type 3 (int tags), which is why each loop below can cast its
     * elements to IntTag.
     */
    private static final String TAG_STOLEN_TECHNIQUES = "omega_afo_stolen_list";
    
    /**
     * Returns nothing; every outcome is a change to effects, persistent data, equipment, motion or
     * the target.
     */
    public static void execute(LevelAccessor world, LivingEntity entity) {
        // A null entity, or one for which m_6084_ is false, ends the call before any counter
        // moves.
        if (entity == null || !entity.m_6084_()) return;
        AIActiveProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);

        // --- AI: BERSERK MECHANIC ---
        boolean enraged_mode = entity.m_21223_() <= (entity.m_21233_() * 0.4);
        // enraged_mode compares m_21223_ with 40% of m_21233_; with 200 as the latter, the mode
        // begins at 80 or below. was_enraged holds the previous call's value, so the burst below
        // fires only on the crossing, and fires again if the value climbs back above the line and
        // drops once more.
        boolean was_enraged = entity.getPersistentData().m_128471_("enraged_mode");
        if (enraged_mode && !was_enraged) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 10, false, false));
            entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.5f, 0.5f);
            if (world instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123746_, entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(), 50, 0.5, 1.0, 0.5, 0.1);
            }
        }
        // Stored on every call so that the next call can detect the crossing.
        entity.getPersistentData().m_128379_("enraged_mode", enraged_mode);

        // --- AI: BUFFS ---
        if (enraged_mode) {
            // KnockbackFix is set on each enraged call, and this class never resets it.
            entity.getPersistentData().m_128347_("KnockbackFix", 1.0);
            // Each effect is reapplied only when it is absent or at another amplifier; no removal
            // is needed here because a new instance with a higher amplifier takes over a lower
            // one.
            if (!entity.m_21023_(MobEffects.f_19600_) || entity.m_21124_(MobEffects.f_19600_).m_19564_() != 34) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 34, false, false));
            }
            if (!entity.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()) || entity.m_21124_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()).m_19564_() != 19) {
                entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), Integer.MAX_VALUE, 19, false, false));
            }
        } else if (!(entity.getPersistentData().m_128459_("cnt_target") >= 40 && entity instanceof Mob rivalMob
                && (isGojoEntity(rivalMob.m_5448_()) || isSukunaEntity(rivalMob.m_5448_())))) {
            // The rage taken on the 40th call against Gojo or Sukuna (below) holds while that fight
            // lasts; otherwise a higher level left over is removed first, as it cannot be lowered.
            if (!entity.m_21023_(MobEffects.f_19600_) || entity.m_21124_(MobEffects.f_19600_).m_19564_() != 29) {
                // The amplifier check limits the remove-and-reapply to calls where the level
                // differs, so a settled effect is not restarted on every call.
                entity.m_21195_(MobEffects.f_19600_);
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 29, false, false));
            }
            if (!entity.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()) || entity.m_21124_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()).m_19564_() != 14) {
                entity.m_21195_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get());
                entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), Integer.MAX_VALUE, 14, false, false));
            }
        }
        // These four effects are added only when missing, and their amplifiers are not checked, so
        // an instance of another level applied elsewhere is kept as it is.
        if (!entity.m_21023_(MobEffects.f_19607_)) entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 3, false, false));
        if (!entity.m_21023_(JujutsucraftModMobEffects.SIX_EYES.get())) entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIX_EYES.get(), Integer.MAX_VALUE, 4, false, false));
        if (!entity.m_21023_(MobEffects.f_19606_)) entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 2, false, false));
        if (!entity.m_21023_(MobEffects.f_19605_)) entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 1, false, false));
        // Both counters are created at 0 on first use; a missing double would also read as 0, so
        // this only makes the keys present.
        if (!entity.getPersistentData().m_128441_("cnt_target")) entity.getPersistentData().m_128347_("cnt_target", 0);
        if (!entity.getPersistentData().m_128441_("cnt_x")) entity.getPersistentData().m_128347_("cnt_x", 0);

        // Unlock all Ten Shadows shikigami once the technique is held
        boolean hasTenShadows = checkHasTechnique(entity, 6);
        // Holding technique 6 sets TenShadowsTechnique1 through TenShadowsTechnique14 to 1 and
        // raises flag_start. Key 14 doubles as the done marker, so the loop runs once per entity,
        // and handleAdaptationLogic reads the same key before its summon roll.
        if (hasTenShadows && !entity.getPersistentData().m_128441_("TenShadowsTechnique14")) {
            for (int i = 1; i <= 14; i++) {
                entity.getPersistentData().m_128347_("TenShadowsTechnique" + i, 1);
            }
            entity.getPersistentData().m_128379_("flag_start", true);
        }

        // --- FRIENDLY FIRE BYPASS LOGIC ---
        LivingEntity target = null;
        if (entity instanceof Mob mob) {
            target = mob.m_5448_();
        }
        
        if (target != null) {
            boolean isFriendly = false;
            // The target counts as friendly when its OWNER_UUID string or its OwnableEntity owner
            // matches this entity's m_20149_ string, or when the target is the entity itself.
            String targetOwnerUUID = target.getPersistentData().m_128461_("OWNER_UUID");
            String myUUID = entity.m_20149_();
            
            if (!targetOwnerUUID.isEmpty() && targetOwnerUUID.equals(myUUID)) isFriendly = true;
            if (!isFriendly && target instanceof OwnableEntity ownable) {
                if (ownable.m_21805_() != null && ownable.m_21805_().toString().equals(myUUID)) isFriendly = true;
            }
            if (target == entity) isFriendly = true;
            
            // Clearing the mob's target as well as the local variable means the next call also
            // starts without it. The local null sends this call into the rest branch, so
            // cnt_target resets to 0.
            if (isFriendly) {
                if (entity instanceof Mob mob) mob.m_6710_(null);
                target = null;
            }
        }

        // With a live target the fight branch runs, and cnt_rest returns to 0 so the rest count
        // restarts after every fight.
        if (target != null && target.m_6084_()) {
            // cnt_target counts fight calls in a row: reaching 40 triggers the one-time rage
            // against the named classes, and values above 400 open the domain roll further down.
            double cntTarget = entity.getPersistentData().m_128459_("cnt_target") + 1;
            entity.getPersistentData().m_128347_("cnt_target", cntTarget);
            entity.getPersistentData().m_128347_("cnt_rest", 0);
            
            double distance = entity.m_20270_(target);
            // currentSkill is read once, here; the domain clash below may write a new "skill", but
            // the later checks in this call still compare against this earlier value.
            double currentSkill = entity.getPersistentData().m_128459_("skill");
            
            // --- CHIMERA BUFF LOGIC ---
            handleChimeraBuffs(world, entity, target);

            // --- SPECIFIC MECHANICS ---
            boolean isGojo = isGojoEntity(target);
            boolean isSukuna = isSukunaEntity(target);

            // Equality with 40 makes this fire once per fight, on the 40th call, because the
            // counter only grows until the target is lost.
            if ((isGojo || isSukuna) && cntTarget == 40) {
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12048_, SoundSource.HOSTILE, 1.0f, 0.5f);
                if (world instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123808_, entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(), 30, 0.5, 0.5, 0.5, 0.1);
                }
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 34, false, false));
                entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), Integer.MAX_VALUE, 19, false, false));
                entity.getPersistentData().m_128379_("enraged_mode", true);
            }

            // A GojoSatoru-class target with INFINITY_EFFECT prompts a 100-tick
            // DOMAIN_AMPLIFICATION unless one of the three counters is already active; once it
            // runs out, later calls renew it.
            if (isGojo && target.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get())) {
                boolean hasCounter = entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get())
                    || entity.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())
                    || entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                if (!hasCounter) entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get(), 100, 1, false, false));
            }

            // When a Sukuna-class target has DOMAIN_EXPANSION and this entity does not, technique
            // 1 picks 120, otherwise technique 2 picks 220, and technique 1 wins when both are
            // held. With neither held, nothing is set.
            if (isSukuna && target.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) && !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                double clashDomain = 0;
                if (checkHasTechnique(entity, 1)) clashDomain = 120;
                else if (checkHasTechnique(entity, 2)) clashDomain = 220;
                if (clashDomain != 0) {
                    entity.getPersistentData().m_128347_("skill", clashDomain);
                    entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), 60, 0, false, false));
                }
            }

            // --- TECHNIQUE CHECKS (Infinity, Ten Shadows) ---
            if (checkHasTechnique(entity, 2) && currentSkill == 0 && !entity.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get())) {
                // Technique 2 with no skill running keeps a 20-tick INFINITY_EFFECT going,
                // re-added only after the previous instance has ended.
                entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.INFINITY_EFFECT.get(), 20, 0, false, false));
            }
            
            // This runs on every fight call for a technique 6 holder, so the wheel helmet is
            // restored on any call where it is missing.
            if (hasTenShadows) handleAdaptationLogic(world, entity, target);

            // --- DOMAIN HANDLING ---
            boolean enemyHasDomain = target.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
            // enemyHasDomain also blocks the steal and the domain pick later in this call. Without
            // any of the three counters, a coin flip grants a 200-tick SIMPLE_DOMAIN or
            // DOMAIN_AMPLIFICATION at amplifier 1, built with the three-argument constructor and
            // so without the false, false flags the other effects here pass.
            if (enemyHasDomain) {
                 boolean hasCounter = entity.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get()) || 
                                     entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get()) ||
                                     entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                 if (!hasCounter) {
                     if (Math.random() < 0.5) {
                         entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get(), 200, 1));
                     } else {
                         entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get(), 200, 1));
                     }
                 }
            }

            // --- THE ALL FOR ONE MECHANIC: STEAL ---
            if (currentSkill == 0 && distance < 6.0 && (target.m_21223_() < target.m_21233_() * 0.3) && !enemyHasDomain && Math.random() < 0.15) {
                // A steal needs no running skill, a distance under 6, the target's m_21223_ under
                // 30% of its m_21233_ (below 30 of 100), no domain on the target, and a 15% roll.
                // Ids of 0 or less, and 219, are not taken; for those the call falls through to
                // movement.
                int techId = AllForOneHelper.getEntityTechniqueId(target);
                if (techId > 0 && techId != 219) {
                    performMobSteal(world, entity, target, techId);
                    // Setting cnt_x to -20 puts the next pick 31 idle calls away, since from -20
                    // it takes 31 increments to exceed 10. The early return skips movement and
                    // picking on this call.
                    entity.getPersistentData().m_128347_("cnt_x", -20);
                    return;
                }
            }

            // --- MOVEMENT & SKILL LOGIC ---
            if (currentSkill == 0) {
                // Movement runs on every idle call, before the pick counter is checked.
                handleMovement(entity, target, distance);
                
                double cntX = entity.getPersistentData().m_128459_("cnt_x") + 1;
                entity.getPersistentData().m_128347_("cnt_x", cntX);
                
                // A pick happens once cnt_x passes 10. Starting at 0, the 11th idle call reaches
                // 11, resets to 0 and chooses, so picks come every 11 calls while no skill is
                // running.
                if (cntX > 10) {
                    entity.getPersistentData().m_128347_("cnt_x", 0);
                    
                    double chosenSkill = 0;
                    
                    // The domain pick needs more than 400 fight calls, a 5% roll and no domain on
                    // either side. The first held of techniques 1, 2, 6, 4 and 15, in that order,
                    // chooses 120, 220, 620, 420 or 1520.
                    if (cntTarget > 400 && Math.random() < 0.05 && !enemyHasDomain && !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                        if (checkHasTechnique(entity, 1)) chosenSkill = 120;
                        else if (checkHasTechnique(entity, 2)) chosenSkill = 220;
                        else if (checkHasTechnique(entity, 6)) chosenSkill = 620;
                        else if (checkHasTechnique(entity, 4)) chosenSkill = 420;
                        else if (checkHasTechnique(entity, 15)) chosenSkill = 1520;
                    }
                    
                    // Otherwise a 70% roll tries the held techniques. When that roll fails or no
                    // technique yields a skill, chosenSkill stays 0 and the plain
                    // CalculateAttackProcedure runs instead.
                    if (chosenSkill == 0 && Math.random() < 0.7) {
                        chosenSkill = decideBestSkill(entity, target, distance);
                    }

                    if (chosenSkill == 0) {
                        CalculateAttackProcedure.execute(world, entity);
                    } else {
                        // A skill starts by pairing the value with a 60-tick CURSED_TECHNIQUE; the
                        // else branch below clears "skill" once that effect is gone.
                        entity.getPersistentData().m_128347_("skill", chosenSkill);
                        entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), 60, 0, false, false));
                    }
                }
            } else {
                ((Mob) entity).m_21563_().m_24960_(target, 30, 30);
                // Just before this, the entity is cast to Mob to aim m_21563_ at the target, and
                // that cast throws ClassCastException for any other LivingEntity. "skill" is
                // cleared only here, so it stays set, and blocks movement and picks, for as long
                // as the effect lasts.
                if (!entity.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) {
                    entity.getPersistentData().m_128347_("skill", 0);
                }
            }

        } else {
            // Without a target, the fight counter and "skill" are reset, so a new fight starts
            // from 0 and any skill in progress is dropped.
            entity.getPersistentData().m_128347_("cnt_target", 0);
            entity.getPersistentData().m_128347_("skill", 0);
            double cntRest = entity.getPersistentData().m_128459_("cnt_rest") + 1;
            entity.getPersistentData().m_128347_("cnt_rest", cntRest);
            
            // The FLY_EFFECT given by handleMovement is removed at once rather than left to run
            // out its 20 ticks.
            if (entity.m_21023_(JujutsucraftModMobEffects.FLY_EFFECT.get())) entity.m_21195_(JujutsucraftModMobEffects.FLY_EFFECT.get());

            // From the 101st resting call on, a Ten Shadows holder that wears the wheel helmet has
            // it replaced with an empty stack; handleAdaptationLogic puts it back in the next
            // fight.
            if (cntRest > 100 && hasTenShadows) {
                ItemStack head = entity.m_6844_(EquipmentSlot.HEAD);
                if (head.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()) {
                    entity.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
                }
            }
        }
    }

    /**
     * An argument of null, or of any other class, gives false through instanceof; isSukunaEntity
     * below works the same way.
     */
    private static boolean isGojoEntity(Entity target) {
        return target instanceof GojoSatoruEntity || target instanceof GojoSatoruSchoolDaysEntity;
    }

    private static boolean isSukunaEntity(Entity target) {
        return target instanceof SukunaEntity || target instanceof SukunaFushiguroEntity || target instanceof SukunaPerfectEntity;
    }

    /**
     * Called on every fight call. Each block checks one held id and adds a lasting effect only
     * when it is missing, so effects already present are not restarted. The Overdrive block sets
     * omega_overdrive_gear to 4 and plays its sound only when it applies the effect.
     */
    private static void handleChimeraBuffs(LevelAccessor world, LivingEntity entity, LivingEntity target) {
        // Overdrive
        if (checkHasTechnique(entity, 2260) && !entity.m_21023_(EffectRegistry.OVERDRIVE_MODE.get())) {
            entity.m_7292_(new MobEffectInstance(EffectRegistry.OVERDRIVE_MODE.get(), Integer.MAX_VALUE, 4, false, false));
            entity.getPersistentData().m_128405_("omega_overdrive_gear", 4);
            if (world instanceof ServerLevel sl) sl.m_5594_(null, entity.m_20183_(), SoundEvents.f_12070_, SoundSource.HOSTILE, 1.0f, 1.5f);
        }

        // Hazenoki
        if (checkHasTechnique(entity, 2250) || checkHasTechnique(entity, 420)) {
            // Id 420 also enables this mode, the same pairing getSkillForTechnique uses for its
            // Hazenoki case.
            if (!entity.m_21023_(EffectRegistry.HAZENOKI_PUNCH_MODE.get())) {
                entity.m_7292_(new MobEffectInstance(EffectRegistry.HAZENOKI_PUNCH_MODE.get(), Integer.MAX_VALUE, 0, false, false));
            }
        }

        // Inverse
        if (checkHasTechnique(entity, 2202)) {
            // The toggle is turned on only when the OmegaPlayerDataProvider capability is present,
            // and it is mirrored into omega:inverse_toggled; nothing here ever turns it off.
            entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                if (!cap.isInverseToggled()) {
                    cap.setInverseToggled(true);
                    entity.getPersistentData().m_128379_("omega:inverse_toggled", true);
                }
            });
        }

        // Full Cowl
        if (checkHasTechnique(entity, 2270) && !entity.m_21023_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get())) {
            entity.m_7292_(new MobEffectInstance(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get(), Integer.MAX_VALUE, 0, false, false));
        }

        // Combat regeneration
        if (checkHasTechnique(entity, 10) && !entity.m_21023_(MobEffects.f_19596_)) {
            // Technique 10 keeps a 200-tick effect at amplifier 1, re-added only after it runs
            // out.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1, false, false));
        }
    }

    /**
     * A linear scan of the held list; it returns false when the key is absent or no element equals
     * techId.
     */
    private static boolean checkHasTechnique(LivingEntity entity, int techId) {
        if (entity.getPersistentData().m_128441_(TAG_STOLEN_TECHNIQUES)) {
            ListTag list = entity.getPersistentData().m_128437_(TAG_STOLEN_TECHNIQUES, 3);
            for (Tag t : list) {
                if (((IntTag) t).m_7047_() == techId) return true;
            }
        }
        return false;
    }

    /**
     * Collects every held id, shuffles them so that no technique is always tried first, and
     * returns the first non-zero skill. An empty list, or a zero from every id, gives 0, which
     * execute turns into a plain attack.
     */
    private static double decideBestSkill(LivingEntity entity, LivingEntity target, double distance) {
        List<Integer> ownedTechniques = new ArrayList<>();
        
        // Only the techniques actually held are considered
        if (entity.getPersistentData().m_128441_(TAG_STOLEN_TECHNIQUES)) {
            ListTag stolenList = entity.getPersistentData().m_128437_(TAG_STOLEN_TECHNIQUES, 3);
            for (Tag t : stolenList) {
                ownedTechniques.add(((IntTag) t).m_7047_());
            }
        }
        
        Collections.shuffle(ownedTechniques);
        
        for (Integer id : ownedTechniques) {
            int techId = id;
            // Each technique draws its own random rolls, so a failed roll for one id moves on to
            // the next instead of ending the pick.
            double skill = getSkillForTechnique(techId, entity, distance);
            if (skill != 0) return skill;
        }
        
        return 0;
    }

    /**
     * Maps a technique id and a distance to a skill value. Tests run top to bottom and the first
     * match returns, so their order settles overlaps. For example, technique 1 at distance 12
     * fails the first test, passes 10 < 12 < 30 and returns 105. Ids with no case, such as 25 or
     * 42, return 0.
     */
    private static double getSkillForTechnique(int techId, LivingEntity entity, double distance) {
        switch (techId) {
            case 1:
                if (distance < 6.0) return 106;
                if (distance > 10.0 && distance < 30.0) return 105;
                if (distance < 15.0 && Math.random() < 0.1) return 107;
                break;
            case 2:
                if (distance < 5.0) return 206;
                if (distance > 8.0) return 207;
                if (distance > 20.0 && Math.random() < 0.2) return 215;
                break;
            case 3:
                // Within 12: 305 with a 30% chance, then 306 with 30% of the remainder (21%
                // overall), otherwise 307 (49%).
                if (distance < 12.0) return Math.random() < 0.3 ? 305 : (Math.random() < 0.3 ? 306 : 307);
                break;
            case 4:
                // Technique 4 always returns a value: over 15 gives 415, under 8 gives 405, and
                // anything from 8 to 15 gives 407.
                if (distance > 15.0) return 415;
                if (distance < 8.0) return 405;
                return 407;
            case 5:
                if (distance < 10.0 && Math.random() < 0.3) return 510;
                if (Math.random() < 0.1) return 520;
                if (distance < 6.0) return 505;
                break;
            case 6:
                if (Math.random() < 0.2) return 607;
                if (distance > 10.0) return 608;
                if (Math.random() < 0.15) return 617;
                if (Math.random() < 0.05) return 618;
                if (Math.random() < 0.1) return 614;
                break;
            case 7:
                if (distance < 5.0) return 705;
                if (distance < 10.0 && Math.random() < 0.2) return 715;
                if (Math.random() < 0.1 && distance < 15.0) return 717;
                break;
            case 8:
                if (distance > 10.0) return 806;
                if (distance < 8.0) return 805;
                if (distance > 6.0 && Math.random() < 0.2) return 809;
                break;
            case 9:
                if (distance < 8.0) return 906;
                if (distance > 10.0) return 905;
                if (Math.random() < 0.1) return 910;
                break;
            case 10:
                // Like technique 4, this always returns non-zero: 1007 over 15, 1008 under 8, and
                // 1005 in between.
                if (distance > 15.0) return 1007;
                if (distance < 8.0) return 1008;
                return 1005;
            case 11:
                if (distance > 10.0 && Math.random() < 0.4) return 1105;
                break;
            case 12:
                if (distance > 8.0) return Math.random() < 0.5 ? 1205 : 1206;
                break;
            case 13:
                if (distance < 6.0) return 1305;
                if (distance < 8.0 && Math.random() < 0.3) return 1310;
                break;
            case 14:
                if (distance < 8.0) return 1406;
                if (distance < 12.0) return 1405;
                if (Math.random() < 0.2) return 1415;
                break;
            case 15:
                if (distance < 5.0) return 1505;
                if (distance > 8.0) return 1509;
                if (Math.random() < 0.1) return 1515;
                if (Math.random() < 0.2 && distance < 15) return 1510;
                break;
            case 16:
                if (distance < 6.0) return 1607;
                if (distance > 10.0) return 1608;
                if (Math.random() < 0.05) return 1619;
                break;
            case 17:
                if (distance < 8.0) return 1706;
                if (distance > 8.0 && Math.random() < 0.3) return 1715;
                if (Math.random() < 0.1) return 1705;
                break;
            case 18:
                if (Math.random() < 0.2) return 1815;
                if (Math.random() < 0.3) return 1812;
                break;
            case 19:
                if (distance > 10.0) return 1915;
                if (distance < 6.0) return 1905;
                break;
            case 20:
                if (Math.random() < 0.4) return 2005;
                if (distance < 5.0) return 2015;
                break;
            case 21:
                if (distance < 5.0) return 2105;
                if (distance < 6.0 && Math.random() < 0.3) return 2114;
                if (distance < 5.0 && Math.random() < 0.1) return 2119;
                break;
            case 22:
                if (distance < 8.0) return 2205;
                if (distance > 10.0) return 2210;
                break;
            case 23:
                if (distance < 10.0) return 2305;
                if (distance > 8.0) return 2308;
                break;
            case 24:
                if (distance > 10.0) return 2405;
                if (distance < 12.0 && Math.random() < 0.3) return 2409;
                if (distance < 6.0) return 2406;
                break;
            case 26:
                if (distance < 6.0) return 2605;
                break;
            case 27:
                if (distance < 6.0) return 2705;
                break;
            case 28:
                if (distance > 5.0 && Math.random() < 0.3) return 2815;
                break;
            case 29:
                if (distance < 6.0) return 2905;
                if (distance < 5.0) return 2904;
                break;
            case 30:
                if (distance < 6.0) return 3005;
                break;
            case 31:
                if (distance < 5.0 && Math.random() < 0.5) return 3105;
                break;
            case 32:
                if (distance > 5.0 && distance < 15.0) return 3205;
                break;
            case 33:
                if (Math.random() < 0.2) return 3305;
                break;
            case 34:
                if (distance > 8.0) return 3405;
                if (distance > 5.0 && Math.random() < 0.3) return 3406;
                break;
            case 35:
                if (distance < 12.0) return 3505;
                break;
            case 36:
                if (distance > 8.0) return 3605;
                break;
            case 37:
                if (Math.random() < 0.1) return 3705;
                break;
            case 38:
                if (distance > 5.0) return 3810;
                break;
            case 39:
                if (distance > 8.0) return 3908;
                if (Math.random() < 0.1) return 3915;
                if (distance < 6.0 && Math.random() < 0.2) return 3914;
                break;
            case 40:
                if (distance < 6.0) return 4005;
                if (distance > 5.0 && Math.random() < 0.3) return 4007;
                if (distance > 8.0 && Math.random() < 0.1) return 4008;
                break;
            case 41:
                if (distance < 8.0) return 4105;
                break;
            case 43:
                if (distance > 5.0) return 4305;
                break;
            // Ids 420 and 2250 share one set of skills, matching handleChimeraBuffs, where either
            // id enables HAZENOKI_PUNCH_MODE.
            case 420:
            case 2250: // Hazenoki
                if (distance > 10.0) return 225006;
                if (distance < 6.0) return 225005;
                if (distance < 4.0 && Math.random() < 0.2) return 225009;
                break;
            case 2202:
                if (distance < 5.0 && Math.random() < 0.1) return 220205;
                break;
            case 2260:
                if (distance < 8.0 && Math.random() < 0.2) return 226008;
                break;
            case 2270: // One for All
                if (distance > 15.0) return 227005;
                if (distance < 6.0) return 227006;
                if (distance < 8.0 && Math.random() < 0.3) return 227007;
                if (Math.random() < 0.05 && distance < 6.0) return 227009;
                break;
        }
        return 0;
    }

    /**
     * Equips a new wheel helmet whenever the head slot holds anything else, replacing that item.
     */
    private static void handleAdaptationLogic(LevelAccessor world, LivingEntity entity, LivingEntity target) {
        ItemStack head = entity.m_6844_(EquipmentSlot.HEAD);
        boolean hasWheel = head.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get();
        
        if (!hasWheel) {
            entity.m_8061_(EquipmentSlot.HEAD, new ItemStack(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()));
        }
        
        double mahoragaStatus = entity.getPersistentData().m_128459_("TenShadowsTechnique14");
        // The summon roll needs m_21223_ under half of m_21233_, key 14 at 1 or more (set by the
        // unlock in execute), and a 5% chance per call.
        if (entity.m_21223_() < entity.m_21233_() * 0.5 && mahoragaStatus >= 1 && Math.random() < 0.05) {
            // "skill" is 1 only for the duration of this call and is put back to its previous value
            // afterward.
            // cnt_x at -40 then delays the next pick by 51 calls.
            double previousSkill = entity.getPersistentData().m_128459_("skill");
            entity.getPersistentData().m_128347_("skill", 1);
            ReturnShadowProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
            entity.getPersistentData().m_128347_("skill", previousSkill);
            entity.getPersistentData().m_128347_("cnt_x", -40);
            if (world instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123755_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 10, 0.5, 1, 0.5, 0.1);
            }
        }
    }

    /**
     * Adds techId to the held list without duplicates, clears matching technique slots on a player
     * or mob target, then weakens and damages the target. The effects and damage apply even when
     * nothing was removed from the target.
     */
    private static void performMobSteal(LevelAccessor world, LivingEntity entity, LivingEntity target, int techId) {
        // Outside a ServerLevel the whole steal is skipped, including the list update; execute
        // still sets cnt_x to -20 and returns.
        if (!(world instanceof ServerLevel level)) return;
        
        // Visual animations and sounds before theft for AI enemies
        entity.m_6674_(InteractionHand.MAIN_HAND);
        level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12404_, SoundSource.HOSTILE, 1.0f, 0.8f);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12557_, SoundSource.NEUTRAL, 1.0f, 0.7f);
        // Both entity ids go in the packet, which is sent to those tracking the entity and to the
        // entity itself, so clients can draw the link between them.
        PacketHandler.sendToTrackingAndSelf(new AfoStealParticlePacket(entity.m_19879_(), target.m_19879_()), entity);
        
        // Record the stolen technique
        ListTag stolenList;
        // A missing key starts a new ListTag; in either case the list is written back under the
        // key whenever an id is added.
        if (entity.getPersistentData().m_128441_(TAG_STOLEN_TECHNIQUES)) {
            stolenList = entity.getPersistentData().m_128437_(TAG_STOLEN_TECHNIQUES, 3); // 3 is INT
        } else {
            stolenList = new ListTag();
        }
        
        // Duplicates are skipped, so stealing the same id twice leaves the list unchanged.
        boolean alreadyHas = false;
        for (Tag t : stolenList) {
            if (((IntTag) t).m_7047_() == techId) {
                alreadyHas = true;
                break;
            }
        }
        
        if (!alreadyHas) {
            stolenList.add(IntTag.m_128679_(techId));
            entity.getPersistentData().m_128365_(TAG_STOLEN_TECHNIQUES, stolenList);
        }

        if (target instanceof Player targetPlayer) {
            targetPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                boolean changed = false;
                // The stored doubles are compared after an int cast, so 6.0 matches techId 6.
                if ((int) vars.PlayerCurseTechnique == techId) {
                    vars.PlayerCurseTechnique = 0.0;
                    changed = true;
                }
                // The second slot counts only while SecondTechnique is true, and clearing it also
                // turns that flag off.
                if (vars.SecondTechnique && (int) vars.PlayerCurseTechnique2 == techId) {
                    vars.PlayerCurseTechnique2 = 0.0;
                    vars.SecondTechnique = false;
                    changed = true;
                }
                // The sync and the chat message happen only when a slot was actually cleared.
                if (changed) {
                    vars.syncPlayerVariables(targetPlayer);
                    targetPlayer.m_213846_(Component.m_237113_("Your Cursed Technique has been stolen by All For One!").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                }
            });
        } else {
            // Mob handling - remove from their persistent data if necessary
            if (target.getPersistentData().m_128441_("PlayerCurseTechnique")) {
                // A mob keeps its technique under PlayerCurseTechnique; the key is removed only on
                // an int match, and any other value is left in place.
                double mobTech = target.getPersistentData().m_128459_("PlayerCurseTechnique");
                if ((int) mobTech == techId) {
                    target.getPersistentData().m_128473_("PlayerCurseTechnique");
                }
            }
        }
        
        // Feedback to target
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 4));
        // Three effects follow, lasting 600, 200 and 200 ticks, whether or not a technique was
        // removed.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 4));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0));
        // The damage is 40% of the target's m_21233_, so a target with 50 takes 20.
        target.m_6469_(level.m_269111_().m_269425_(), target.m_21233_() * 0.4f);
    }

    /**
     * Flies toward a target that is high or far away; otherwise it may leap along the ground.
     */
    private static void handleMovement(LivingEntity entity, LivingEntity target, double distance) {
        boolean targetHigh = target.m_20186_() > entity.m_20186_() + 3.0;
        // Example: with the entity at y 64 and the target at 68, targetHigh is true, so flight is
        // used even at distance 5.
        boolean shouldFly = targetHigh || distance > 20.0;

        if (shouldFly) {
            if (!entity.m_21023_(JujutsucraftModMobEffects.FLY_EFFECT.get())) {
                entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.FLY_EFFECT.get(), 20, 0, false, false));
            }
            // The direction to the target is normalized, scaled to 0.7 and added to the current
            // motion on each call, so speed builds up over calls; a high target adds a further 0.2
            // upward.
            Vec3 vec = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_().m_82490_(0.7);
            if (targetHigh) vec = vec.m_82520_(0, 0.2, 0);
            entity.m_20256_(entity.m_20184_().m_82549_(vec));
        } else {
            // When m_20096_ is true, the distance is over 8 and a 20% roll passes, the motion is
            // replaced by the normalized direction times 1.5 for x and z, with a fixed 0.4 upward.
            if (entity.m_20096_() && distance > 8.0 && Math.random() < 0.2) {
                Vec3 vec = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_().m_82490_(1.5);
                entity.m_20334_(vec.f_82479_, 0.4, vec.f_82481_);
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 1.0f, 0.5f);
            }
        }
    }
}
