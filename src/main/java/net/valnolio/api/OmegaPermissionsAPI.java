/*
 * Answers, for each ability, whether an entity has it, using two sources: a static per-type set
 * filled by the register methods, and a boolean flag in the entity's persistent data written by
 * the grant methods. A check returns true if either source says so. A registered type therefore
 * grants the ability to every entity of that type, while a flag grants it to one entity only. No
 * method here removes a type or clears a flag, so a grant made through this class stays in place.
 */
package net.valnolio.api;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class OmegaPermissionsAPI {

    /**
     * The type sets are static and shared by all callers, so registering a type applies to every
     * entity of that type from then on. Registering the same type twice leaves a single entry.
     */
    private static final Set<EntityType<?>> RCT_USERS = new HashSet<>();
    /**
     * Kept apart from RCT_USERS because canOutputRCT reads only this set and the OmegaRCTOutput
     * flag, so being in RCT_USERS alone does not allow output.
     */
    private static final Set<EntityType<?>> RCT_OUTPUTTERS = new HashSet<>();
    private static final Set<EntityType<?>> BLACK_FLASH_USERS = new HashSet<>();
    private static final Set<EntityType<?>> SOUL_PERCEPTION_USERS = new HashSet<>();
    private static final Set<EntityType<?>> SIMPLE_DOMAIN_USERS = new HashSet<>();
    private static final Set<EntityType<?>> FALLING_BLOSSOM_USERS = new HashSet<>();
    private static final Set<EntityType<?>> DOMAIN_AMPLIFICATION_USERS = new HashSet<>();


    /**
     * The sets below follow the same pattern, but CANT_BARRAGE_ATTACK_USERS records a restriction
     * rather than an ability: membership makes cantBarrageAttack return true, which denies barrage
     * attacks.
     */
    private static final Set<EntityType<?>> COMBAT_TYPE_USERS = new HashSet<>();
    private static final Set<EntityType<?>> JUMPING_ATTACK_USERS = new HashSet<>();
    private static final Set<EntityType<?>> OVERHEAD_ATTACK_USERS = new HashSet<>();
    private static final Set<EntityType<?>> RUNNING_ATTACK_USERS = new HashSet<>();
    private static final Set<EntityType<?>> SPEED_ATTACK_USERS = new HashSet<>();
    private static final Set<EntityType<?>> CANT_BARRAGE_ATTACK_USERS = new HashSet<>();

    /**
     * Registration only affects checks made after it. A check run before this call returns false
     * for this type unless the entity carries the OmegaRCT flag.
     */
    public static void registerRCTUser(EntityType<?> type) {
        RCT_USERS.add(type);
    }

    public static void registerRCTOutputter(EntityType<?> type) {
        RCT_OUTPUTTERS.add(type);
    }

    public static void registerBlackFlashUser(EntityType<?> type) {
        BLACK_FLASH_USERS.add(type);
    }

    public static void registerSoulPerceptionUser(EntityType<?> type) {
        SOUL_PERCEPTION_USERS.add(type);
    }
    public static void registerSimpleDomainUser(EntityType<?> type) {
        SIMPLE_DOMAIN_USERS.add(type);
    }
    public static void registerFallingBlossomUser(EntityType<?> type) {
        FALLING_BLOSSOM_USERS.add(type);
    }
    public static void registerDomainAmplificationUser(EntityType<?> type) {
        DOMAIN_AMPLIFICATION_USERS.add(type);
    }

    public static void registerCombatType(EntityType<?> type) {
        COMBAT_TYPE_USERS.add(type);
    }
    public static void registerJumpingAttack(EntityType<?> type) {
        JUMPING_ATTACK_USERS.add(type);
    }
    public static void registerOverheadAttack(EntityType<?> type) {
        OVERHEAD_ATTACK_USERS.add(type);
    }
    public static void registerRunningAttack(EntityType<?> type) {
        RUNNING_ATTACK_USERS.add(type);
    }
    public static void registerSpeedAttack(EntityType<?> type) {
        SPEED_ATTACK_USERS.add(type);
    }
    public static void registerCantBarrageAttack(EntityType<?> type) {
        CANT_BARRAGE_ATTACK_USERS.add(type);
    }

    /**
     * Null yields false. The type set is checked first and short-circuits; otherwise the result is
     * whatever m_128471_ returns for the OmegaRCT key in the entity's persistent data. Example: an
     * unregistered type that received grantRCT returns true, and a registered type returns true
     * with no flag.
     */
    public static boolean canUseRCT(Entity entity) {
        if (entity == null) return false;
        // The set holds whatever was passed to registerRCTUser, and a match needs m_6095_() on
        // this entity to return an equal EntityType.
        if (RCT_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaRCT");
    }

    /**
     * A type registered only in RCT_USERS and without the OmegaRCTOutput flag passes canUseRCT but
     * fails this check.
     */
    public static boolean canOutputRCT(Entity entity) {
        if (entity == null) return false;
        if (RCT_OUTPUTTERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaRCTOutput");
    }

    /**
     * The same null, type and flag order as canUseRCT. Each check reads its own key, so the key
     * strings here must stay identical to those written by the grant methods.
     */
    public static boolean canUseBlackFlash(Entity entity) {
        if (entity == null) return false;
        if (BLACK_FLASH_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaBlackFlash");
    }

    public static boolean canSeeSouls(Entity entity) {
        if (entity == null) return false;
        if (SOUL_PERCEPTION_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaSoulPerception");
    }
    public static boolean canUseSimpleDomain(Entity entity) {
        if (entity == null) return false;
        if (SIMPLE_DOMAIN_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaSimpleDomain");
    }
    public static boolean canUseFallingBlossom(Entity entity) {
        if (entity == null) return false;
        if (FALLING_BLOSSOM_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaFallingBlossom");
    }
    public static boolean canUseDomainAmplification(Entity entity) {
        if (entity == null) return false;
        if (DOMAIN_AMPLIFICATION_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaDomainAmplification");
    }


    /**
     * The combat checks use the same two-source rule, so a single grantCombatType call is enough
     * even when the type was never registered.
     */
    public static boolean isCombatType(Entity entity) {
        if (entity == null) return false;
        if (COMBAT_TYPE_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaCombatType");
    }
    public static boolean canUseJumpingAttack(Entity entity) {
        if (entity == null) return false;
        if (JUMPING_ATTACK_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaJumpingAttack");
    }
    public static boolean canUseOverheadAttack(Entity entity) {
        if (entity == null) return false;
        if (OVERHEAD_ATTACK_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaOverheadAttack");
    }
    public static boolean canUseRunningAttack(Entity entity) {
        if (entity == null) return false;
        if (RUNNING_ATTACK_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaRunningAttack");
    }
    public static boolean canUseSpeedAttack(Entity entity) {
        if (entity == null) return false;
        if (SPEED_ATTACK_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaSpeedAttack");
    }
    /**
     * The sense is inverted: true means the entity may not barrage. Because null returns false, a
     * null entity counts as unrestricted, whereas for the other checks false means denied.
     */
    public static boolean cantBarrageAttack(Entity entity) {
        if (entity == null) return false;
        if (CANT_BARRAGE_ATTACK_USERS.contains(entity.m_6095_())) return true;
        return entity.getPersistentData().m_128471_("OmegaCantBarrageAttack");
    }

    /**
     * OmegaRCT is always set. OmegaRCTOutput is written only when canOutput is true, and passing
     * false never clears it, so an entity granted earlier with true keeps output after a later
     * call with false.
     */
    public static void grantRCT(Entity entity, boolean canOutput) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaRCT", true);
        if (canOutput) {
            entity.getPersistentData().m_128379_("OmegaRCTOutput", true);
        }
    }

    /**
     * Each grant writes only the per-entity flag, with m_128379_ setting the key to true, and
     * never touches the type sets, so it affects this one entity. A null entity is ignored without
     * error.
     */
    public static void grantBlackFlash(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaBlackFlash", true);
    }

    public static void grantSoulPerception(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaSoulPerception", true);
    }
    public static void grantSimpleDomain(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaSimpleDomain", true);
    }
    public static void grantFallingBlossom(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaFallingBlossom", true);
    }
    public static void grantDomainAmplification(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaDomainAmplification", true);
    }

    public static void grantCombatType(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaCombatType", true);
    }
    public static void grantJumpingAttack(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaJumpingAttack", true);
    }
    public static void grantOverheadAttack(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaOverheadAttack", true);
    }
    public static void grantRunningAttack(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaRunningAttack", true);
    }
    public static void grantSpeedAttack(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaSpeedAttack", true);
    }
    /**
     * Granting this flag restricts the entity: from then on cantBarrageAttack returns true for it.
     */
    public static void grantCantBarrageAttack(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("OmegaCantBarrageAttack", true);
    }
}
