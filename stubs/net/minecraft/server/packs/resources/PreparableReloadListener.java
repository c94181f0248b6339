// Stand-in for the game's data reload listener: plain, not the real code.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Reloads this listener's data from the resource manager. */
    void reload(ResourceManager manager);
}
