/*
 * Loads clan specializations from JSON in the omega_clan_specializations data folder on each
 * resource reload and keeps them in a map keyed by id, which get reads. apply empties the map,
 * parses each file, and stores only entries with a non-empty id. Parse failures are logged for
 * each file, and the loop continues with the next one.
 */
package net.valnolio.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.valnolio.ValnolioOmegaMod;

public class ClanSpecializationDataManager extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ClanSpecializationDataManager instance;
    /**
     * Held per instance, so get only sees data loaded through the same instance's apply. Two files
     * with the same id leave the one put last, yet count still counts both.
     */
    private final Map<String, ClanSpecializationData> specializations = new HashMap<>();

    public ClanSpecializationDataManager() {
        super(GSON, "omega_clan_specializations");
    }

    public static ClanSpecializationDataManager getInstance() {
        if (instance == null) {
            instance = new ClanSpecializationDataManager();
        }
        return instance;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager resourceManager, ProfilerFiller profiler) {
        ValnolioOmegaMod.LOGGER.info("Loading Omega Clan Specializations...");
        specializations.clear();

        int count = 0;
        for (Map.Entry<ResourceLocation, JsonElement> entry : jsonMap.entrySet()) {
            ResourceLocation location = entry.getKey();
            try {
                ClanSpecializationData data = GSON.fromJson(entry.getValue(), ClanSpecializationData.class);
                if (data.id() != null && !data.id().isEmpty()) {
                    specializations.put(data.id(), data);
                    count++;
                } else {
                    ValnolioOmegaMod.LOGGER.warn("Skipping specialization with no ID: " + location);
                }
            } catch (Exception e) {
                ValnolioOmegaMod.LOGGER.error("Failed to load specialization JSON: " + location, e);
            }
        }
        ValnolioOmegaMod.LOGGER.info("Loaded {} clan specializations.", count);
    }

    /**
     * Returns null for an id that was never loaded, including any lookup made before the first
     * reload has run.
     */
    public ClanSpecializationData get(String id) {
        return specializations.get(id);
    }
}
