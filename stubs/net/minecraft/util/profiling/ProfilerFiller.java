// Stand-in for the game's profiler: plain, not the real code.
package net.minecraft.util.profiling;

/** Nothing is measured. */
public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
