/*
 * Declares five game rule keys that are assigned only when register() runs, so every field is null
 * before that call. Three rules are grouped under PLAYER and two under MISC.
 */
package net.valnolio.registry;

import net.minecraft.world.level.GameRules;

public class OmegaGameRules {

    /**
     * The keys are not final because they are filled in by register(). Reading them earlier yields
     * null.
     */
    public static GameRules.Key<GameRules.IntegerValue> RULE_AFO_MAX_TECHNIQUES;
    public static GameRules.Key<GameRules.BooleanValue> RULE_AFO_IGNORE_HEALTH_REQ;
    public static GameRules.Key<GameRules.BooleanValue> RULE_AFO_DUPLICATE_TECHNIQUES;
    public static GameRules.Key<GameRules.IntegerValue> OMEGA_VEIL_RADIUS;
    public static GameRules.Key<GameRules.BooleanValue> OMEGA_CUSTOM_CURSED_ENERGY;

    public static void register() {
        // The defaults are 4 techniques, health requirement ignored, duplicates off, veil radius
        // 32 and custom cursed energy off. The quoted strings are the rule names players type.
        RULE_AFO_MAX_TECHNIQUES = GameRules.m_46189_("omegaAfoMaxTechniques", GameRules.Category.PLAYER,
                GameRules.IntegerValue.m_46312_(4));

        RULE_AFO_IGNORE_HEALTH_REQ = GameRules.m_46189_("omegaAfoIgnoreHealthRequirement", GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(true));

        RULE_AFO_DUPLICATE_TECHNIQUES = GameRules.m_46189_("omegaAfoDuplicateTechniques", GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(false));

        OMEGA_VEIL_RADIUS = GameRules.m_46189_("omegaVeilRadius", GameRules.Category.MISC,
                GameRules.IntegerValue.m_46312_(32));
        OMEGA_CUSTOM_CURSED_ENERGY = GameRules.m_46189_("omegaCustomCursedEnergy", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(false));
    }
}
