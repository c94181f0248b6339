/*
 * A clan definition that Gson maps from a clan JSON file, holding display data, trait lists, and
 * the clan's numeric multipliers and bonuses.
 */
package net.valnolio.data;

import java.util.Collections;
import java.util.List;

public record ClanData(
        String id,
        String display_name,
        String color,
        List<String> specializations,
        List<String> default_traits,
        List<String> default_physical_traits,
        float simple_domain_radius_mult,
        float simple_domain_level_bonus,
        float da_drain_mult,
        float da_level_bonus,
        float domain_expansion_mult,
        float rct_efficiency_mult,
        float rct_fatigue_mult,
        float guard_damage_mult,
        float guard_duration_mult,
        float damage_multiplier,
        float weapon_damage_multiplier,
        float technique_cost_mult,
        double black_flash_chance_bonus,
        float bonus_health,
        float bonus_armor,
        float bonus_attack_damage,
        float bonus_speed,
        float bonus_knockback_resistance

) {
    /**
     * The three list accessors return an empty list instead of null when the field is missing, so
     * callers can iterate without a null check; the numeric fields get no such default here.
     */
    public List<String> specializations() { return specializations == null ? Collections.emptyList() : specializations; }
    public List<String> default_traits() { return default_traits == null ? Collections.emptyList() : default_traits; }
    public List<String> default_physical_traits() { return default_physical_traits == null ? Collections.emptyList() : default_physical_traits; }
}
