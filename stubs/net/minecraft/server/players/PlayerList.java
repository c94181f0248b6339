// Stand-in for the server's list of online players: plain, not the real code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Puts the player on the list; adding it to its level and posting the log-in event are the caller's. */
    public void add(ServerPlayer player) { players.add(player); }

    public List<ServerPlayer> m_11314_() { return players; }
}
