/*
 * One All For One technique entry that Gson maps from JSON; each nullable field may be absent or
 * null.
 */
package net.valnolio.data;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public record AfoTechniqueData(
        int id,
        String name,
        @Nullable String icon,
        @Nullable String icon_fallback,
        @Nullable String ai_profile,
        @Nullable List<Integer> skills,
        @Nullable List<String> mob_associations
) {}
