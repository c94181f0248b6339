// Stand-in for the game's ClientGamePacketListener: plain, not the real code.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
