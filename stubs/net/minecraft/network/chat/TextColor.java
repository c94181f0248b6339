// Stand-in for the game's TextColor: plain, not the real code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int rgb;

    TextColor(int rgb) { this.rgb = rgb & 0xFFFFFF; }

    /** From "#RRGGBB" or a color name such as "red"; null when it is neither. */
    public static TextColor m_131268_(String text) {
        try {
            if (text.startsWith("#")) return new TextColor(Integer.parseInt(text.substring(1), 16));
            Integer c = ChatFormatting.valueOf(text.toUpperCase(java.util.Locale.ROOT)).m_126665_();
            return c == null ? null : new TextColor(c);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
