// Stand-in for the game's registry holder: plain, not the real code.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Holder<T> {
    private final T value;
    private final ResourceKey<T> key;

    public Holder(T value, ResourceKey<T> key) { this.value = value; this.key = key; }

    public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
    public boolean m_203656_(TagKey<T> tag) { return tag.contains(value); }
}
