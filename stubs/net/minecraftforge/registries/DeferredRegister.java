// Stand-in for Forge's DeferredRegister: plain, not the real code.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    /** null for a vanilla registry that has no ForgeRegistries field. */
    private final ForgeRegistry<T> forgeRegistry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, ForgeRegistry<T> forgeRegistry, String modId) {
        this.registryKey = registryKey;
        this.forgeRegistry = forgeRegistry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry.key, registry, modId);
    }

    /** Creative tabs fill the game's built-in registry of them; other registries given by key are not kept. */
    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modId) {
        return new DeferredRegister<>(key, key.equals(Registries.f_279569_) ? (ForgeRegistry<T>) BuiltInRegistries.f_279662_.forge() : null, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        ResourceKey<T> key = ResourceKey.m_135785_(registryKey, new ResourceLocation(modId, name));
        RegistryObject<I> obj = new RegistryObject<>((ResourceKey<I>) key);
        if (entries.put((RegistryObject<T>) obj, supplier) != null) throw new IllegalStateException("Duplicate " + key);
        return obj;
    }

    /** Fills the entries when the host posts the RegisterEvent of this register's registry on the bus. */
    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, event -> {
            if (!event.getRegistryKey().equals(registryKey)) return;
            entries.forEach((obj, supplier) -> {
                T value = supplier.get();
                obj.set(value);
                if (forgeRegistry != null) forgeRegistry.register(obj.getId(), value);
            });
        });
    }
}
