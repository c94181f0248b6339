// Stand-in for Forge's SimpleChannel: plain, not the real code.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * One process as in single-player: a message is written with its id to a FriendlyByteBuf, read back
 * and handled on the other side. Client-to-server messages get serverPlayer as sender; server-to-client
 * ones are handled on the client when their target reaches serverPlayer.
 */
public class SimpleChannel {
    /** The host sets the server side of the one connected player. */
    public static ServerPlayer serverPlayer;

    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Forge runs this handler queued on the main thread. Here deliver calls it directly, on
         * the same thread and within the same call as the send.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            Message<M> m = new Message<>(id, type, direction, encoder, decoder, handler);
            if (byId.putIfAbsent(id, m) != null || byType.putIfAbsent(type, m) != null)
                throw new IllegalStateException("Duplicate message " + id + " / " + type.getName() + " on " + name);
        }
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, serverPlayer);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The message is handled at once in this process, with a null sender. It is dropped
        // without error when no player is set or the target does not reach that player.
        if (serverPlayer != null && target.reaches().test(serverPlayer)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf sent = new FriendlyByteBuf();
        sent.writeInt(out.id());
        out.encoder().accept(message, sent);
        FriendlyByteBuf buf = new FriendlyByteBuf(sent.toByteArray());
        Message<Object> in = (Message<Object>) byId.get(buf.readInt());
        if (in.direction() != direction)
            throw new IllegalStateException(in.type().getName() + " is registered " + in.direction() + ", sent " + direction);
        Object decoded = in.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.handler().accept(decoded, () -> context);
    }
}
