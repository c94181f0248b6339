// Stand-in for a Forge registry: plain, not the real code.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Entries by ResourceLocation and back; filled by DeferredRegister (or the host) during RegisterEvent. */
public class ForgeRegistry<T> {
    /** The registry's key, e.g. minecraft:block; RegisterEvent names the registry by it. */
    public final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(String name) {
        this.key = ResourceKey.m_135788_(new ResourceLocation(name));
    }

    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id) || byValue.containsKey(value))
            throw new IllegalStateException("Duplicate entry " + id + " in registry " + key);
        byId.put(id, value);
        byValue.put(value, id);
    }

    /** null when nothing is registered under the id. */
    public T getValue(ResourceLocation id) {
        return byId.get(id);
    }

    public java.util.Collection<T> getValues() {
        return byId.values();
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }
}
