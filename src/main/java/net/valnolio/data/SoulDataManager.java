/*
 * Rebuilds the dynamic souls in SoulRegistry from JSON in the omega_souls data folder on each
 * resource reload, calling clearDynamicSouls first and then registering one DynamicSoul per parsed
 * file.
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
import net.valnolio.registry.SoulRegistry;
import net.valnolio.souls.DynamicSoul;

public class SoulDataManager extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static SoulDataManager instance;

    public SoulDataManager() {
        super(GSON, "omega_souls");
    }

    public static SoulDataManager getInstance() {
        if (instance == null) {
            instance = new SoulDataManager();
        }
        return instance;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager manager, ProfilerFiller profiler) {
        ValnolioOmegaMod.LOGGER.info("Loading Custom Souls from Datapacks...");
        SoulRegistry.clearDynamicSouls();

        jsonMap.forEach((location, json) -> {
            try {
                // No id check happens here, so every file that parses is passed to DynamicSoul. A
                // failure is logged for that file only, and no total count is logged at the end.
                SoulData data = GSON.fromJson(json, SoulData.class);
                SoulRegistry.registerSoul(new DynamicSoul(data));
            } catch (Exception e) {
                ValnolioOmegaMod.LOGGER.error("Failed to load soul JSON: " + location, e);
            }
        });
    }
}
