// Stand-in for a server player's game mode: plain, not the real code.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {}

    public GameType m_9290_() { return gameType; }
    /** false when the player already has that mode. */
    public boolean m_143473_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        return true;
    }
}
