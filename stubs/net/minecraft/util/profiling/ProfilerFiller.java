// Stand-in for the game's profiler: plain, not the real code. Nothing is measured.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
