/*
 * Holds technique metadata keyed by each technique's own id, filled by register() and read through
 * id lookup or the full collection.
 */
package net.valnolio.techniques;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.valnolio.ValnolioOmegaMod;
import net.valnolio.techniques.allforone.AllForOneTechnique;
import net.valnolio.techniques.custom.CustomTechnique;
import net.valnolio.techniques.hazenoki.HazenokiTechnique;
import net.valnolio.techniques.inverse.InverseTechnique;
import net.valnolio.techniques.mitosis.MitosisTechnique;
import net.valnolio.techniques.oneforall.OneForAllTechnique;
import net.valnolio.techniques.overdrive.OverdriveTechnique;

public class TechniqueRegistry {
    private static final Map<Integer, ITechnique> TECHNIQUES = new HashMap<>();

    public static void register() {
        ValnolioOmegaMod.LOGGER.info("Registering Omega technique data...");

        addTechnique(new InverseTechnique());
        addTechnique(new HazenokiTechnique());
        addTechnique(new OverdriveTechnique());
        addTechnique(new AllForOneTechnique());
        addTechnique(new OneForAllTechnique());
        addTechnique(new MitosisTechnique());
        addTechnique(new CustomTechnique());

        ValnolioOmegaMod.LOGGER.info("Registered data for {} techniques.", TECHNIQUES.size());
    }

    public static void addTechnique(ITechnique technique) {
        // A duplicate id logs a warning and the later technique replaces the earlier one, so
        // registration order decides which survives.
        if (TECHNIQUES.containsKey(technique.getTechniqueId())) {
            ValnolioOmegaMod.LOGGER.warn("Technique ID conflict: " + technique.getTechniqueId() + ". Overwriting.");
        }
        TECHNIQUES.put(technique.getTechniqueId(), technique);
    }

    public static Optional<ITechnique> getTechnique(int id) {
        // Unknown ids yield an empty Optional rather than null.
        return Optional.ofNullable(TECHNIQUES.get(id));
    }

    public static Collection<ITechnique> getAllTechniques() {
        // Returns the map's live values view: later additions show through it, and removing from
        // it removes from the registry.
        return TECHNIQUES.values();
    }
}
