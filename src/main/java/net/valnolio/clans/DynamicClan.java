/*
 * Wraps one ClanData record as an IClan, answering stat queries and keeping per-entity attribute
 * modifiers in step with it. Each multiplier getter starts from the clan's own value and folds in
 * the entity's current specialization, looked up by the id stored in the capability and resolved
 * through ClanSpecializationDataManager. onEntityTick adds flat ADDITION modifiers for both the
 * clan and the specialization under deterministic UUIDs, and onRemove takes the same UUIDs back
 * off. That shared UUID scheme is what lets the remove pass find exactly the modifiers the tick
 * pass added.
 */
package net.valnolio.clans;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.valnolio.api.IClan;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.data.ClanData;
import net.valnolio.data.ClanSpecializationData;
import net.valnolio.data.ClanSpecializationDataManager;
import net.valnolio.util.TooltipHelper;

public class DynamicClan implements IClan {

    private final ClanData data;
    /**
     * The five UUIDs key the clan-level modifiers, one per bonus stat, and are shared by
     * onEntityTick and onRemove.
     */
    private final UUID HP_UUID;
    private final UUID ARMOR_UUID;
    private final UUID ATTACK_UUID;
    private final UUID SPEED_UUID;
    private final UUID KB_UUID;

    public DynamicClan(ClanData data) {
        this.data = data;
        // UUID.nameUUIDFromBytes is name-based, so the same clan id yields the same UUIDs on every
        // construction and after restarts, letting a later onRemove match modifiers added by an
        // earlier instance. For example, id "x" hashes "omega_clan_x_hp" for HP_UUID.
        String baseId = "omega_clan_" + data.id();
        this.HP_UUID = UUID.nameUUIDFromBytes((baseId + "_hp").getBytes());
        this.ARMOR_UUID = UUID.nameUUIDFromBytes((baseId + "_armor").getBytes());
        this.ATTACK_UUID = UUID.nameUUIDFromBytes((baseId + "_atk").getBytes());
        this.SPEED_UUID = UUID.nameUUIDFromBytes((baseId + "_spd").getBytes());
        this.KB_UUID = UUID.nameUUIDFromBytes((baseId + "_kb").getBytes());
    }

    /**
     * Gives null when the capability holds no specialization id (null or empty). Otherwise it
     * returns whatever the manager holds for that id, which callers still null-check, so every
     * getter must handle a missing specialization.
     */
    private ClanSpecializationData getSpecData(IOmegaPlayerData cap) {
        String specId = cap.getZenkaiSpecialization();
        if (specId != null && !specId.isEmpty()) {
            return ClanSpecializationDataManager.getInstance().get(specId);
        }
        return null;
    }

    @Override
    public String getClanId() {
        return this.data.id();
    }

    @Override
    public Component getDisplayName() {
        // The color string from the data is parsed by TextColor.m_131268_, and any exception it
        // throws leaves the style uncolored while the name still renders.
        Style style = Style.f_131099_;
        if (this.data.color() != null && !this.data.color().isEmpty()) {
            try {
                style = style.m_131148_(TextColor.m_131268_(this.data.color()));
            } catch (Exception e) {
                // an unparsable color keeps the default style
            }
        }
        return Component.m_237113_(this.data.display_name()).m_130948_(style);
    }

    @Override
    public List<Component> getTooltip() {
        // Passes the raw clan values, not the normalized ones the getters compute, and nothing
        // from the specialization. The argument order must match buildTooltip's parameter order.
        return TooltipHelper.buildTooltip(
                this.data.simple_domain_radius_mult(),
                this.data.simple_domain_level_bonus(),
                this.data.da_drain_mult(),
                this.data.da_level_bonus(),
                this.data.domain_expansion_mult(),
                this.data.rct_efficiency_mult(),
                this.data.rct_fatigue_mult(),
                this.data.guard_damage_mult(),
                this.data.guard_duration_mult(),
                this.data.damage_multiplier(),
                this.data.weapon_damage_multiplier(),
                this.data.technique_cost_mult(),
                this.data.black_flash_chance_bonus(),
                this.data.bonus_health(),
                this.data.bonus_armor(),
                this.data.bonus_attack_damage(),
                this.data.bonus_speed(),
                this.data.bonus_knockback_resistance()
        );
    }

    @Override
    public List<String> getSpecializationIds() {
        return this.data.specializations();
    }

