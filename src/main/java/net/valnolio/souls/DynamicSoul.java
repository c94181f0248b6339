/*
 * Adapts a SoulData record to ISoul so that a soul defined as data behaves like a coded one. Most
 * getters read a field straight through. A non-positive multiplier becomes 1.0 and a non-positive
 * volume becomes 0.5, while level and chance bonuses pass through unchanged. onEntityTick applies
 * four attribute bonuses as additive modifiers with fixed UUIDs, and onRemove takes them off
 * again. The UUIDs are derived from the soul id, so both methods, and every instance built from
 * the same data, agree on them.
 */
package net.valnolio.souls;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.api.ISoul;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.data.SoulData;
import net.valnolio.util.ColorUtil;
import net.valnolio.util.TooltipHelper;
import net.valnolio.util.souls.DialogueTrigger;

import org.jetbrains.annotations.Nullable;

public class DynamicSoul implements ISoul {
    private final SoulData data;
    /**
     * One UUID per attribute bonus, shared by apply and remove to find this soul's modifier.
     */
    private final UUID HP_UUID, ARMOR_UUID, ATTACK_UUID, SPEED_UUID;

    public DynamicSoul(SoulData data) {
        this.data = data;
        // nameUUIDFromBytes gives a name-based UUID, so id "oni" always yields the same four UUIDs
        // (for example from "omega_soul_oni_hp"), across restarts and reloads.
        String uuidBase = "omega_soul_" + data.id();
        HP_UUID = UUID.nameUUIDFromBytes((uuidBase + "_hp").getBytes());
        ARMOR_UUID = UUID.nameUUIDFromBytes((uuidBase + "_armor").getBytes());
        ATTACK_UUID = UUID.nameUUIDFromBytes((uuidBase + "_attack").getBytes());
        SPEED_UUID = UUID.nameUUIDFromBytes((uuidBase + "_speed").getBytes());
    }

    // --- 核心身份 ---
    @Override
    public String getSoulId() { return data.id(); }

    @Override
    public Component getDisplayName() { return Component.m_237113_(data.name()); }

    @Override
    public int getColor() { return ColorUtil.parseColor(data.color()); }

    @Override
    public List<Component> getTooltip() {
        // Passes the raw data fields, not the defaulted getter results. The constants 1.0f and 0f
        // sit where no data field is read, and the 1.0f matches what getTechniqueCostMult returns.
        return TooltipHelper.buildTooltip(
                data.simple_domain_radius_mult(), data.simple_domain_level_bonus(),
                data.da_drain_mult(), data.da_level_bonus(),
                data.domain_expansion_mult(), data.rct_efficiency_mult(),
                data.rct_fatigue_mult(), data.guard_damage_mult(), data.guard_duration_mult(),
                data.damage_multiplier(), data.weapon_damage_multiplier(),
                1.0f, data.black_flash_chance_bonus(),
                data.health_bonus(), data.armor_bonus(), data.attack_bonus(), data.speed_bonus(),
                0f
        );
    }

