// Stand-in for Forge's RegisterEvent: plain, not the real code.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted by the host on the mod bus, once per registry, named by its key: a ForgeRegistries field's
 * key (e.g. ForgeRegistries.BLOCKS.key) or a vanilla one (e.g. Registries.f_279569_).
 */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }
}
