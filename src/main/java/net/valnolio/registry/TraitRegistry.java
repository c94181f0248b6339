/*
 * Holds traits in a static map keyed by upper-cased trait id. register fills it with three
 * built-in traits, and lookups upper-case the query, so matching ignores case.
 */
package net.valnolio.registry;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.valnolio.ValnolioOmegaMod;
import net.valnolio.api.ITrait;
import net.valnolio.traits.AngelTrait;
import net.valnolio.traits.DeityTrait;
import net.valnolio.traits.FallenTrait;

public class TraitRegistry {
    private static final Map<String, ITrait> TRAITS = new HashMap<>();

    public static void register() {
        ValnolioOmegaMod.LOGGER.info("Registering Omega Traits...");

        registerTrait(new AngelTrait());
        registerTrait(new FallenTrait());
        registerTrait(new DeityTrait());
    }

    /**
     * A second trait with the same upper-cased id logs a warning and replaces the first.
     */
    public static void registerTrait(ITrait trait) {
        String id = trait.getTraitId().toUpperCase();
        if (TRAITS.containsKey(id)) {
            ValnolioOmegaMod.LOGGER.warn("Trait ID conflict: " + id + ". Overwriting.");
        }
        TRAITS.put(id, trait);
    }
    /**
     * id must be non-null, because it is upper-cased before the lookup.
     */
    public static Optional<ITrait> getTrait(String id) {
        return Optional.ofNullable(TRAITS.get(id.toUpperCase()));
    }

    public static Collection<ITrait> getAllTraits() {
        // Returns the map's live values view, so later registrations show up in it.
        return TRAITS.values();
    }

    /**
     * Ids come from each trait in their original case, not from the upper-cased map keys.
     */
    public static List<String> getAllTraitIds() {
        return TRAITS.values().stream()
                .map(ITrait::getTraitId)
                .collect(Collectors.toList());
    }
}
