// Stand-in for the game's table of attribute defaults per entity type: plain, not the real code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

/** Filled from EntityAttributeCreationEvent (put), read when a living entity is made (get). */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    public static AttributeSupplier get(EntityType<?> type) { return SUPPLIERS.get(type); }
}
