/*
 * Builds the client-side Forge config for the technique selection screen: one particle toggle,
 * plus a Theme of colour strings and a border width. The static block pushes "client", defines the
 * toggle, then constructs Theme, whose constructor nests "theme" and its subsections beneath it.
 * After the closing pop it builds SPEC. The colour values come back as strings, exactly as written
 * in the file.
 */
package net.valnolio.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class OmegaClientConfigs {
    /**
     * Declared above the static block so it is initialised before Theme's constructor uses it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static class Theme {
        public final ForgeConfigSpec.ConfigValue<String> TITLE_COLOR;
        public final ForgeConfigSpec.ConfigValue<String> TEXT_COLOR_LIGHT;
        public final ForgeConfigSpec.ConfigValue<String> TEXT_COLOR_DARK;
        public final ForgeConfigSpec.ConfigValue<String> TEXT_COLOR_ACCENT;
        public final ForgeConfigSpec.ConfigValue<String> SCREEN_BACKGROUND_COLOR;
        public final ForgeConfigSpec.ConfigValue<String> GRID_COLOR;
        public final ForgeConfigSpec.ConfigValue<String> PARTICLE_COLOR;
        public final ForgeConfigSpec.ConfigValue<String> PANEL_BACKGROUND_COLOR;
        public final ForgeConfigSpec.ConfigValue<String> PANEL_BORDER_COLOR;
        public final ForgeConfigSpec.ConfigValue<String> BTN_BG_NORMAL;
        public final ForgeConfigSpec.ConfigValue<String> BTN_BG_HOVER;
        public final ForgeConfigSpec.ConfigValue<String> BTN_BORDER_NORMAL;
        public final ForgeConfigSpec.ConfigValue<String> BTN_BORDER_SELECTED;
        public final ForgeConfigSpec.DoubleValue BTN_BORDER_WIDTH;
        public final ForgeConfigSpec.ConfigValue<String> SELECTION_GLOW_COLOR;
        public final ForgeConfigSpec.ConfigValue<String> SELECTION_SYMBOL_COLOR;
        public final ForgeConfigSpec.ConfigValue<String> CONTROL_BTN_BG;
        public final ForgeConfigSpec.ConfigValue<String> CONTROL_BTN_BG_HOVER;
        public final ForgeConfigSpec.ConfigValue<String> CONTROL_BTN_BORDER;

        /**
         * Runs inside the "client" section opened by the static block; each push is followed by
         * its pop, so keys resolve to paths such as client.theme.background.gridColor.
         */
        Theme() {
            BUILDER.comment("Settings for the Technique Selection GUI theme. Colors are in #AARRGGBB format.").push("theme");
            // A define with a String default accepts any string value, so nothing here checks the
            // #AARRGGBB form, which only the section comment states.
            TITLE_COLOR = BUILDER.define("titleColor", "#FFFF00FF");
            TEXT_COLOR_LIGHT = BUILDER.define("textColorLight", "#FFE0D8F0");
            TEXT_COLOR_DARK = BUILDER.define("textColorDark", "#FF706080");
            TEXT_COLOR_ACCENT = BUILDER.define("textColorAccent", "#FFD8B8FF");
            BUILDER.push("background");
            SCREEN_BACKGROUND_COLOR = BUILDER.define("screenBgColor", "#FF100A1A");
            GRID_COLOR = BUILDER.define("gridColor", "#20C080FF");
            PARTICLE_COLOR = BUILDER.define("particleColor", "#50FF00FF");
            BUILDER.pop();
            BUILDER.push("panels");
            PANEL_BACKGROUND_COLOR = BUILDER.define("panelBgColor", "#D0100514");
            PANEL_BORDER_COLOR = BUILDER.define("panelBorderColor", "#A0E040E0");
            BUILDER.pop();
            BUILDER.push("techniqueButton");
            BTN_BG_NORMAL = BUILDER.define("btnBgNormal", "#80000000");
            BTN_BG_HOVER = BUILDER.define("btnBgHover", "#A0303030");
            BTN_BORDER_NORMAL = BUILDER.define("btnBorderNormal", "#FF504060");
            BTN_BORDER_SELECTED = BUILDER.define("btnBorderSelected", "#FFFF00FF");
            // The only numeric entry in the theme, stored as a double and kept within 0 to 5 on
            // load.
            BTN_BORDER_WIDTH = BUILDER.defineInRange("btnBorderWidth", 1.0, 0.0, 5.0);
            BUILDER.pop();
            BUILDER.push("selectionInfo");
            SELECTION_GLOW_COLOR = BUILDER.define("selectionGlowColor", "#60FF00FF");
            SELECTION_SYMBOL_COLOR = BUILDER.define("selectionSymbolColor", "#FFFF00FF");
            BUILDER.pop();
            BUILDER.push("controls");
            CONTROL_BTN_BG = BUILDER.define("controlBtnBg", "#CC100A1A");
            CONTROL_BTN_BG_HOVER = BUILDER.define("controlBtnBgHover", "#CC302A40");
            CONTROL_BTN_BORDER = BUILDER.define("controlBtnBorder", "#FFFF00FF");
            BUILDER.pop();
            // Closes "theme", returning the builder to the "client" level that the static block
            // then pops.
            BUILDER.pop();
        }
    }

    public static final Theme THEME;
    /**
     * Defined before THEME is constructed, so it sits directly under "client" rather than inside
     * "theme".
     */
    public static final ForgeConfigSpec.BooleanValue GUI_PARTICLES_ENABLED;
    public static final ForgeConfigSpec SPEC;

    static {
        BUILDER.comment("Client-side settings for Kestrel's Omega mod.").push("client");
        GUI_PARTICLES_ENABLED = BUILDER.comment("Enable the animated particle background in the technique selection GUI.")
                .define("guiParticlesEnabled", true);

        THEME = new Theme();
        // SPEC is built only after this pop, so it captures every key defined above.
        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
