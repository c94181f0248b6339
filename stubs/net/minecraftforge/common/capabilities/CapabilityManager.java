// Stand-in for Forge's CapabilityManager: plain, not the real code.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPS = new HashMap<>();

    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return get(token.getType());
    }

    /**
     * Unlike Forge, this takes no lock on the map.
     */
    @SuppressWarnings("unchecked")
    static <T> Capability<T> get(String typeName) {
        return (Capability<T>) CAPS.computeIfAbsent(typeName, Capability::new);
    }
}
