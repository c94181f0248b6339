// Stand-in for the game's attribute map of one entity: plain, not the real code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

/** Holds one instance per attribute; an attribute not yet held starts at its default value. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        if (supplier != null) supplier.values.forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    public AttributeInstance m_22146_(Attribute a) {
        return instances.computeIfAbsent(a, k -> new AttributeInstance(k, k.getDefaultValue()));
    }
}
