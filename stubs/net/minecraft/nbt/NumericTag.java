// Stand-in for the game's NumericTag: plain, not the real code.
package net.minecraft.nbt;

/** A number tag of one of the ids 1-6. */
public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    public Number number() { return value; }

    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return String.valueOf(value); }
    @Override public String toString() { return m_7916_() + (id == 3 ? "" : String.valueOf("?bsilfd".charAt(id))); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
