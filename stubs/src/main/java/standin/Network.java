// Stand-in for the game's network connection: every payload is encoded with its registered codec
// into a byte buffer, decoded, logged and handed to the handler registered for its direction.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    /** A delivered payload: to the server from player, or to player's client. */
    public record Sent(ServerPlayer player, boolean toServer, CustomPacketPayload payload) {
    }

    /** Every delivered payload, in order (tests read and clear it). */
    public static final List<Sent> LOG = new ArrayList<>();
    private static final Map<Identifier, Entry<?>> TO_SERVER = new LinkedHashMap<>();
    private static final Map<Identifier, Entry<?>> TO_CLIENT = new LinkedHashMap<>();
    private static final List<Runnable> HELD = new ArrayList<>();
    private static boolean clientBusy;

    private record Entry<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private Network() {
    }

    public static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        (toServer ? TO_SERVER : TO_CLIENT).put(type.id(), new Entry<>(codec, handler));
    }

    /** The registered payload ids of one direction. */
    public static List<Identifier> ids(boolean toServer) {
        return List.copyOf((toServer ? TO_SERVER : TO_CLIENT).keySet());
    }

    public static void toServer(ServerPlayer sender, CustomPacketPayload payload) {
        deliver(TO_SERVER, new Sent(sender, true, payload), sender);
    }

    /** Handled only when the player is the one the client plays; logged either way. */
    public static void toClient(ServerPlayer receiver, CustomPacketPayload payload) {
        Game game = Game.current();
        boolean hasClient = game != null && game.player() == receiver && game.client() != null;
        // Handling a payload keeps the client as busy as an input does, so a reply to what its handler sends waits for it.
        Runnable delivery = () -> clientInput(() -> {
            deliver(TO_CLIENT, new Sent(receiver, false, payload), hasClient ? game.client().player() : null);
            return true;
        });
        if (clientBusy) HELD.add(delivery);
        else delivery.run();
    }

    /** A client input: what reaches the client meanwhile is handled once the input is done, as the client thread does. */
    public static boolean clientInput(BooleanSupplier input) {
        if (clientBusy) return input.getAsBoolean();
        clientBusy = true;
        try {
            return input.getAsBoolean();
        } finally {
            clientBusy = false;
            while (!HELD.isEmpty()) HELD.remove(0).run();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Map<Identifier, Entry<?>> handlers, Sent sent, Player contextPlayer) {
        Entry<T> entry = (Entry<T>) handlers.get(sent.payload().type().id());
        if (entry == null) {
            throw new IllegalStateException("Payload " + sent.payload().type().id() + " is not registered "
                    + (sent.toServer() ? "to the server" : "to the client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        entry.codec().encode(buf, (T) sent.payload());
        T received = entry.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + sent.payload().type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        LOG.add(new Sent(sent.player(), sent.toServer(), (CustomPacketPayload) received));
        if (contextPlayer != null) {
            entry.handler().handle(received, new IPayloadContext() {
                @Override
                public Player player() {
                    return contextPlayer;
                }

                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    task.run();
                    return CompletableFuture.completedFuture(null);
                }
            });
        }
    }
}
