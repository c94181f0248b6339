/*
 * Declares the mod's client key mappings and hands each of them to a key-mapping registration
 * event. All of them share one category, the in-game conflict context and no modifier. The static
 * fields are built when the class loads. register must receive the registration event, and other
 * client code then polls these same instances for presses.
 */
package net.valnolio.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import org.lwjgl.glfw.GLFW;

public class Keybinds {

    /**
     * Category label shared by every mapping below, so they are grouped together under one heading
     * in the controls list.
     */
    private static final String CATEGORY = "Tavrin's Omega";

    /**
     * Each mapping takes a translation key, the in-game conflict context, no modifier, the
     * keyboard key type and a default GLFW key. Players can rebind it, so callers must read the
     * mapping and not assume the default key.
     */
    public static final KeyMapping MAXIMUM_TECHNIQUE_KEY = new KeyMapping(
            "key.omega.maximum_technique",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, CATEGORY
    );

    public static final KeyMapping OPEN_AFO_MENU_KEY = new KeyMapping(
            "key.omega.open_afo_menu",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY
    );

    public static final KeyMapping GIVE_AFO_TECHNIQUE_KEY = new KeyMapping(
            "key.omega.give_afo_technique",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY
    );

    /**
     * Defaults to left Alt and is read as a held state, not as a click. While it is down, the
     * fast-skill keys are sent as assignments instead of uses.
     */
    public static final KeyMapping ASSIGN_FAST_SKILL_MODIFIER = new KeyMapping(
            "key.omega.assign_fast_skill_modifier",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_ALT, CATEGORY
    );

    /**
     * The four fast-skill keys default to 1 to 4. OmegaClientEvents turns them, in this order,
     * into slot indices 0 to 3, so swapping fields here changes which slot a key targets.
     */
    public static final KeyMapping FAST_SKILL_1 = new KeyMapping(
            "key.omega.fast_skill_1",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_1, CATEGORY
    );

    public static final KeyMapping FAST_SKILL_2 = new KeyMapping(
            "key.omega.fast_skill_2",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_2, CATEGORY
    );

    public static final KeyMapping FAST_SKILL_3 = new KeyMapping(
            "key.omega.fast_skill_3",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_3, CATEGORY
    );

    public static final KeyMapping FAST_SKILL_4 = new KeyMapping(
            "key.omega.fast_skill_4",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_4, CATEGORY
    );

    public static final KeyMapping OPEN_VOW_MENU_KEY = new KeyMapping(
            "key.omega.open_vow_menu",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY
    );

    public static final KeyMapping VEIL_KEY = new KeyMapping(
            "key.omega.veil",
            KeyConflictContext.IN_GAME, KeyModifier.NONE,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_U, CATEGORY
    );


    /**
     * Adds all ten mappings to the event one by one. A new mapping needs its own line here, or it
     * is never registered with the game.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(MAXIMUM_TECHNIQUE_KEY);
        event.register(OPEN_AFO_MENU_KEY);
        event.register(GIVE_AFO_TECHNIQUE_KEY);
        event.register(ASSIGN_FAST_SKILL_MODIFIER);
        event.register(FAST_SKILL_1);
        event.register(FAST_SKILL_2);
        event.register(FAST_SKILL_3);
        event.register(FAST_SKILL_4);
        event.register(OPEN_VOW_MENU_KEY);
        event.register(VEIL_KEY);
    }
}
