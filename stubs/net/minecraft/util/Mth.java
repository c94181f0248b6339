// Stand-in for the game's math helpers: plain, not the real code.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14031_(float radians) { return (float) Math.sin(radians); }
    public static float m_14089_(float radians) { return (float) Math.cos(radians); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static float m_14154_(float v) { return Math.abs(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_269140_(float t, int a, int b) { return a + (int) Math.floor(t * (b - a)); }
}
