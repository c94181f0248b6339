/*
 * Rebuilds the dynamic clans in ClanRegistry from JSON files in the omega_clans data folder on
 * each resource reload. apply calls clearDynamicClans first. It then parses each file into
 * ClanData, wraps the data in a DynamicClan and registers it. A file without an id is skipped with
 * a warning, and a parse failure is logged for that file only.
 */
package net.valnolio.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.clans.DynamicClan;
import net.valnolio.registry.ClanRegistry;

public class ClanDataManager extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ClanDataManager instance;

    public ClanDataManager() {
        super(GSON, "omega_clans");
    }

    public static ClanDataManager getInstance() {
        if (instance == null) {
            instance = new ClanDataManager();
        }
        return instance;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager resourceManager, ProfilerFiller profiler) {
        ValnolioOmegaMod.LOGGER.info("Loading Omega Clans from data packs...");
        ClanRegistry.clearDynamicClans();

        int count = 0;
        for (Map.Entry<ResourceLocation, JsonElement> entry : jsonMap.entrySet()) {
            ResourceLocation location = entry.getKey();
            try {
                ClanData data = GSON.fromJson(entry.getValue(), ClanData.class);
                // An empty or missing id skips the file; count includes only registered clans, so
                // it can be lower than the number of files.
                if (data.id() != null && !data.id().isEmpty()) {
                    ClanRegistry.registerClan(new DynamicClan(data));
                    count++;
                } else {
                    ValnolioOmegaMod.LOGGER.warn("Skipping clan with no ID: " + location);
                }
            } catch (Exception e) {
                ValnolioOmegaMod.LOGGER.error("Failed to load clan JSON: " + location, e);
            }
        }
        ValnolioOmegaMod.LOGGER.info("Loaded {} dynamic clans.", count);
    }
}
