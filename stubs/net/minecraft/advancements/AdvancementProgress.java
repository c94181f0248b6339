// Stand-in for a player's progress on one advancement: plain, not the real code.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

/** Done when every criterion is. */
public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();

    public AdvancementProgress(Advancement advancement) { for (String c : advancement.criteria()) criteria.put(c, false); }

    public boolean m_8193_() { return !criteria.isEmpty() && !criteria.containsValue(false); }
    public Iterable<String> m_8219_() { return criteria.keySet().stream().filter(c -> !criteria.get(c)).toList(); }
    public boolean m_8196_(String criterion) { return criteria.replace(criterion, false, true); }

}
