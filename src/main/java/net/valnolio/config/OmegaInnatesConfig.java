/*
 * Builds a Forge config spec with one integer setting, the Cursed Energy cost of Maximum
 * Technique, nested under the "innates" and "Maximum Technique" sections; the static block must
 * push both sections, define the value, pop twice, then build.
 */
package net.valnolio.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class OmegaInnatesConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.IntValue MAXIMUM_TECHNIQUE_COST;

    public static final ForgeConfigSpec SPEC;

    static {
        BUILDER.comment("Settings for innate abilities like Maximum Technique.").push("innates");

        BUILDER.comment("Settings for the Maximum Technique system.").push("Maximum Technique");

        // Defaults to 250, and the accepted range is 0 to 10000.
        MAXIMUM_TECHNIQUE_COST = BUILDER
                .comment("The Cursed Energy cost to activate Maximum Technique.")
                .defineInRange("maximumTechniqueCost", 250, 0, 10000);

        BUILDER.pop(); // Pop "Maximum Technique"
        BUILDER.pop(); // Pop "innates"

        SPEC = BUILDER.build();
    }
}
