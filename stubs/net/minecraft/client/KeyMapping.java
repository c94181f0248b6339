// Stand-in for a key binding: plain, not the real code. The host presses and releases it with
// setDown; each press counts one click for m_90859_.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final KeyModifier modifier;
    private final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int key, String category) {
        this.modifier = modifier;
        this.key = key;
        ALL.put(name, this);
    }

    public KeyMapping(String name, int key, String category) {
        this(name, KeyConflictContext.IN_GAME, KeyModifier.NONE, InputConstants.Type.KEYSYM, key, category);
    }

    /** The mapping with this name (e.g. "key.omega.veil"), or null. */
    public static KeyMapping byName(String name) {
        return ALL.get(name);
    }

    /** Presses (true) or releases (false) the key; a press while released counts one click. */
    public void setDown(boolean down) {
        if (down && !this.down) clicks++;
        this.down = down;
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** Whether a key event with this key code is this mapping's key. */
    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode == key;
    }

    public Component m_90863_() {
        String keyName = key >= 32 && key <= 96 ? String.valueOf((char) key) : switch (key) {
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "Left Control";
            case GLFW.GLFW_KEY_LEFT_ALT -> "Left Alt";
            default -> "Key " + key;
        };
        return Component.m_237113_(modifier == KeyModifier.NONE ? keyName : modifier + " + " + keyName);
    }
}
