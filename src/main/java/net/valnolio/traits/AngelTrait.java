/*
 * Applies a trait to a living entity in two ways. onAdd attaches two attribute modifiers keyed by
 * fixed UUIDs, and onRemove takes them off by the same UUIDs, removes one mob effect and clamps
 * the value read through m_21223_. The other getters return constant multipliers that ignore the
 * entity and data. getTooltip repeats those numbers as literals rather than reading them.
 */
package net.valnolio.traits;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.valnolio.api.ITrait;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.util.TooltipHelper;

/**
 * Angel — bonus health and movement speed, better RCT efficiency and fatigue,
 * cheaper techniques and longer guard duration.
 */
public class AngelTrait implements ITrait {

    /**
     * Literal UUIDs give the modifiers the same identity on every run; each UUID goes both into
     * its modifier and into the matching removeAttribute call, which is how onRemove finds what
     * onAdd added.
     */
    private static final UUID ANGEL_HEALTH_UUID = UUID.fromString("b8a1c9d2-e4f5-11eb-ba80-0242ac130004");
    private static final UUID ANGEL_SPEED_UUID = UUID.fromString("c9b2d0e3-f5a6-11eb-ba80-0242ac130004");

    private static final AttributeModifier ANGEL_HEALTH_MODIFIER =
        new AttributeModifier(ANGEL_HEALTH_UUID, "Angel Trait Health", 20.0, AttributeModifier.Operation.ADDITION);
    /**
     * MULTIPLY_BASE adds the attribute's base times 0.15, so a base of 10 gains 1.5.
     */
    private static final AttributeModifier ANGEL_SPEED_MODIFIER =
        new AttributeModifier(ANGEL_SPEED_UUID, "Angel Trait Speed", 0.15, AttributeModifier.Operation.MULTIPLY_BASE);

    @Override
    public String getTraitId() {
        return "Angel";
    }
    @Override public boolean hasGodKi() { return true; }

    @Override
    public List<Component> getTooltip() {
        // Only literals are passed, so editing a modifier or getter does not change the tooltip.
        // Here 1.5 and 0.5 match the RCT getters, 1.3 the guard duration, 0.75 the cost, 20.0 the
        // health amount and 0.15 the speed amount.
        return TooltipHelper.buildTooltip(
            1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.5f, 0.5f, 1.0f, 1.3f, 1.0f, 1.0f, 0.75f, 0.0, 20.0f, 0.0f, 0.0f, 0.15f, 0.0f
        );
    }

    @Override
    public void onAdd(LivingEntity target, IOmegaPlayerData data) {
        addAttribute(target, Attributes.f_22276_, ANGEL_HEALTH_MODIFIER);
        addAttribute(target, Attributes.f_22279_, ANGEL_SPEED_MODIFIER);
    }

    @Override
    public void onRemove(LivingEntity target, IOmegaPlayerData data) {
        removeAttribute(target, Attributes.f_22276_, ANGEL_HEALTH_UUID);
        removeAttribute(target, Attributes.f_22279_, ANGEL_SPEED_UUID);
        // Runs after both modifiers are removed, so the comparison below reads m_21233_ as it
        // stands after removal.
        target.m_21195_(MobEffects.f_19605_);
        // Example: with m_21223_ at 35 and m_21233_ at 20, m_21153_ sets 20; when m_21223_ is at
        // or below m_21233_, nothing changes.
        if (target.m_21223_() > target.m_21233_()) {
            target.m_21153_(target.m_21233_());
        }
    }

    /**
     * Left empty, so the trait does nothing per tick; its effects come from the onAdd modifiers
     * and the getters.
     */
    @Override
    public void onEntityTick(LivingEntity target, IOmegaPlayerData data) {
    }

    @Override
    public float getRctEfficiencyMult(LivingEntity target, IOmegaPlayerData data) {
        return 1.5f;
    }

    @Override
    public float getRctFatigueMult(LivingEntity target, IOmegaPlayerData data) {
        return 0.5f;
    }

    @Override
    public float getTechniqueCostMult(LivingEntity target, IOmegaPlayerData data) {
        return 0.75f;
    }

    @Override
    public float getGuardDurationMult(LivingEntity target, IOmegaPlayerData data) {
        return 1.3f;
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
        // A null instance is skipped; otherwise the modifier is removed by the given UUID.
        AttributeInstance instance = target.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }
}
