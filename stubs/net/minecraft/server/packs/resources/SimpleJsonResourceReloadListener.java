// Stand-in for the game's JSON-folder reload listener: plain, not the real code.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) { this.directory = directory; }

    /** Hands the listener every JSON file of its folder, parsed. */
    @Override public void reload(ResourceManager manager) { apply(manager.listJson(directory), manager, ProfilerFiller.INACTIVE); }

    protected abstract void apply(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager manager, ProfilerFiller profiler);
}
