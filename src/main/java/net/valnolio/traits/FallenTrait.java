/*
 * Applies a trait to a living entity. onAdd attaches a positive damage modifier and a negative
 * health modifier, each keyed by a fixed UUID. onAdd and onRemove both clamp the value read
 * through m_21223_ to the one from m_21233_ after changing the modifiers. The other getters return
 * constants that ignore the entity and data, and getTooltip repeats those numbers as literals.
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
 * Fallen — bonus attack damage and DA level, but reduced max health,
 * faster DA drain and reduced RCT efficiency.
 */
public class FallenTrait implements ITrait {

    /**
     * Literal UUIDs keep the modifier identities fixed; each constant builds its modifier and is
     * passed again to removeAttribute.
     */
    private static final UUID FALLEN_DAMAGE_UUID = UUID.fromString("a1b2c3d4-e5f6-11eb-ba80-0242ac130004");
    private static final UUID FALLEN_HEALTH_UUID = UUID.fromString("b2c3d4e5-f6a7-11eb-ba80-0242ac130004");

    private static final AttributeModifier FALLEN_DAMAGE_MODIFIER =
        new AttributeModifier(FALLEN_DAMAGE_UUID, "Fallen Trait Damage", 6.0, AttributeModifier.Operation.ADDITION);
    /**
     * A negative ADDITION: -10.0 is added, so a value of 30 becomes 20.
     */
    private static final AttributeModifier FALLEN_HEALTH_MODIFIER =
        new AttributeModifier(FALLEN_HEALTH_UUID, "Fallen Trait Health", -10.0, AttributeModifier.Operation.ADDITION);

    @Override
    public String getTraitId() {
        return "Fallen";
    }

    @Override
    public List<Component> getTooltip() {
        // Literals only, so a changed getter or modifier needs a matching edit here. Here 1.2, 1.0
        // and 0.8 match the DA drain, DA level bonus and RCT efficiency, the second 1.2 matches
        // damage, and -10.0 and 6.0 match the two modifier amounts.
        return TooltipHelper.buildTooltip(
            1.0f, 0.0f, 1.2f, 1.0f, 1.0f, 0.8f, 1.0f, 1.0f, 1.0f, 1.2f, 1.0f, 1.0f, 0.0, -10.0f, 0.0f, 6.0f, 0.0f, 0.0f
        );
    }

    @Override
    public void onAdd(LivingEntity target, IOmegaPlayerData data) {
        addAttribute(target, Attributes.f_22281_, FALLEN_DAMAGE_MODIFIER);
        addAttribute(target, Attributes.f_22276_, FALLEN_HEALTH_MODIFIER);
        // Checked after the negative modifier is added. Example: with m_21223_ at 20 and m_21233_
        // now at 10, m_21153_ sets 10.
        if (target.m_21223_() > target.m_21233_()) {
            target.m_21153_(target.m_21233_());
        }
    }

    @Override
    public void onRemove(LivingEntity target, IOmegaPlayerData data) {
        removeAttribute(target, Attributes.f_22281_, FALLEN_DAMAGE_UUID);
        removeAttribute(target, Attributes.f_22276_, FALLEN_HEALTH_UUID);
        // Repeated after removal so m_21223_ is compared with m_21233_ as it stands once both
        // modifiers are gone.
        if (target.m_21223_() > target.m_21233_()) {
            target.m_21153_(target.m_21233_());
        }
    }

    @Override
    public float getDamageMultiplier(LivingEntity target, IOmegaPlayerData data, boolean isPhysical) {
        // Returns 1.2 whatever isPhysical says.
        return 1.2f;
    }

    @Override
    public float getDaLevelBonus(LivingEntity target, IOmegaPlayerData data) {
        // Returns 1.0 for every entity, regardless of target or data.
        return 1.0f;
    }

    @Override
    public float getDaDrainMult(LivingEntity target, IOmegaPlayerData data) {
        return 1.2f;
    }

    @Override
    public float getRctEfficiencyMult(LivingEntity target, IOmegaPlayerData data) {
        return 0.8f;
    }

    private void addAttribute(LivingEntity target, Attribute attribute, AttributeModifier modifier) {
        AttributeInstance instance = target.m_21051_(attribute);
        // Skips when m_21051_ returns null, and adds only when m_22111_ returns null for this
        // modifier's m_22209_ value.
        if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) {
            instance.m_22125_(modifier);
        }
    }

    private void removeAttribute(LivingEntity target, Attribute attribute, UUID uuid) {
        // A null instance is ignored; otherwise the modifier with this UUID is removed.
        AttributeInstance instance = target.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }
}
