// Stand-in for Forge's RegistryObject: plain, not the real code.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Empty until its DeferredRegister handles the RegisterEvent of its registry. */
public class RegistryObject<T> implements Supplier<T> {
    private final ResourceKey<T> key;
    private T value;

    RegistryObject(ResourceKey<T> key) {
        this.key = key;
    }

    void set(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + key);
        return value;
    }

    public ResourceLocation getId() {
        return key.m_135782_();
    }

    public ResourceKey<T> getKey() {
        return key;
    }
}
