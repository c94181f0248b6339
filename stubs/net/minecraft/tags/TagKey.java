// Stand-in for the game's TagKey: plain, not the real code.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named set of entries of one registry. Keys are equal by registry and id; members are kept per key. */
public final class TagKey<T> {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new HashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public ResourceLocation f_203868_() { return location; }

    public boolean contains(T value) { return MEMBERS.getOrDefault(this, Set.of()).contains(value); }

    /** Puts value in this tag (tag data is filled by whoever loads it). */
    public void add(T value) { MEMBERS.computeIfAbsent(this, k -> new HashSet<>()).add(value); }

    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
    @Override public boolean equals(Object o) { return o instanceof TagKey<?> t && t.registry.equals(registry) && t.location.equals(location); }
    @Override public int hashCode() { return Objects.hash(registry, location); }
}
