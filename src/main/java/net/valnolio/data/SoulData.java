/*
 * A soul definition that Gson maps from a soul JSON file: identity, up to two blip sounds with
 * pitch and volume, stat bonuses, domain and guard modifiers, and optional dialogue lines grouped
 * under string keys.
 */
package net.valnolio.data;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike ClanSpecializationData, this record has no accessor that replaces a zero multiplier with
 * 1.0.
 */
public record SoulData(
        String id,
        String name,
        String color,
        @Nullable String blip_sound,
        float blip_pitch,
        float blip_volume,

        @Nullable String secondary_blip_sound,
        float secondary_blip_pitch,
        float secondary_blip_volume,

        float damage_multiplier,
        float weapon_damage_multiplier,
        float health_bonus,
        float armor_bonus,
        float attack_bonus,
        float speed_bonus,

        float simple_domain_radius_mult,
        float simple_domain_level_bonus,
        float da_drain_mult,
        float da_level_bonus,
        float domain_expansion_mult,
        float rct_efficiency_mult,
        float rct_fatigue_mult,
        float guard_damage_mult,
        float guard_duration_mult,
        double black_flash_chance_bonus,

        @Nullable Map<String, List<String>> dialogue
) {}
