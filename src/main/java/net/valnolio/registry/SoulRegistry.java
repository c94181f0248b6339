/*
 * Keeps souls in two static maps keyed by lower-cased id, with DynamicSoul instances stored apart
 * from the rest so they can be cleared on their own. Lookups try the dynamic map first, so a
 * dynamic soul hides a static soul with the same id until clearDynamicSouls runs.
 */
package net.valnolio.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.valnolio.api.ISoul;
import net.valnolio.souls.DynamicSoul;
import net.valnolio.souls.MichizaneSoul;
import net.valnolio.souls.MusashiSoul;

public class SoulRegistry {
    private static final Map<String, ISoul> STATIC_SOULS = new HashMap<>();
    private static final Map<String, ISoul> DYNAMIC_SOULS = new HashMap<>();

    public static void register() {
        registerSoul(new MusashiSoul());
        registerSoul(new MichizaneSoul());
    }

    /**
     * Ids are lower-cased, so "Musashi" and "musashi" share one slot, and the later registration
     * replaces the earlier one.
     */
    public static void registerSoul(ISoul soul) {
        if (soul instanceof DynamicSoul) {
            DYNAMIC_SOULS.put(soul.getSoulId().toLowerCase(), soul);
        } else {
            STATIC_SOULS.put(soul.getSoulId().toLowerCase(), soul);
        }
    }

    public static void clearDynamicSouls() {
        DYNAMIC_SOULS.clear();
    }

    public static Optional<ISoul> getSoul(String id) {
        if (id == null) return Optional.empty();
        String lower = id.toLowerCase();
        if (DYNAMIC_SOULS.containsKey(lower)) {
            return Optional.of(DYNAMIC_SOULS.get(lower));
        }
        return Optional.ofNullable(STATIC_SOULS.get(lower));
    }

    /**
     * An id present in both maps appears twice in the list.
     */
    public static List<String> getAllSoulIds() {
        List<String> ids = new ArrayList<>(STATIC_SOULS.keySet());
        ids.addAll(DYNAMIC_SOULS.keySet());
        return ids;
    }
}
