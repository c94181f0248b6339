// Stand-in for Forge's NetworkEvent: plain, not the real code.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** What a packet handler sees: the sending player on the server side (null on the client side). */
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** One thread: the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }
    }
}
