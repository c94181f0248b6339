// Stand-in for the game's advancement: plain, not the real code.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** An id, its display text (may be null) and its named criteria. */
public class Advancement {
    private final ResourceLocation id;
    private final DisplayInfo display;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, DisplayInfo display, List<String> criteria) {
        this.id = id; this.display = display; this.criteria = List.copyOf(criteria);
    }

    public DisplayInfo m_138320_() { return display; }
    public List<String> criteria() { return criteria; }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}
