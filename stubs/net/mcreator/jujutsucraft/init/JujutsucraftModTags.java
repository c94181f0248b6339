// Stand-in for the host mod's entity-type tag keys: plain, not the real code.
package net.mcreator.jujutsucraft.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public class JujutsucraftModTags {
    public static TagKey<EntityType<?>> entity(String id) {
        return TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(id));
    }
}
