/*
 * Keeps a process-wide map of binding vows keyed by upper-cased vow ID, so lookups ignore case.
 * register() adds the built-in OvertimeVow, and registerVow can add more later. getVow returns
 * empty for a null or unknown ID.
 */
package net.valnolio.registry;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.valnolio.ValnolioOmegaMod;
import net.valnolio.api.IBindingVow;
import net.valnolio.vows.OvertimeVow;

public class BindingVowRegistry {
    private static final Map<String, IBindingVow> VOWS = new HashMap<>();

    public static void register() {
        ValnolioOmegaMod.LOGGER.info("Registering Omega Binding Vows...");
        registerVow(new OvertimeVow());
    }

    public static void registerVow(IBindingVow vow) {
        // Upper-casing here and in getVow makes "overtime" and "OVERTIME" the same key. A second
        // vow with an equal key replaces the first after the warning.
        String id = vow.getVowId().toUpperCase();
        if (VOWS.containsKey(id)) {
            ValnolioOmegaMod.LOGGER.warn("Binding Vow ID conflict: " + id + ". Overwriting.");
        }
        VOWS.put(id, vow);
    }

    public static Optional<IBindingVow> getVow(String id) {
        if (id == null) return Optional.empty();
        return Optional.ofNullable(VOWS.get(id.toUpperCase()));
    }

    public static Collection<IBindingVow> getAllVows() {
        // Returns the map's live values view, so later registrations appear in it, and its order
        // follows HashMap rather than registration order.
        return VOWS.values();
    }

    public static List<String> getAllVowIds() {
        // IDs come from getVowId, so they keep each vow's own casing rather than the upper-cased
        // map keys.
        return VOWS.values().stream().map(IBindingVow::getVowId).collect(Collectors.toList());
    }
}
