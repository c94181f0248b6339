// Stand-in for the game's NBT Tag: plain, not the real code.
package net.minecraft.nbt;

/** A tag value. Type ids: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
public interface Tag {
    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
