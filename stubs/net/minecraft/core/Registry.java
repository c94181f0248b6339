// Stand-in for the game's registry: plain, not the real code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

/** A view of the Forge registry behind it, where ids map to values and back (mods register there too). */
public class Registry<T> implements Iterable<T> {
    private final ForgeRegistry<T> forge;
    private final List<T> builtIn = new ArrayList<>();

    public Registry(ForgeRegistry<T> forge) { this.forge = forge; }

    public <V extends T> V register(ResourceLocation id, V value) {
        forge.register(id, value);
        builtIn.add(value);
        return value;
    }

    public ResourceLocation m_7981_(T value) { return forge.getKey(value); }
    public T m_7745_(ResourceLocation id) { return forge.getValue(id); }
    public ForgeRegistry<T> forge() { return forge; }
    public HolderGetter<T> m_255303_() { return id -> Optional.ofNullable(forge.getValue(id)); }
    /** The values registered through this registry (not those registered in Forge's only). */
    @Override public Iterator<T> iterator() { return builtIn.iterator(); }
}
