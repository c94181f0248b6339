// Stand-in for the game's world data (rules, spawn point): plain, not the real code.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;

public class LevelData {
    private final GameRules rules = new GameRules();
    public BlockPos spawnPos = BlockPos.f_121853_;

    public GameRules m_5470_() { return rules; }
}
