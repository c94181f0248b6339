/*
 * Keeps an in-memory map from upper-cased ids to physical traits. register() adds the built-in
 * VesselTrait, and lookups match ids regardless of case.
 */
package net.valnolio.registry;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.valnolio.ValnolioOmegaMod;
import net.valnolio.api.IPhysicalTrait;
import net.valnolio.traits.VesselTrait;

public class PhysicalTraitRegistry {
    private static final Map<String, IPhysicalTrait> PHYSICAL_TRAITS = new HashMap<>();

    public static void register() {
        ValnolioOmegaMod.LOGGER.info("Registering Omega Physical Traits...");
        
        registerPhysicalTrait(new VesselTrait());
    }

    public static void registerPhysicalTrait(IPhysicalTrait trait) {
        // Upper-casing makes "vessel" and "VESSEL" the same key, and the same happens in
        // getPhysicalTrait.
        String id = trait.getPhysicalTraitId().toUpperCase();
        // A duplicate id replaces the earlier trait; only a warning is logged.
        if (PHYSICAL_TRAITS.containsKey(id)) {
            ValnolioOmegaMod.LOGGER.warn("Physical Trait ID conflict: " + id + ". Overwriting.");
        }
        PHYSICAL_TRAITS.put(id, trait);
    }

    public static Optional<IPhysicalTrait> getPhysicalTrait(String id) {
        // A null id throws NullPointerException here, and an unknown id returns an empty Optional.
        return Optional.ofNullable(PHYSICAL_TRAITS.get(id.toUpperCase()));
    }

    public static Collection<IPhysicalTrait> getAllPhysicalTraits() {
        // This returns the map's live values view, whose order HashMap does not define.
        return PHYSICAL_TRAITS.values();
    }

    public static List<String> getAllPhysicalTraitIds() {
        // Ids come from the traits themselves, not from the map keys. A trait reporting "Vessel"
        // is stored under "VESSEL" but listed as "Vessel".
        return PHYSICAL_TRAITS.values().stream()
                .map(IPhysicalTrait::getPhysicalTraitId)
                .collect(Collectors.toList());
    }
}
