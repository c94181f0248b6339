/*
 * Declares the server-side tuning values for the Shinka clan as a Forge config spec, built once
 * when the outer class initialises. The static block pushes a "clans" section and constructs
 * Shinka, whose constructor pushes "shinka" and defines every key through the shared builder. It
 * then pops both levels and builds SPEC. Each public field is a live handle whose value is read
 * from the loaded file, and the bounds passed to defineInRange limit what the file may hold.
 */
package net.valnolio.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class OmegaClanConfigs {
    /**
     * Shared by the outer static block and the Shinka constructor; it must be declared above the
     * static block, because static initialisers run in text order and it would otherwise still be
     * null when Shinka is constructed.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static class Shinka {
        public final ForgeConfigSpec.BooleanValue ENABLED;
        public final ForgeConfigSpec.DoubleValue STRENGTH_BONUS;
        public final ForgeConfigSpec.DoubleValue ARMOR_BONUS;

        // Zenkai System
        public final ForgeConfigSpec.BooleanValue ZENKAI_ENABLED;
        public final ForgeConfigSpec.IntValue ZENKAI_MAX_STACKS;
        public final ForgeConfigSpec.BooleanValue ZENKAI_RESET_ON_DEATH;
        public final ForgeConfigSpec.DoubleValue ZENKAI_HEALTH_BONUS_PER_STACK;
        public final ForgeConfigSpec.DoubleValue ZENKAI_DAMAGE_BONUS_PER_STACK;

        // Near-Death Awakening
        public final ForgeConfigSpec.BooleanValue AWAKENING_ENABLED;
        public final ForgeConfigSpec.IntValue AWAKENING_COOLDOWN_MINUTES;
        public final ForgeConfigSpec.DoubleValue AWAKENING_HEALTH_RESTORE_PERCENT;
        public final ForgeConfigSpec.DoubleValue AWAKENING_ROAR_KNOCKBACK;
        public final ForgeConfigSpec.DoubleValue AWAKENING_ROAR_DAMAGE;

        // Zenkai Specialization
        public final ForgeConfigSpec.BooleanValue ZENKAI_SPECIALIZATION_ENABLED;
        public final ForgeConfigSpec.IntValue ZENKAI_SPECIALIZATION_MILESTONE;
        public final ForgeConfigSpec.DoubleValue DESTROYER_DAMAGE_MULTIPLIER;
        public final ForgeConfigSpec.DoubleValue GUARDIAN_ARMOR_BONUS;
        public final ForgeConfigSpec.DoubleValue GUARDIAN_RCT_BOOST_PERCENT;

        public final ForgeConfigSpec.DoubleValue BIOMASS_HEAL_PERCENT;
        public final ForgeConfigSpec.BooleanValue ENV_MASTERY_ENABLED;
        public final ForgeConfigSpec.IntValue ENV_MASTERY_STACK_REQ;

        /**
         * Package-private, so only the static block creates it; it expects the builder to be
         * inside the "clans" section already and leaves it there, since every push it makes is
         * matched by the pop at its end.
         */
        Shinka() {
            BUILDER.comment("Settings for the Shinka Clan").push("shinka");
            // A define with a boolean default yields a BooleanValue that holds only true or false.
            ENABLED = BUILDER.comment("Enable Shinka Clan mechanics.").define("enabled", true);
            STRENGTH_BONUS = BUILDER.comment("Base Attack Damage bonus for Shinka members.").defineInRange("strengthBonus", 3.0, 0.0, 100.0);
            ARMOR_BONUS = BUILDER.comment("Base Armor bonus for Shinka members.").defineInRange("armorBonus", 4.0, 0.0, 100.0);

            BUILDER.comment("--- Zenkai System (Evolution on near-death) ---");
            ZENKAI_ENABLED = BUILDER.comment("Enable the Zenkai growth system.").define("zenkaiEnabled", true);
            // File values outside a defineInRange bound fail validation and are corrected when
            // Forge loads the config, so readers can rely on 1 to 50 here.
            ZENKAI_MAX_STACKS = BUILDER.comment("Maximum times a player can evolve.").defineInRange("zenkaiMaxStacks", 10, 1, 50);
            ZENKAI_RESET_ON_DEATH = BUILDER.comment("If true, Zenkai stacks are lost on death.").define("zenkaiResetOnDeath", true);
            ZENKAI_HEALTH_BONUS_PER_STACK = BUILDER.comment("Max Health bonus per Zenkai stack.").defineInRange("zenkaiHealthBonus", 2.0, 0.0, 20.0);
            ZENKAI_DAMAGE_BONUS_PER_STACK = BUILDER.comment("Damage bonus per Zenkai stack.").defineInRange("zenkaiDamageBonus", 0.5, 0.0, 10.0);

            BUILDER.comment("--- Near-Death Awakening (Primal Roar) ---");
            AWAKENING_ENABLED = BUILDER.comment("Enable the near-death save mechanic.").define("awakeningEnabled", true);
            // The upper bound of 1440 minutes is 24 hours.
            AWAKENING_COOLDOWN_MINUTES = BUILDER.comment("Cooldown in minutes for the awakening save.").defineInRange("awakeningCooldown", 25, 1, 1440);
            AWAKENING_HEALTH_RESTORE_PERCENT = BUILDER.comment("Percentage of health restored on awakening (0.5 = 50%).").defineInRange("healthRestore", 0.5, 0.1, 1.0);
            AWAKENING_ROAR_KNOCKBACK = BUILDER.comment("Knockback strength of the Primal Roar upon awakening.").defineInRange("roarKnockback", 3.5, 0.0, 10.0);
            AWAKENING_ROAR_DAMAGE = BUILDER.comment("Damage dealt to nearby enemies by the Primal Roar.").defineInRange("roarDamage", 10.0, 0.0, 100.0);

            BUILDER.comment("--- Passive Abilities ---");
            BIOMASS_HEAL_PERCENT = BUILDER.comment("Percentage of victim's max health healed on kill (Biomass Assimilation).").defineInRange("biomassHealPercent", 0.1, 0.0, 1.0);
            ENV_MASTERY_ENABLED = BUILDER.comment("Enable Environmental Mastery (No drowning/freezing).").define("envMasteryEnabled", true);
            // This bound admits 0, while the milestone below has a minimum of 1; neither range is
            // tied to zenkaiMaxStacks.
            ENV_MASTERY_STACK_REQ = BUILDER.comment("Zenkai stacks required to unlock Environmental Mastery.").defineInRange("envMasteryStackReq", 5, 0, 50);

            BUILDER.comment("--- Zenkai Specialization ---", "At a certain milestone, Shinka members can choose a specialization path.");
            ZENKAI_SPECIALIZATION_ENABLED = BUILDER.comment("Enable the Zenkai Specialization system.")
                    .define("specializationEnabled", true);
            ZENKAI_SPECIALIZATION_MILESTONE = BUILDER.comment("Number of Zenkai stacks required to choose a specialization.")
                    .defineInRange("specializationMilestone", 5, 1, 50);

            DESTROYER_DAMAGE_MULTIPLIER = BUILDER.comment("The damage from Zenkai stacks is multiplied by this value for the Destroyer path.")
                    .defineInRange("destroyerDamageMultiplier", 1.5, 1.0, 5.0);

            GUARDIAN_ARMOR_BONUS = BUILDER.comment("Flat armor bonus granted to the Guardian path.")
                    .defineInRange("guardianArmorBonus", 4.0, 0.0, 20.0);
            GUARDIAN_RCT_BOOST_PERCENT = BUILDER.comment("Additional healing boost for Reverse Cursed Technique for the Guardian path (e.g., 0.25 is a 25% boost).")
                    .defineInRange("guardianRctBoost", 0.25, 0.0, 2.0);

            // Closes "shinka", so these keys are stored under paths such as
            // clans.shinka.zenkaiMaxStacks.
            BUILDER.pop();
        }
    }

    /**
     * Both are assigned once in the static block below; SHINKA must be constructed before SPEC is
     * built, because build() captures only the keys defined so far.
     */
    public static final Shinka SHINKA;
    public static final ForgeConfigSpec SPEC;

    static {
        // A comment given before push labels the section itself.
        BUILDER.comment("Configuration for Kestrel Omega Clans").push("clans");
        SHINKA = new Shinka();
        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
