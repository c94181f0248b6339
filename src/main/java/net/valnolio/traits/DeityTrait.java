/*
 * Applies a trait to a living entity. onAdd attaches three flat ADDITION modifiers, each keyed by
 * a fixed UUID, and onRemove removes them by the same UUIDs. Four getters return constant
 * multipliers that ignore the entity, data and any flags. getTooltip lists these numbers again as
 * literals. No fields change after class load, so the trait keeps no per-entity state.
 */
package net.valnolio.traits;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.valnolio.api.ITrait;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.util.TooltipHelper;

/**
 * Deity — bonus attack damage, armor and knockback resistance, stronger damage
 * and domain expansion, reduced guard damage and a larger simple domain.
 */
public class DeityTrait implements ITrait {

    /**
     * Fixed literal UUIDs keep each modifier's identity stable across runs. The same constant
     * builds the modifier and is passed to removeAttribute, so add and remove refer to one key.
     */
    private static final UUID DEITY_DAMAGE_UUID = UUID.fromString("d0c3e1f4-a6b7-11eb-bcbc-0242ac130002");
    private static final UUID DEITY_ARMOR_UUID = UUID.fromString("e1d4f2a5-b7c8-11eb-bcbc-0242ac130002");
    private static final UUID DEITY_KB_RESIST_UUID = UUID.fromString("f2e5a3b6-c8d9-11eb-bcbc-0242ac130002");

    private static final AttributeModifier DEITY_DAMAGE_MODIFIER =
        new AttributeModifier(DEITY_DAMAGE_UUID, "Deity Trait Damage", 6.0, AttributeModifier.Operation.ADDITION);
    /**
     * Each amount is a flat ADDITION: 6.0, 5.0 and 0.3 are added to the attribute's value, not
     * scaled by it.
     */
    private static final AttributeModifier DEITY_ARMOR_MODIFIER =
        new AttributeModifier(DEITY_ARMOR_UUID, "Deity Trait Armor", 5.0, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier DEITY_KB_RESIST_MODIFIER =
        new AttributeModifier(DEITY_KB_RESIST_UUID, "Deity Trait KB Resist", 0.3, AttributeModifier.Operation.ADDITION);

    @Override
    public String getTraitId() {
        return "Deity";
    }
    @Override public boolean hasGodKi() { return true; }

    @Override
    public List<Component> getTooltip() {
        // Literals only, so the tooltip must be edited by hand when a value changes. The first 1.5
        // matches the simple domain radius, 1.2 the domain expansion, 0.7 the guard damage, 1.25
        // the damage multiplier, and 5.0, 6.0 and 0.3 the armor, damage and knockback amounts.
        return TooltipHelper.buildTooltip(
            1.5f, 0.0f, 1.0f, 0.0f, 1.2f, 1.0f, 1.0f, 0.7f, 1.0f, 1.25f, 1.0f, 1.0f, 0.0, 0.0f, 5.0f, 6.0f, 0.0f, 0.3f
        );
    }

    @Override
    public void onAdd(LivingEntity target, IOmegaPlayerData data) {
        addAttribute(target, Attributes.f_22281_, DEITY_DAMAGE_MODIFIER);
        addAttribute(target, Attributes.f_22284_, DEITY_ARMOR_MODIFIER);
        addAttribute(target, Attributes.f_22278_, DEITY_KB_RESIST_MODIFIER);
    }

    @Override
    public void onRemove(LivingEntity target, IOmegaPlayerData data) {
        // Removes by the same UUID constants used to build the modifiers, so only this trait's
        // modifiers are affected.
        removeAttribute(target, Attributes.f_22281_, DEITY_DAMAGE_UUID);
        removeAttribute(target, Attributes.f_22284_, DEITY_ARMOR_UUID);
        removeAttribute(target, Attributes.f_22278_, DEITY_KB_RESIST_UUID);
    }

    @Override
    public float getDamageMultiplier(LivingEntity target, IOmegaPlayerData data, boolean isPhysical) {
        // Returns 1.25 whatever isPhysical says, so physical and non-physical damage get the same
        // factor.
        return 1.25f;
    }

    @Override
    public float getDomainExpansionMult(LivingEntity target, IOmegaPlayerData data) {
        return 1.2f;
    }

    /**
     * A factor below 1: 0.7 applied to 10 gives 7.
     */
    @Override
    public float getGuardDamageMult(LivingEntity target, IOmegaPlayerData data) {
        return 0.7f;
    }

    @Override
    public float getSimpleDomainRadiusMult(LivingEntity target, IOmegaPlayerData data) {
        return 1.5f;
    }

    private void addAttribute(LivingEntity target, Attribute attribute, AttributeModifier modifier) {
        AttributeInstance instance = target.m_21051_(attribute);
        // Does nothing when m_21051_ returns null, and adds only when m_22111_ returns null for
        // this modifier's m_22209_ value.
        if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) {
            instance.m_22125_(modifier);
        }
    }

    private void removeAttribute(LivingEntity target, Attribute attribute, UUID uuid) {
        // Skips a null instance; otherwise the modifier is removed by the given UUID.
        AttributeInstance instance = target.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }
}
