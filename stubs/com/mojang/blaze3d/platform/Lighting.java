// Stand-in for the GUI lighting setup: plain, not the real code; it changes nothing.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void m_84930_() {}

    public static void m_84931_() {}
}
