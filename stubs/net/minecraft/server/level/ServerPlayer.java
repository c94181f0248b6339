// Stand-in for the game's server-side player: plain, not the real code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** Messages to this player are printed to standard output: "[chat] text" or "[actionbar] text". */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    /** Permission level for commands (0 to 4); the host sets it. */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public void m_8999_(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        changeLevel(to);
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public MinecraftServer m_20194_() { return f_8924_; }
    public PlayerAdvancements m_8960_() { return advancements; }
    public boolean m_143403_(GameType type) { return f_8941_.m_143473_(type); }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE || super.m_7500_(); }
    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    public void m_240418_(Component message, boolean overlay) { m_5661_(message, overlay); }

    /** Closes the open menu: as the close packet would, it closes the client's screen (one process). */
    public void m_6915_() { Minecraft.m_91087_().m_91152_(null); }

    @Override
    public void m_5661_(Component message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
