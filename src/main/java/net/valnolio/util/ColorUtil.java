/*
 * ARGB color helpers on packed ints and AWT Colors: hex-string parsing with a cache, alpha
 * scaling, and per-channel linear interpolation with t clamped to 0..1.
 */
package net.valnolio.util;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.Mth;

public class ColorUtil {

    /**
     * Keyed by the raw input string, so "#FF8800" and "FF8800" are cached separately. Invalid
     * strings are cached too, as opaque white, and the concurrent map lets several threads call
     * parseColor.
     */
    private static final Map<String, Integer> colorCache = new ConcurrentHashMap<>();

    public static int parseColor(String colorStr) {
        return colorCache.computeIfAbsent(colorStr, s -> {
            try {
                if (s.startsWith("#")) s = s.substring(1);
                long longVal = Long.parseLong(s, 16);
                // Six digits get full alpha added ("#FF8800" gives 0xFFFF8800); eight digits are
                // read as ARGB as they are. Any other length, or a non-hex digit, falls back to
                // opaque white.
                if (s.length() == 6) return (int) (0xFF000000L | longVal);
                if (s.length() == 8) return (int) longVal;
            } catch (NumberFormatException e) {
                return 0xFFFFFFFF;
            }
            return 0xFFFFFFFF;
        });
    }

    public static int applyAlpha(int color, float alpha) {
        int originalAlpha = (color >> 24) & 0xFF;
        // The new alpha scales the old one: 0x80 (128) with alpha 0.5 gives 128/255*0.5*255 = 64.
        // Values above 1 are clamped to 255.
        int newAlpha = Mth.m_14045_((int)((originalAlpha / 255.0F) * alpha * 255.0F), 0, 255);
        return (color & 0x00FFFFFF) | (newAlpha << 24);
    }
    public static int interpolateColor(int c1, int c2, float t) {
        // Clamping t keeps each lerped channel inside 0..255, so shifting it back cannot spill
        // into a neighbouring channel.
        t = Mth.m_14036_(t, 0, 1);
        int r = Mth.m_269140_(t, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
        int g = Mth.m_269140_(t, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
        int b = Mth.m_269140_(t, c1 & 0xFF, c2 & 0xFF);
        int a = Mth.m_269140_(t, (c1 >> 24) & 0xFF, (c2 >> 24) & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    public static Color interpolateColor(Color c1, Color c2, float t) {
        t = Mth.m_14036_(t, 0, 1);
        int r = (int) Mth.m_14179_(t, c1.getRed(), c2.getRed());
        int g = (int) Mth.m_14179_(t, c1.getGreen(), c2.getGreen());
        int b = (int) Mth.m_14179_(t, c1.getBlue(), c2.getBlue());
        int a = (int) Mth.m_14179_(t, c1.getAlpha(), c2.getAlpha());
        return new Color(r, g, b, a);
    }
}
