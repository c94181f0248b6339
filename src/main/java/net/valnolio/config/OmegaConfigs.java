/*
 * Declares one Forge config spec for several combat techniques, each with its own named section of
 * toggles, energy costs, damage values, radii and timers. A single shared builder collects the
 * definitions: the outer class's static initializer calls each nested class's register() in a
 * fixed order, and each call pushes its section, defines its entries and pops back out. The spec
 * is built only after every section is registered. Each nested class exposes public static value
 * handles that register() assigns, and the rest of the program reads settings through them.
 */
package net.valnolio.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds the shared builder and the finished spec. It also sets the order in which the nested
 * sections are written into the config tree.
 */
public class OmegaConfigs {

    /**
     * Declared before the static block on purpose: static initializers run in source order, so if
     * this line came after the block, every register() call would find a null builder. Every
     * nested register() writes into this one instance, so each must leave the push/pop depth as it
     * found it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Final and set once, at the end of the static block. Reading any nested class's static fields
     * does not initialize this outer class, so the handles stay null until something touches
     * OmegaConfigs itself, for example by reading this field.
     */
    public static final ForgeConfigSpec SPEC;

    static { // Static initializer runs when the class is loaded
        // The call order sets the order of sections in the built spec. Each call also assigns that
        // section's static handles, so a section whose register() is not called here keeps null
        // fields.
        Inverse.register();
        Hazenoki.register();
        Overdrive.register();
        AllForOne.register();
        OneForAll.register();
        Mitosis.register();
        // Must come after every register() call, because entries defined after build() are not
        // part of SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * Section for the Inverse technique. Its fields are assigned across two nested levels: the
     * first six settings live directly under Inverse, and the rest live in the Strain subsection.
     */
    public static class Inverse {
        public static ForgeConfigSpec.BooleanValue ENABLED;
        public static ForgeConfigSpec.DoubleValue BACKLASH_COST;
        /**
         * Declared with the top-level fields but defined after the Strain push, so its config path
         * is Inverse.Strain.ceCostPerMitigatedPoint rather than Inverse.ceCostPerMitigatedPoint.
         */
        public static ForgeConfigSpec.DoubleValue CE_COST_PER_MITIGATED_POINT;
        public static ForgeConfigSpec.DoubleValue MAX_STORED_DAMAGE;
        public static ForgeConfigSpec.DoubleValue DAMAGE_THRESHOLD;
        public static ForgeConfigSpec.DoubleValue HIGH_DAMAGE_DIVISOR;
        public static ForgeConfigSpec.DoubleValue LOW_DAMAGE_MULTIPLIER;
        public static ForgeConfigSpec.DoubleValue MAX_STRAIN;
        public static ForgeConfigSpec.DoubleValue STRAIN_PER_MITIGATED_DAMAGE;
        public static ForgeConfigSpec.DoubleValue STRAIN_DECAY_PER_SECOND;
        public static ForgeConfigSpec.DoubleValue BACKLASH_ON_BREAK_PERCENT;
        public static ForgeConfigSpec.IntValue COOLDOWN_ON_BREAK_SECONDS;

        static void register() {
            // push() opens the Inverse path level and stays open until the second pop at the end
            // of this method. Every define in between is stored under this path.
            BUILDER.comment("Settings for the Inverse technique.").push("Inverse");
            ENABLED = BUILDER.comment("Enable the Inverse technique.").define("enabled", true);
            BACKLASH_COST = BUILDER.comment("CE cost to activate Backlash.").defineInRange("backlashCost", 25.0, 0.0, 5000.0);
            MAX_STORED_DAMAGE = BUILDER.comment("Maximum damage that can be stored for Backlash.").defineInRange("maxStoredDamage", 500.0, 0.0, 100000.0);
            // Forge validates loaded values against these bounds. A threshold of 0 is impossible
            // here because the minimum is 1.0.
            DAMAGE_THRESHOLD = BUILDER.comment("The damage value where Inverse flips behavior. Below this = amplified, Above this = reduced.").defineInRange("damageThreshold", 15.0, 1.0, 100.0);
            // The lower bound of 1.1 keeps the divisor above 1, so dividing by it always yields
            // less than the input. For example, at 1.1, 100 damage becomes about 90.9.
            HIGH_DAMAGE_DIVISOR = BUILDER.comment("How much to divide heavy damage by. (e.g., 10.0 means 100 damage becomes 10).").defineInRange("highDamageDivisor", 10.0, 1.1, 1000.0);
            // Same reasoning as the divisor: the minimum of 1.1 keeps multiplication an increase.
            // For example, at the default 2.5, 4 damage becomes 10.
            LOW_DAMAGE_MULTIPLIER = BUILDER.comment("How much to multiply weak damage by. (e.g., 2.5 means 4 damage becomes 10).").defineInRange("lowDamageMultiplier", 2.5, 1.1, 20.0);

            // Opens a second, nested level under Inverse. The two pop() calls at the end of the
            // method close it and then Inverse, in that order.
            BUILDER.comment(
                    "--- Technique Strain & Breaking ---",
                    "Inverse can be overloaded by successive powerful hits. Mitigating damage builds 'Strain'.",
                    "When Strain reaches its maximum, the technique breaks, causing backlash damage and a cooldown."
            ).push("Strain");

            CE_COST_PER_MITIGATED_POINT = BUILDER.comment("CE drained per point of damage absorbed. Higher = harder to tank big hits.").defineInRange("ceCostPerMitigatedPoint", 0.5, 0.0, 100.0);
            MAX_STRAIN = BUILDER.comment("The maximum amount of Strain the technique can handle before breaking. This acts as a 'health bar' for the technique itself.").defineInRange("maxStrain", 250.0, 10.0, 10000.0);
            STRAIN_PER_MITIGATED_DAMAGE = BUILDER.comment("How much Strain is added for each point of damage mitigated. 1.0 means 10 mitigated damage adds 10 strain.").defineInRange("strainPerMitigatedDamage", 1.0, 0.0, 10.0);
            STRAIN_DECAY_PER_SECOND = BUILDER.comment("How much Strain recovers each second if no damage is taken.").defineInRange("strainDecayPerSecond", 15.0, 0.0, 100.0);
            // Stored as a fraction from 0.0 to 1.0, not a whole percentage. The default 0.25 means
            // a quarter, not 25 times.
            BACKLASH_ON_BREAK_PERCENT = BUILDER.comment("When the technique breaks, what percentage of the stored damage is dealt to the user as backlash. (0.5 = 50%)").defineInRange("backlashOnBreakPercent", 0.25, 0.0, 1.0);
            // An IntValue, so readers receive an Integer count of whole seconds from 0 to 600.
            COOLDOWN_ON_BREAK_SECONDS = BUILDER.comment("How many seconds the user is locked out of toggling Inverse after it breaks.").defineInRange("cooldownOnBreakSeconds", 30, 0, 600);

            // The first pop closes Strain and the second closes Inverse. Removing either would
            // nest Hazenoki and every later section inside Inverse.
            BUILDER.pop();
            BUILDER.pop();
        }
    }

    /**
     * Section for the Hazenoki technique, with one level and no subsections. Each bomb type has a
     * paired cost, self-damage and explosion damage, and the dash and grab entries follow the same
     * pattern.
     */
    public static class Hazenoki {
        public static ForgeConfigSpec.BooleanValue ENABLED;
        public static ForgeConfigSpec.DoubleValue ARM_COST;
        public static ForgeConfigSpec.DoubleValue EYE_COST;
        public static ForgeConfigSpec.DoubleValue LEG_COST;
        public static ForgeConfigSpec.DoubleValue SELF_DESTRUCT_COST;
        public static ForgeConfigSpec.DoubleValue DOMAIN_COST;
        public static ForgeConfigSpec.DoubleValue ARM_SELF_DAMAGE;
        public static ForgeConfigSpec.DoubleValue EYE_SELF_DAMAGE;
        public static ForgeConfigSpec.DoubleValue LEG_SELF_DAMAGE;
        public static ForgeConfigSpec.DoubleValue ARM_DAMAGE;
        public static ForgeConfigSpec.DoubleValue EYE_DAMAGE;
        public static ForgeConfigSpec.DoubleValue LEG_DAMAGE;
        public static ForgeConfigSpec.DoubleValue SELF_DESTRUCT_DAMAGE;
        public static ForgeConfigSpec.DoubleValue DOMAIN_DAMAGE;
        public static ForgeConfigSpec.DoubleValue SELF_DESTRUCT_RADIUS;
        public static ForgeConfigSpec.DoubleValue PUNCH_MODE_DRAIN_PER_TICK;
        public static ForgeConfigSpec.DoubleValue EXPLOSIVE_DASH_COST;
        public static ForgeConfigSpec.DoubleValue EXPLOSIVE_DASH_SELF_DAMAGE;

        /**
         * Grab has a damage-to-target entry, while Explosive Dash above defines only a cost and
         * self-damage.
         */
        public static ForgeConfigSpec.DoubleValue EXPLOSIVE_GRAB_COST;
        public static ForgeConfigSpec.DoubleValue EXPLOSIVE_GRAB_SELF_DAMAGE;
        public static ForgeConfigSpec.DoubleValue EXPLOSIVE_GRAB_DAMAGE;

        static void register() {
            // A single push paired with the single pop at the end of this method.
            BUILDER.comment("Settings for the Hazenoki (Explosive Flesh) technique.").push("Hazenoki");
            ENABLED = BUILDER.comment("Enable the Hazenoki technique.").define("enabled", true);
            ARM_COST = BUILDER.comment("CE cost for Arm Bomb.").defineInRange("armCost", 100.0, 0.0, 5000.0);
            ARM_SELF_DAMAGE = BUILDER.comment("Self-inflicted damage for Arm Bomb.").defineInRange("armSelfDamage", 3.0, 0.0, 100.0);
            ARM_DAMAGE = BUILDER.comment("Explosion damage for Arm Bomb.").defineInRange("armDamage", 13.0, 0.0, 1000.0);
            EYE_COST = BUILDER.comment("CE cost for Eye Bomb.").defineInRange("eyeCost", 150.0, 0.0, 5000.0);
            EYE_SELF_DAMAGE = BUILDER.comment("Self-inflicted damage for Eye Bomb.").defineInRange("eyeSelfDamage", 4.0, 0.0, 100.0);
            EYE_DAMAGE = BUILDER.comment("Explosion damage for Eye Bomb.").defineInRange("eyeDamage", 18.0, 0.0, 1000.0);
            LEG_COST = BUILDER.comment("CE cost for Leg Bomb.").defineInRange("legCost", 450.0, 0.0, 5000.0);
            LEG_SELF_DAMAGE = BUILDER.comment("Self-inflicted damage for Leg Bomb.").defineInRange("legSelfDamage", 5.0, 0.0, 100.0);
            LEG_DAMAGE = BUILDER.comment("Explosion damage for Leg Bomb.").defineInRange("legDamage", 25.0, 0.0, 1000.0);
            SELF_DESTRUCT_COST = BUILDER.comment("CE cost for Self Destruct.").defineInRange("selfDestructCost", 1250.0, 0.0, 10000.0);
            SELF_DESTRUCT_DAMAGE = BUILDER.comment("Explosion damage for Self Destruct.").defineInRange("selfDestructDamage", 1000.0, 0.0, 10000.0);
            // The minimum of 1.0 keeps the radius from being zero or negative.
            SELF_DESTRUCT_RADIUS = BUILDER.comment("Explosion radius for Self Destruct.").defineInRange("selfDestructRadius", 25.0, 1.0, 100.0);
            DOMAIN_COST = BUILDER.comment("CE cost for Destroyer of Worlds Domain.").defineInRange("domainCost", 1250.0, 0.0, 10000.0);
            DOMAIN_DAMAGE = BUILDER.comment("Damage per explosion inside the Domain.").defineInRange("domainDamage", 7.0, 0.0, 1000.0);
            // This is a per-tick rate with a floor of 0.1, so it can never be turned off by
            // setting it to zero. At Minecraft's 20 ticks per second, the default 1.0 equals 20 CE
            // per second.
            PUNCH_MODE_DRAIN_PER_TICK = BUILDER.comment("CE drained per tick while Explosive Fists is active.").defineInRange("punchModeDrainPerTick", 1.0, 0.1, 100.0);

            EXPLOSIVE_DASH_COST = BUILDER.comment("CE cost for Explosive Dash.").defineInRange("explosiveDashCost", 50.0, 0.0, 5000.0);
            EXPLOSIVE_DASH_SELF_DAMAGE = BUILDER.comment("Self-inflicted damage for Explosive Dash.").defineInRange("explosiveDashSelfDamage", 2.0, 0.0, 100.0);

            EXPLOSIVE_GRAB_COST = BUILDER.comment("CE cost for Explosive Grab.").defineInRange("explosiveGrabCost", 120.0, 0.0, 5000.0);
            EXPLOSIVE_GRAB_SELF_DAMAGE = BUILDER.comment("Self-inflicted damage for Explosive Grab.").defineInRange("explosiveGrabSelfDamage", 7.0, 0.0, 100.0);
            EXPLOSIVE_GRAB_DAMAGE = BUILDER.comment("Damage dealt to the target of Explosive Grab.").defineInRange("explosiveGrabDamage", 25.0, 0.0, 1000.0);

            BUILDER.pop();
        }
    }

    /**
     * Section for Overdrive. It mixes units: CE drain is per tick, while health drain when CE is
     * empty is per second.
     */
    public static class Overdrive {
        public static ForgeConfigSpec.BooleanValue ENABLED;
        public static ForgeConfigSpec.DoubleValue CE_DRAIN_BASE;
        public static ForgeConfigSpec.DoubleValue MAX_HEAT_SECONDS;
        public static ForgeConfigSpec.DoubleValue BASE_DAMAGE_MULTIPLIER;
        public static ForgeConfigSpec.DoubleValue MAX_DAMAGE_MULTIPLIER;
        public static ForgeConfigSpec.DoubleValue LOW_HP_BONUS_MULTIPLIER;
        public static ForgeConfigSpec.DoubleValue HEALTH_DRAIN_ON_EMPTY_CE;

        static void register() {
            BUILDER.comment("Settings for the Overdrive technique (Jinn Shinka).").push("Overdrive");
            ENABLED = BUILDER.comment("Enable the Overdrive technique.").define("enabled", true);

            // The minimum is 0.1 per tick rather than 0, so an idle drain is always configured.
            // The default 0.5 equals 10 CE per second at 20 ticks per second.
            CE_DRAIN_BASE = BUILDER.comment("Base CE drained per tick (Idle/Cruising). Accelerating or Lugging consumes significantly more.").defineInRange("ceDrainBase", 0.5, 0.1, 1000.0);
            MAX_HEAT_SECONDS = BUILDER.comment("Time in seconds to reach maximum Heat in Limit Break.").defineInRange("maxHeatSeconds", 60.0, 10.0, 600.0);

            // Both multiplier bounds start at 1.0, so neither setting can configure a damage
            // reduction.
            BASE_DAMAGE_MULTIPLIER = BUILDER.comment("Damage multiplier base.").defineInRange("baseDamageMult", 1.0, 1.0, 10.0);
            MAX_DAMAGE_MULTIPLIER = BUILDER.comment("Damage multiplier at Max Gear.").defineInRange("maxDamageMult", 2.5, 1.0, 20.0);

            // An additive bonus from 0 to 10 on top of the gear multiplier. The default of 1.0
            // describes the extra amount at the low-health end of the scale.
            LOW_HP_BONUS_MULTIPLIER = BUILDER.comment("Additional multiplier added when at 10% HP (Scales linearly from 100% to 10%).").defineInRange("lowHpBonusMult", 1.0, 0.0, 10.0);

            HEALTH_DRAIN_ON_EMPTY_CE = BUILDER.comment("Damage taken per SECOND if Overdrive is active but CE is empty.").defineInRange("healthDrainOnEmpty", 2.0, 0.0, 100.0);
            BUILDER.pop();
        }
    }

    /**
     * Section for All For One. It contains one fraction-type threshold plus flat costs and damage.
     */
    public static class AllForOne {
        public static ForgeConfigSpec.BooleanValue ENABLED;
        public static ForgeConfigSpec.DoubleValue STEAL_COST;
        public static ForgeConfigSpec.DoubleValue TARGET_HEALTH_PERCENTAGE;
        public static ForgeConfigSpec.DoubleValue AIR_CANNON_COST;
        public static ForgeConfigSpec.DoubleValue AIR_CANNON_DAMAGE;

        static void register() {
            BUILDER.comment("Settings for the All For One technique.").push("AllForOne");
            ENABLED = BUILDER.comment("Enable the All For One technique.").define("enabled", true);
            STEAL_COST = BUILDER.comment("CE cost to steal a technique.").defineInRange("stealCost", 500.0, 0.0, 10000.0);
            // A fraction of maximum health from 0.01 to 1.0. For example, 0.25 with a 40-health
            // target means below 10 health.
            TARGET_HEALTH_PERCENTAGE = BUILDER.comment("Target must be below this health percentage to have their technique stolen (e.g., 0.25 is 25%).").defineInRange("targetHealthPercentage", 0.25, 0.01, 1.0);
            AIR_CANNON_COST = BUILDER.comment("CE cost for Air Cannon.").defineInRange("airCannonCost", 200.0, 0.0, 5000.0);
            AIR_CANNON_DAMAGE = BUILDER.comment("Base damage for Air Cannon.").defineInRange("airCannonDamage", 15.0, 0.0, 1000.0);
            BUILDER.pop();
        }
    }

    /**
     * Section for One For All. It holds costs and damage for three smashes, an ultimate subsection
     * and a chain subsection, and its fields are defined in a different order from their
     * declarations.
     */
    public static class OneForAll {
        public static ForgeConfigSpec.BooleanValue ENABLED;
        public static ForgeConfigSpec.DoubleValue DELAWARE_SMASH_COST;
        public static ForgeConfigSpec.DoubleValue DETROIT_SMASH_COST;
        public static ForgeConfigSpec.DoubleValue MANCHESTER_SMASH_COST;
        public static ForgeConfigSpec.DoubleValue FULL_COWL_DRAIN_PER_SECOND;

        public static ForgeConfigSpec.DoubleValue DELAWARE_SMASH_DAMAGE;
        public static ForgeConfigSpec.DoubleValue DETROIT_SMASH_DAMAGE;
        public static ForgeConfigSpec.DoubleValue MANCHESTER_SMASH_DAMAGE;

        public static ForgeConfigSpec.BooleanValue CHAIN_ENABLED;
        public static ForgeConfigSpec.DoubleValue CHAIN_DAMAGE_BONUS_PER_USER;
        public static ForgeConfigSpec.DoubleValue CHAIN_CE_REDUCTION_PER_USER;
        public static ForgeConfigSpec.IntValue CHAIN_MAX_USERS;
        public static ForgeConfigSpec.BooleanValue CHAIN_RESET_ON_DEATH;

        /**
         * The ultimate's costs and cooldown are IntValue handles, while every other cost in this
         * file is a DoubleValue, so readers get an Integer here.
         */
        public static ForgeConfigSpec.IntValue UNITED_STATES_OF_SMASH_TAPPED_COST;
        public static ForgeConfigSpec.DoubleValue UNITED_STATES_OF_SMASH_TAPPED_DAMAGE;
        public static ForgeConfigSpec.DoubleValue UNITED_STATES_OF_SMASH_TAPPED_RADIUS;
        public static ForgeConfigSpec.IntValue UNITED_STATES_OF_SMASH_CHARGED_COST;
        public static ForgeConfigSpec.DoubleValue UNITED_STATES_OF_SMASH_CHARGED_DAMAGE;
        public static ForgeConfigSpec.DoubleValue UNITED_STATES_OF_SMASH_CHARGED_RADIUS;
        public static ForgeConfigSpec.IntValue UNITED_STATES_OF_SMASH_COOLDOWN_SECONDS;


        static void register() {
            // The section key contains spaces, so its path segment in the config file is "One For
            // All" exactly as written.
            BUILDER.comment("Settings for the One For All technique.").push("One For All");
            ENABLED = BUILDER.comment("Enable the One For All technique.").define("enabled", true);
            DELAWARE_SMASH_COST = BUILDER.comment("CE cost for Delaware Smash.").defineInRange("delawareSmashCost", 50.0, 0.0, 5000.0);
            DETROIT_SMASH_COST = BUILDER.comment("CE cost for Detroit Smash.").defineInRange("detroitSmashCost", 75.0, 0.0, 5000.0);
            MANCHESTER_SMASH_COST = BUILDER.comment("CE cost for Manchester Smash.").defineInRange("manchesterSmashCost", 40.0, 0.0, 5000.0);
            // Defined per second, unlike the per-tick drains in the Hazenoki and Overdrive
            // sections.
            FULL_COWL_DRAIN_PER_SECOND = BUILDER.comment("CE drained per second while Full Cowl 100% is active.").defineInRange("fullCowlDrainPerSecond", 20.0, 0.0, 1000.0);

            BUILDER.comment("--- Damage Settings ---");
            // The minimum of 1.0 for the three smash damages means none of them can be set to
            // zero, unlike most damage entries in this file.
            DELAWARE_SMASH_DAMAGE = BUILDER.comment("Base damage for a tapped Delaware Smash. Charged version deals double damage.").defineInRange("delawareSmashDamage", 15.0, 1.0, 500.0);
            DETROIT_SMASH_DAMAGE = BUILDER.comment("Base damage for a tapped Detroit Smash. Charged version deals ~1.8x damage.").defineInRange("detroitSmashDamage", 25.0, 1.0, 500.0);
            MANCHESTER_SMASH_DAMAGE = BUILDER.comment("Base damage for a tapped Manchester Smash. Charged version deals ~1.5x damage.").defineInRange("manchesterSmashDamage", 18.0, 1.0, 500.0);

            // Opens a nested subsection that is closed by the pop() below before the chain
            // subsection is pushed, so the two subsections are siblings under One For All.
            BUILDER.comment("--- Ultimate Ability: United States of Smash ---").push("United States of Smash");

            BUILDER.comment("--- Tapped Version ---");
            UNITED_STATES_OF_SMASH_TAPPED_COST = BUILDER.comment("The Cursed Energy cost for a tapped United States of Smash.").defineInRange("tappedCost", 1000, 0, 10000);
            UNITED_STATES_OF_SMASH_TAPPED_DAMAGE = BUILDER.comment("The base damage of the tapped explosion.").defineInRange("tappedDamage", 250.0, 0.0, 10000.0);
            UNITED_STATES_OF_SMASH_TAPPED_RADIUS = BUILDER.comment("The radius of the tapped explosion in blocks.").defineInRange("tappedRadius", 15.0, 1.0, 100.0);


            BUILDER.comment("--- Charged Version ---");
            UNITED_STATES_OF_SMASH_CHARGED_COST = BUILDER.comment("The Cursed Energy cost for a charged United States of Smash.").defineInRange("chargedCost", 2500, 0, 10000);
            UNITED_STATES_OF_SMASH_CHARGED_DAMAGE = BUILDER.comment("The base damage of the charged explosion.").defineInRange("chargedDamage", 450.0, 0.0, 10000.0);
            UNITED_STATES_OF_SMASH_CHARGED_RADIUS = BUILDER.comment("The radius of the charged explosion in blocks.").defineInRange("chargedRadius", 30.0, 1.0, 100.0);

            BUILDER.comment("--- Shared Settings ---");
            // Whole seconds from 10 to 72000, so a zero cooldown cannot be configured. The default
            // 600 is ten minutes.
            UNITED_STATES_OF_SMASH_COOLDOWN_SECONDS = BUILDER.comment("The cooldown in seconds after using the ability (applies to both versions).").defineInRange("cooldownSeconds", 600, 10, 72000);
            BUILDER.pop(); // Pop "United States of Smash"

            // A second nested subsection, opened only after the ultimate subsection was popped, so
            // its path is One For All.Previous User Chain.
            BUILDER.comment("--- Previous User Chain Settings ---", "Settings for the mechanic where One For All grows stronger each time it's passed on.").push("Previous User Chain");
            CHAIN_ENABLED = BUILDER.comment("Enable the Previous User Chain mechanic.").define("chainEnabled", true);
            CHAIN_DAMAGE_BONUS_PER_USER = BUILDER.comment("Flat damage bonus added to all OFA skills per previous user in the chain.").defineInRange("chainDamageBonusPerUser", 2.0, 0.0, 100.0);
            // A fraction from 0.0 to 1.0 for each counted previous user. The number of users
            // counted is bounded by chainMaxUsers below.
            CHAIN_CE_REDUCTION_PER_USER = BUILDER.comment("Percentage reduction in Cursed Energy cost for all OFA skills per previous user (e.g., 0.05 is a 5% reduction).").defineInRange("chainCeReductionPerUser", 0.05, 0.0, 1.0);
            // The minimum is 1, so at least one previous user can always contribute when the chain
            // is enabled.
            CHAIN_MAX_USERS = BUILDER.comment("The maximum number of previous users that will contribute to the bonuses.").defineInRange("chainMaxUsers", 8, 1, 100);
            CHAIN_RESET_ON_DEATH = BUILDER.comment("If true, a player will lose their entire One For All user chain upon death. Default is false.").define("chainResetOnDeath", false);
            BUILDER.pop(); // Pop "Previous User Chain"

            // Closes One For All itself. Without it, Mitosis would be registered inside this
            // section.
            BUILDER.pop();
        }
    }

    /**
     * Section for Mitosis, holding a toggle, two costs and a clone limit.
     */
    public static class Mitosis {
        public static ForgeConfigSpec.BooleanValue ENABLED;
        public static ForgeConfigSpec.DoubleValue SUMMON_COST;
        public static ForgeConfigSpec.DoubleValue SPLIT_COST;
        public static ForgeConfigSpec.IntValue MAX_CLONES;

        static void register() {
            BUILDER.comment("Settings for the Mitosis technique.").push("Mitosis");
            ENABLED = BUILDER.comment("Enable the Mitosis technique.").define("enabled", true);
            SUMMON_COST = BUILDER.comment("CE cost to summon the first Omega.").defineInRange("summonCost", 200.0, 0.0, 10000.0);
            SPLIT_COST = BUILDER.comment("CE cost to perform Mitosis (Split).").defineInRange("splitCost", 100.0, 0.0, 10000.0);
            // An IntValue with a minimum of 1, so the limit cannot be configured to allow zero
            // clones.
            MAX_CLONES = BUILDER.comment("Maximum number of Omega clones active at once.").defineInRange("maxClones", 10, 1, 100);
            BUILDER.pop();
        }
    }
}
