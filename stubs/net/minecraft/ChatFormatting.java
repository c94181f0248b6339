// Stand-in for the game's ChatFormatting: plain, not the real code.
package net.minecraft;

/** Text colors (with their RGB) and formats (no color). */
public enum ChatFormatting {
    DARK_RED(0xAA0000), DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555),
    BLUE(0x5555FF), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55), WHITE(0xFFFFFF), BOLD(null), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    public Integer m_126665_() { return color; }
}