    @Override
    public List<String> getDefaultTraits() {
        return this.data.default_traits();
    }

    @Override
    public List<String> getDefaultPhysicalTraits() {
        return this.data.default_physical_traits();
    }

    @Override
    public float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) {
        // The multiplier getters share one pattern: a clan value of zero or below counts as
        // neutral 1.0, and the specialization value is then multiplied in exactly as stored. For
        // example, clan 0 and spec 1.5 give 1.5, while clan 1.2 and spec 0.5 give 0.6.
        float mult = this.data.simple_domain_radius_mult() > 0.0f ? this.data.simple_domain_radius_mult() : 1.0f;
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            mult *= spec.simple_domain_radius_mult();
        }
        return mult;
    }

    @Override
    public float getSimpleDomainLevelBonus(LivingEntity entity, IOmegaPlayerData cap) {
        // Level bonuses are additive and unguarded: the clan value plus the specialization's, so
        // clan 2 and spec 1 give 3, and negative values subtract.
        float bonus = this.data.simple_domain_level_bonus();
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            bonus += spec.simple_domain_level_bonus();
        }
        return bonus;
    }

    @Override
    public float getDaDrainMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = this.data.da_drain_mult() > 0.0f ? this.data.da_drain_mult() : 1.0f;
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            mult *= spec.da_drain_mult();
        }
        return mult;
    }

    @Override
    public float getDaLevelBonus(LivingEntity entity, IOmegaPlayerData cap) {
        float bonus = this.data.da_level_bonus();
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            bonus += spec.da_level_bonus();
        }
        return bonus;
    }

    @Override
    public float getDomainExpansionMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = this.data.domain_expansion_mult() > 0.0f ? this.data.domain_expansion_mult() : 1.0f;
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            mult *= spec.domain_expansion_mult();
        }
        return mult;
    }

    @Override
    public float getRctEfficiencyMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = this.data.rct_efficiency_mult() > 0.0f ? this.data.rct_efficiency_mult() : 1.0f;
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            mult *= spec.rct_efficiency_mult();
        }
        return mult;
    }

    @Override
    public float getRctFatigueMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = this.data.rct_fatigue_mult() > 0.0f ? this.data.rct_fatigue_mult() : 1.0f;
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            mult *= spec.rct_fatigue_mult();
        }
        return mult;
    }

    @Override
    public float getGuardDamageMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = this.data.guard_damage_mult() > 0.0f ? this.data.guard_damage_mult() : 1.0f;
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            mult *= spec.guard_damage_mult();
        }
        return mult;
    }

    @Override
    public float getGuardDurationMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = this.data.guard_duration_mult() > 0.0f ? this.data.guard_duration_mult() : 1.0f;
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            mult *= spec.guard_duration_mult();
        }
        return mult;
    }

    @Override
    public float getTechniqueCostMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = this.data.technique_cost_mult() > 0.0f ? this.data.technique_cost_mult() : 1.0f;
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            mult *= spec.technique_cost_mult();
        }
        return mult;
    }

    @Override
    public double getBlackFlashChanceBonus(LivingEntity entity, IOmegaPlayerData cap) {
        // Added the same way as the level bonuses, but in double precision.
        double bonus = this.data.black_flash_chance_bonus();
        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            bonus += spec.black_flash_chance_bonus();
        }
        return bonus;
    }

    @Override
    public float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) {
        // The general multiplier applies to every hit, and the weapon multiplier stacks on top
        // only when isWeapon is set and the stored value is positive.
        float mult = this.data.damage_multiplier() > 0.0f ? this.data.damage_multiplier() : 1.0f;
        if (isWeapon && this.data.weapon_damage_multiplier() > 0.0f) {
            mult *= this.data.weapon_damage_multiplier();
        }

        ClanSpecializationData spec = getSpecData(cap);
        if (spec != null) {
            // The specialization builds its own factor with the same guards and multiplies it in.
            // For example, clan damage 0 (read as 1.0) with weapon 1.5, and spec damage 1.2 with
            // weapon 0 (ignored), give 1.8 for a weapon hit and 1.2 otherwise.
            float specMult = spec.damage_multiplier() > 0.0f ? spec.damage_multiplier() : 1.0f;
            if (isWeapon && spec.weapon_damage_multiplier() > 0.0f) {
                specMult *= spec.weapon_damage_multiplier();
            }
            mult *= specMult;
        }

        return mult;
    }

    @Override
    public void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {
        // Runs only when the entity's f_19797_ counter is a multiple of 20. Because applyAttribute
        // skips a UUID already present, repeated passes never stack the modifiers. It also means
        // an edited value is not picked up while the old modifier remains.
        if (entity.f_19797_ % 20 == 0) {
            applyAttribute(entity, Attributes.f_22276_, HP_UUID, "Clan HP", this.data.bonus_health());
            applyAttribute(entity, Attributes.f_22284_, ARMOR_UUID, "Clan Armor", this.data.bonus_armor());
            applyAttribute(entity, Attributes.f_22281_, ATTACK_UUID, "Clan Damage", this.data.bonus_attack_damage());
            applyAttribute(entity, Attributes.f_22279_, SPEED_UUID, "Clan Speed", this.data.bonus_speed());
            applyAttribute(entity, Attributes.f_22278_, KB_UUID, "Clan KB", this.data.bonus_knockback_resistance());

            String specId = capability.getZenkaiSpecialization();
            if (specId != null && !specId.isEmpty()) {
                net.valnolio.data.ClanSpecializationData spec = net.valnolio.data.ClanSpecializationDataManager.getInstance().get(specId);
                if (spec != null) {
                    // Specialization UUIDs derive from the specialization id rather than the clan
                    // id, so the same specialization under different clans maps to the same
                    // modifier keys.
                    applyAttribute(entity, Attributes.f_22276_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_hp").getBytes()), "Spec HP", spec.bonus_health());
                    applyAttribute(entity, Attributes.f_22284_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_armor").getBytes()), "Spec Armor", spec.bonus_armor());
                    applyAttribute(entity, Attributes.f_22281_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_atk").getBytes()), "Spec Damage", spec.bonus_attack_damage());
                    applyAttribute(entity, Attributes.f_22279_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_spd").getBytes()), "Spec Speed", spec.bonus_speed());
                    applyAttribute(entity, Attributes.f_22278_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_kb").getBytes()), "Spec KB", spec.bonus_knockback_resistance());
                }
            }
        }
    }

    @Override
    public void onRemove(LivingEntity entity, IOmegaPlayerData capability) {
        removeAttribute(entity, Attributes.f_22276_, HP_UUID);
        removeAttribute(entity, Attributes.f_22284_, ARMOR_UUID);
        removeAttribute(entity, Attributes.f_22281_, ATTACK_UUID);
        removeAttribute(entity, Attributes.f_22279_, SPEED_UUID);
        removeAttribute(entity, Attributes.f_22278_, KB_UUID);

        // Removal keys on the specialization id stored at the time of the call, since that id is
        // the only input to the specialization UUIDs. The clan modifiers above are removed
        // unconditionally, whatever their configured values.
        String specId = capability.getZenkaiSpecialization();
        if (specId != null && !specId.isEmpty()) {
            removeAttribute(entity, Attributes.f_22276_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_hp").getBytes()));
            removeAttribute(entity, Attributes.f_22284_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_armor").getBytes()));
            removeAttribute(entity, Attributes.f_22281_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_atk").getBytes()));
            removeAttribute(entity, Attributes.f_22279_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_spd").getBytes()));
            removeAttribute(entity, Attributes.f_22278_, java.util.UUID.nameUUIDFromBytes(("omega_spec_" + specId + "_kb").getBytes()));
        }
        // After the modifiers are gone, the value read by m_21223_ is brought down to m_21233_
        // through m_21153_ whenever it is higher.
        if (entity.m_21223_() > entity.m_21233_()) {
            entity.m_21153_(entity.m_21233_());
        }
    }

    private void applyAttribute(LivingEntity entity, net.minecraft.world.entity.ai.attributes.Attribute attribute, UUID uuid, String name, double value) {
        // A zero bonus adds no modifier, so zero-valued stats never appear on the entity.
        if (value == 0.0) return;
        // A null instance means the entity lacks that attribute, and the call does nothing. The
        // m_22111_ lookup guards against adding a second modifier under the same UUID.
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null && instance.m_22111_(uuid) == null) {
            instance.m_22118_(new AttributeModifier(uuid, name, value, AttributeModifier.Operation.ADDITION));
        }
    }

    private void removeAttribute(LivingEntity entity, net.minecraft.world.entity.ai.attributes.Attribute attribute, UUID uuid) {
        // The UUID is handed to m_22120_ whether or not a modifier under it was ever added, for
        // example when the value was zero.
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }
}
