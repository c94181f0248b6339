// Stand-in for the game's Packet: plain, not the real code.
package net.minecraft.network.protocol;

/** A packet handled by a listener of type T. */
public interface Packet<T> {
}
