// Stand-in for the game's registry: plain, not the real code. Maps ids to values and back; ids not found here
// are looked up in the Forge registry behind it (where mods register).
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final ForgeRegistry<T> forge;

    public Registry(ForgeRegistry<T> forge) { this.forge = forge; }

    /** Registers here and in the Forge registry behind. */
    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        forge.register(id, value);
        return value;
    }

    public T m_7745_(ResourceLocation id) { T v = byId.get(id); return v != null ? v : forge.getValue(id); }
    public ResourceLocation m_7981_(T value) { ResourceLocation id = byValue.get(value); return id != null ? id : forge.getKey(value); }
    public HolderGetter<T> m_255303_() { return id -> Optional.ofNullable(m_7745_(id)); }
    /** The values registered through this registry (not those registered in Forge's only). */
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
