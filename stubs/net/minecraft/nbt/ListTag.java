// Stand-in for the game's ListTag: plain, not the real code.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags, all of one type (the type of the first element added). */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte elementType() { return type; }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag remove(int i) { return list.remove(i); }

    @Override
    public void add(int i, Tag tag) {
        if (list.isEmpty()) type = tag.m_7060_();
        else if (tag.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        list.add(i, tag);
    }

    @Override
    public Tag set(int i, Tag tag) {
        // A one-element list here takes the new tag's type, where the game's list tag throws on
        // any type change.
        if (tag.m_7060_() != type && list.size() > 1) throw new UnsupportedOperationException("Trying to set tag of type " + tag.m_7060_() + " in list of " + type);
        type = tag.m_7060_();
        return list.set(i, tag);
    }

    public int m_128763_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof IntTag t ? t.m_7047_() : 0;
    }

    public String m_128778_(int i) {
        return i >= 0 && i < list.size() ? list.get(i).m_7916_() : "";
    }

    @Override public byte m_7060_() { return 9; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    /**
     * The separator is ", " here, where the game's list text puts only "," between elements.
     */
    @Override public String m_7916_() { return toString(); }
}
