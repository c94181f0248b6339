// Stand-in for the game's registry lookup: plain, not the real code.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    Optional<T> lookup(ResourceLocation id);
}
