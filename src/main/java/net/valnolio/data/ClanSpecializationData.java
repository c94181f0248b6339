/*
 * A clan specialization entry mapped from JSON, carrying the same modifier fields as ClanData but
 * without color or trait lists.
 */
package net.valnolio.data;

public record ClanSpecializationData(
        String id,
        String display_name,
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
     * Each multiplier accessor treats zero or a negative value as 1.0, so an unset multiplier has
     * no effect. For example, technique_cost_mult of 0 returns 1.0, and 0.8 returns 0.8. The level
     * bonuses, black_flash_chance_bonus and the flat bonus fields have no such override and return
     * their raw values.
     */
    public float simple_domain_radius_mult() { return simple_domain_radius_mult > 0 ? simple_domain_radius_mult : 1.0f; }
    public float da_drain_mult() { return da_drain_mult > 0 ? da_drain_mult : 1.0f; }
    public float domain_expansion_mult() { return domain_expansion_mult > 0 ? domain_expansion_mult : 1.0f; }
    public float rct_efficiency_mult() { return rct_efficiency_mult > 0 ? rct_efficiency_mult : 1.0f; }
    public float rct_fatigue_mult() { return rct_fatigue_mult > 0 ? rct_fatigue_mult : 1.0f; }
    public float guard_damage_mult() { return guard_damage_mult > 0 ? guard_damage_mult : 1.0f; }
    public float guard_duration_mult() { return guard_duration_mult > 0 ? guard_duration_mult : 1.0f; }
    public float damage_multiplier() { return damage_multiplier > 0 ? damage_multiplier : 1.0f; }
    public float weapon_damage_multiplier() { return weapon_damage_multiplier > 0 ? weapon_damage_multiplier : 1.0f; }
    public float technique_cost_mult() { return technique_cost_mult > 0 ? technique_cost_mult : 1.0f; }
}