    @Override
    public SoundEvent getBlipSound() {
        // Only null falls back to the interface default. Any other name is looked up in the Forge
        // sound registry as given.
        if (data.blip_sound() != null) {
            return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(data.blip_sound()));
        }
        return ISoul.super.getBlipSound();
    }
    @Override
    public float getBlipPitch() {
        return data.blip_pitch() > 0 ? data.blip_pitch() : 1.0f;
    }
    @Override
    public float getBlipVolume() {
        return data.blip_volume() > 0 ? data.blip_volume() : 0.5f;
    }

    @Override
    public boolean isFused() {
        // Fusion is judged from the secondary pitch alone: a pitch of 0 or below means unfused,
        // whatever secondary sound is set.
        return data.secondary_blip_pitch() > 0;
    }

    @Nullable
    @Override
    public SoundEvent getSecondaryBlipSound() {
        // Null or empty names give null, so callers must cope with a missing secondary sound.
        if (data.secondary_blip_sound() != null && !data.secondary_blip_sound().isEmpty()) {
            return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(data.secondary_blip_sound()));
        }
        return null;
    }

    @Override
    public float getSecondaryBlipPitch() {
        // Unlike the primary pitch, this has no fallback. It is positive exactly when isFused is
        // true.
        return data.secondary_blip_pitch();
    }

    @Override
    public float getSecondaryBlipVolume() {
        return data.secondary_blip_volume() > 0 ? data.secondary_blip_volume() : 0.5f;
    }

    @Override
    public List<String> getDialogue(DialogueTrigger trigger) {
        // Dialogue keys are the enum constant names, such as "COMBAT_START". An absent map or key
        // gives an empty list.
        if (data.dialogue() != null && data.dialogue().containsKey(trigger.name())) {
            return data.dialogue().get(trigger.name());
        }
        return Collections.emptyList();
    }

    @Override
    public float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) {
        return data.simple_domain_radius_mult() > 0 ? data.simple_domain_radius_mult() : 1.0f;
    }

    @Override
    public float getSimpleDomainLevelBonus(LivingEntity entity, IOmegaPlayerData cap) {
        // Bonuses are passed on as stored, zero and negative values included.
        return data.simple_domain_level_bonus();
    }

    @Override
    public float getDaDrainMult(LivingEntity entity, IOmegaPlayerData cap) {
        return data.da_drain_mult() > 0 ? data.da_drain_mult() : 1.0f;
    }

    @Override
    public float getDaLevelBonus(LivingEntity entity, IOmegaPlayerData cap) {
        return data.da_level_bonus();
    }

    @Override
    public float getDomainExpansionMult(LivingEntity entity, IOmegaPlayerData cap) {
        return data.domain_expansion_mult() > 0 ? data.domain_expansion_mult() : 1.0f;
    }

    @Override
    public float getRctEfficiencyMult(LivingEntity entity, IOmegaPlayerData cap) {
        return data.rct_efficiency_mult() > 0 ? data.rct_efficiency_mult() : 1.0f;
    }

    @Override
    public float getRctFatigueMult(LivingEntity entity, IOmegaPlayerData cap) {
        return data.rct_fatigue_mult() > 0 ? data.rct_fatigue_mult() : 1.0f;
    }

    @Override
    public float getGuardDamageMult(LivingEntity entity, IOmegaPlayerData cap) {
        return data.guard_damage_mult() > 0 ? data.guard_damage_mult() : 1.0f;
    }

    @Override
    public float getGuardDurationMult(LivingEntity entity, IOmegaPlayerData cap) {
        return data.guard_duration_mult() > 0 ? data.guard_duration_mult() : 1.0f;
    }

    @Override
    public float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) {
        // With damage_multiplier 1.5 and weapon_damage_multiplier 2, weapon hits get 3.0 and other
        // hits get 1.5. A damage_multiplier of 0 gives 1.0, and a non-positive weapon multiplier
        // leaves mult unchanged.
        float mult = data.damage_multiplier() > 0 ? data.damage_multiplier() : 1.0f;
        if (isWeapon && data.weapon_damage_multiplier() > 0) {
            mult *= data.weapon_damage_multiplier();
        }
        return mult;
    }

    @Override
    public float getTechniqueCostMult(LivingEntity entity, IOmegaPlayerData cap) {
        return 1.0f;
    }

    @Override
    public double getBlackFlashChanceBonus(LivingEntity entity, IOmegaPlayerData cap) {
        return data.black_flash_chance_bonus();
    }

    @Override
    public void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {
        // Runs only when f_19797_ is a multiple of 20. Later passes add nothing once a modifier is
        // in place.
        if (entity.f_19797_ % 20 == 0) {
            apply(entity, Attributes.f_22276_, HP_UUID, "Soul HP", data.health_bonus());
            apply(entity, Attributes.f_22284_, ARMOR_UUID, "Soul Armor", data.armor_bonus());
            apply(entity, Attributes.f_22281_, ATTACK_UUID, "Soul Attack", data.attack_bonus());
            apply(entity, Attributes.f_22279_, SPEED_UUID, "Soul Speed", data.speed_bonus());
        }
    }

    @Override
    public void onRemove(LivingEntity entity, IOmegaPlayerData capability) {
        remove(entity, Attributes.f_22276_, HP_UUID);
        remove(entity, Attributes.f_22284_, ARMOR_UUID);
        remove(entity, Attributes.f_22281_, ATTACK_UUID);
        remove(entity, Attributes.f_22279_, SPEED_UUID);
        // Once the modifiers are off, the value read by m_21223_ is capped at whatever m_21233_
        // now returns.
        if (entity.m_21223_() > entity.m_21233_()) {
            entity.m_21153_(entity.m_21233_());
        }
    }

    private void apply(LivingEntity entity, Attribute attr, UUID uuid, String name, float value) {
        // A zero bonus adds no modifier at all.
        if (value == 0) return;
        AttributeInstance inst = entity.m_21051_(attr);
        // An existing modifier is never refreshed. So if a reload changes the bonus for the same
        // soul id, the new value only takes hold after remove has taken the old modifier off. For
        // example, health_bonus 4 adds a +4 ADDITION modifier named "Soul HP".
        if (inst != null && inst.m_22111_(uuid) == null) {
            inst.m_22118_(new AttributeModifier(uuid, name, value, AttributeModifier.Operation.ADDITION));
        }
    }
    private void remove(LivingEntity entity, Attribute attr, UUID uuid) {
        AttributeInstance inst = entity.m_21051_(attr);
        // Attributes the entity lacks are skipped.
        if (inst != null) inst.m_22120_(uuid);
    }
}
