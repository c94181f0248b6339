/*
 * Holds only string constants grouped by feature: Inverse, traits, vows, AFO, OFA, Hazenoki,
 * Shinka, Overdrive, puppets, clones and custom techniques. Several keys are built by
 * concatenating a shared prefix, so editing one prefix moves every key derived from it. Each
 * constant is a compile-time constant expression, so Java inlines it into any class that uses it,
 * and changing a value needs those classes recompiled.
 */
package net.valnolio.registry;

/**
 * These strings are keys in saved NBT data. Changing one leaves existing saves holding data under
 * the old key, which then reads as absent. The prefix styles vary ("omega_", "omega:", "valnolio.",
 * none), so match each key exactly as written.
 */
public class NbtKeys {
    /**
     * These three use the "omega_" camelCase form. INVERSE_DATA_TOGGLED and INVERSE_DATA_STORED
     * further down are different strings, so data saved under one pair is never read through the
     * other.
     */
    public static final String INVERSE_STORED_DAMAGE = "omega_inverseStoredDamage";
    public static final String INVERSE_STRAIN = "omega_inverseStrain";
    public static final String INVERSE_TOGGLED = "omega_inverseToggled";
    public static final String CLAN_NAME = "omega_clanName";
    public static final String ZENKAI_STACKS = "omega_zenkaiStacks";
    public static final String ZENKAI_SPECIALIZATION = "omega_zenkaiSpecialization";
    /**
     * The word "previous" sits in a different place in each key ("omega_clan_previous" here,
     * "omega_previous_binding_vows" below), so copy each value exactly rather than building it
     * from a pattern.
     */
    public static final String PREVIOUS_CLAN = "omega_clan_previous";

    public static final String TRAITS = "omega_traits";
    public static final String PHYSICAL_TRAITS = "omega_physical_traits";
    public static final String ABSORBED_SOULS = "omega_absorbed_souls";
    /**
     * Each of the two trait lists has its own "previous" key, so saving a previous trait list does
     * not touch the previous physical trait list.
     */
    public static final String PREVIOUS_TRAITS = "omega_trait_previous_traits";
    public static final String PREVIOUS_PHYSICAL_TRAITS = "omega_trait_previous_physical_traits";

    public static final String BINDING_VOWS = "omega_binding_vows";
    public static final String PREVIOUS_BINDING_VOWS = "omega_previous_binding_vows";

    // --- Skill List Keys ---
    public static final String AFO_TECHNIQUES_LIST = "omega_afo_techniques";
    /**
     * The three AFO index and id keys are separate entries, so the current index and the selection
     * index can hold different values.
     */
    public static final String AFO_ORIGINAL_ID = "omega_afo_original_id";
    public static final String AFO_CURRENT_INDEX = "omega_afo_current_index";
    public static final String AFO_SELECTION_INDEX = "omega_afo_selection_index";

    // --- Fast Skill Keys ---
    public static final String AFO_FAST_SKILL_1 = "omega_afo_fast_skill_1";
    /**
     * There are exactly four fast skill keys, numbered 1 to 4.
     */
    public static final String AFO_FAST_SKILL_2 = "omega_afo_fast_skill_2";
    public static final String AFO_FAST_SKILL_3 = "omega_afo_fast_skill_3";
    public static final String AFO_FAST_SKILL_4 = "omega_afo_fast_skill_4";

    // --- Technique Protection Flag ---
    public static final String TECHNIQUE_PROTECTED = "omega_technique_protected";

    // --- OFA Keys ---
    public static final String OFA_USER_CHAIN_COUNT = "omega_ofa_user_chain_count";
    public static final String OFA_PERCENTAGE = "omega_ofa_percentage";
    public static final String OFA_USOS_GRAB_TARGET = "omega_ofa_usos_grab_target";

    /**
     * Prepend this to a skill ID to form its charge key. HAZENOKI_CHARGE_SELF_DESTRUCT below works
     * out to "ValnolioOmegaCharge_Hazenoki_SelfDestruct", which reuses the
     * SKILL_HAZENOKI_SELF_DESTRUCT text.
     */
    public static final String CHARGE_PREFIX = "ValnolioOmegaCharge_";
    /**
     * This key is camelCase with no separator and is not built from CHARGE_PREFIX, so it does not
     * follow the per-skill charge pattern.
     */
    public static final String CHARGE_PERCENT = "omegaChargePercent";
    /**
     * This is the only key that uses a dot right after "omega".
     */
    public static final String CUSTOM_AI = "omega.custom_ai";
    public static final String PUPPET_OVERRIDE = "omega_puppet_override";

    // Skill IDs
    public static final String SKILL_HAZENOKI_ARM_BOMB = "Hazenoki_ArmBomb";
    /**
     * These are skill IDs, not keys on their own. Under the CHARGE_PREFIX rule, ARM_BOMB's charge
     * key would be "ValnolioOmegaCharge_Hazenoki_ArmBomb".
     */
    public static final String SKILL_HAZENOKI_EYE_BOMB = "Hazenoki_EyeBomb";
    public static final String SKILL_HAZENOKI_LEG_BOMB = "Hazenoki_LegBomb";
    public static final String SKILL_HAZENOKI_SELF_DESTRUCT = "Hazenoki_SelfDestruct";
    public static final String SKILL_INVERSE_BACKLASH = "Inverse_Backlash";

    // --- Shinka Keys ---
    public static final String SHINKA_LAST_DAMAGE_TIME = "omega_shinka_last_damage_time";
    public static final String SHINKA_APEX_PREDATOR_READY = "omega_shinka_apex_predator_ready";

