// Stand-in for the server's advancement list: plain, not the real code.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Loaded from data/<ns>/advancements/**.json; each file's "criteria" object names the criteria. */
public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() { super(new Gson(), "advancements"); }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager manager, ProfilerFiller profiler) {
        advancements.clear();
        jsonMap.forEach((id, json) -> {
            JsonObject criteria = json.getAsJsonObject().getAsJsonObject("criteria");
            JsonObject display = json.getAsJsonObject().getAsJsonObject("display");
            advancements.put(id, new Advancement(id, display == null ? null : new DisplayInfo(text(display.get("description"))),
                    criteria == null ? new ArrayList<>() : new ArrayList<>(criteria.keySet())));
        });
    }

    /** A text component: a plain string, {"text": ...} or {"translate": ...}. */
    private static Component text(JsonElement json) {
        if (json == null) return Component.m_237113_("");
        if (json.isJsonPrimitive()) return Component.m_237113_(json.getAsString());
        JsonObject o = json.getAsJsonObject();
        return o.has("translate") ? Component.m_237115_(o.get("translate").getAsString()) : Component.m_237113_(o.has("text") ? o.get("text").getAsString() : "");
    }

    /** null when no advancement is loaded under the id. */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
