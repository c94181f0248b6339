// Stand-in for the game's IntTag: plain, not the real code.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) { super(3, value); }

    public static IntTag m_128679_(int value) { return new IntTag(value); }

    public int m_7047_() { return number().intValue(); }
}
