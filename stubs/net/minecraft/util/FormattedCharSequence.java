// Stand-in for the game's FormattedCharSequence: plain, not the real code.
package net.minecraft.util;

/** One line of text ready to draw. */
public interface FormattedCharSequence {
    String text();
}