    // --- Inverse Quirk Data Keys ---
    public static final String INVERSE_DATA_TOGGLED = "omega:inverse_toggled";
    /**
     * Colon-separated form; this group and the Max Tech tags are the only keys that use "omega:".
     */
    public static final String INVERSE_DATA_STORED = "omega:inverse_stored_damage";
    public static final String INVERSE_BROKEN_UNTIL = "omega:inverse_broken_until";

    // --- Hazenoki Data Keys ---
    public static final String HAZENOKI_DOMAIN_ACTIVE = "HazenokiDomainActive";
    /**
     * Keys in the Hazenoki block mix four styles: bare PascalCase, "valnolio." dotted, and
     * "omega_" with or without the feature name.
     */
    public static final String HAZENOKI_GRAB_TARGET = "valnolio.hazenoki.grab_target";
    public static final String HAZENOKI_GRAB_END_TIME = "valnolio.hazenoki.grab_end_time";
    public static final String HAZENOKI_REGEN_TIMER = "omega_hazenoki_regen_timer";
    /**
     * The four body-part status values leave out "hazenoki", so search save data by these exact
     * strings, not by the field names.
     */
    public static final String HAZENOKI_ARM_STATUS = "omega_arm_status";
    public static final String HAZENOKI_LEG_STATUS = "omega_leg_status";
    public static final String HAZENOKI_HEAD_STATUS = "omega_head_status";
    public static final String HAZENOKI_TORSO_STATUS = "omega_torso_status";

    // Charge key for the self-destruct skill
    public static final String HAZENOKI_CHARGE_SELF_DESTRUCT = CHARGE_PREFIX + "Hazenoki_SelfDestruct";

    // --- Overdrive Keys ---
    public static final String OVERDRIVE_GEAR = "omega_overdrive_gear";
    /**
     * The field says timer but the stored text says "stall_grace"; saves hold the text.
     */
    public static final String OVERDRIVE_STALL_TIMER = "omega_overdrive_stall_grace";
    public static final String OVERDRIVE_PREV_SPEED = "omega_overdrive_prev_speed";
    public static final String OVERDRIVE_REV_CHARGE = "omega_overdrive_rev_charge";
    public static final String OVERDRIVE_REV_SOUND_TIMER = "omega_overdrive_rev_sound_timer";
    public static final String OVERDRIVE_FUEL_BUFFER = "omega_overdrive_fuel_buffer";

    // --- Stolen Skills Key ---
    public static final String AFO_STOLEN_LIST = "omega_afo_stolen_list";

    // --- Headless Puppet Data Keys ---
    public static final String AFO_PUPPET_TARGET_UUID = "omega_afo_puppet_target";
    /**
     * Each puppet role has a UUID key and a separate id key, so the two are stored and cleared
     * independently.
     */
    public static final String AFO_PUPPET_TARGET_ID = "omega_afo_puppet_target_id";
    public static final String AFO_PUPPETEERING_TARGET_UUID = "omega_afo_puppeteering_target";
    public static final String AFO_PUPPETEERING_TARGET_ID = "omega_afo_puppeteering_target_id";
    public static final String AFO_PUPPET_SKILLS_LIST = "omega_afo_puppet_skills";
    public static final String AFO_PUPPET_SKILL_INDEX = "omega_afo_puppet_skill_index";

    // --- Max Tech Tags ---
    public static final String MAX_TECH_TO_CONSUME = "omega:max_tech_to_consume";
    public static final String MAX_TECH_SKILL_NAME = "omega:max_tech_skill_name";
    public static final String IS_MAX_TECH_PROJECTILE = "omega:is_max_tech";

    // --- Soul Dialogue Key ---
    public static final String SOUL_DIALOGUE_COOLDOWN = "omega_soul_dialogue_cooldown";

    // --- Mitosis / Clone Tags ---
    public static final String OMEGA_OWNER_UUID = "OmegaOwnerUUID";
    /**
     * Like OMEGA_OWNER_UUID above, this has no "omega" prefix.
     */
    public static final String IS_MITOSIS_CLONE = "IsMitosisClone";

    // --- Custom Technique Data Keys ---
    public static final String CUSTOM_TECH_PREFIX = "omega_custom_tech_";

    // Header Info
    public static final String CUSTOM_TECH_NAME = CUSTOM_TECH_PREFIX + "name";
    /**
     * With the prefix expanded, this is "omega_custom_tech_has_domain". Nine keys in total derive
     * from CUSTOM_TECH_PREFIX.
     */
    public static final String CUSTOM_TECH_HAS_DOMAIN = CUSTOM_TECH_PREFIX + "has_domain";
    public static final String CUSTOM_TECH_SKILL_COUNT = CUSTOM_TECH_PREFIX + "skill_count";

    // Per-Skill Data Prefixes
    public static final String CUSTOM_TECH_SKILL_ID_PREFIX = CUSTOM_TECH_PREFIX + "skill_id_";
    /**
     * The skill keys here are prefixes. CUSTOM_TECH_SKILL_ID_PREFIX, for example, expands to
     * "omega_custom_tech_skill_id_", and the full key adds whatever the caller appends.
     */
    public static final String CUSTOM_TECH_SKILL_NAME_PREFIX = CUSTOM_TECH_PREFIX + "skill_name_";
    public static final String CUSTOM_TECH_SKILL_COST_PREFIX = CUSTOM_TECH_PREFIX + "skill_cost_";
    public static final String CUSTOM_TECH_SKILL_COOLDOWN_PREFIX = CUSTOM_TECH_PREFIX + "skill_cd_";
    public static final String CUSTOM_TECH_SKILL_USE_DEFAULT_CD_PREFIX = CUSTOM_TECH_PREFIX + "skill_def_cd_";
    public static final String CUSTOM_TECH_SKILL_IS_PHYSICAL_PREFIX = CUSTOM_TECH_PREFIX + "skill_is_phys_";
}
