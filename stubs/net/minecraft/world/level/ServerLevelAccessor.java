// Stand-in for the game's server-side level access: plain, not the real code.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {}
