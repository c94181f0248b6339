// Stand-in for input key kinds and key polling: plain, not the real code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }

    /** Whether a key is held down in the window. Typed lines press and release at once, so none is. */
    public static boolean m_84830_(long window, int key) {
        return false;
    }
}
