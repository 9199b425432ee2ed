/*
 * Tells the client which chest to outline: selectItemTarget sends the nearest searchable linked
 * chest holding the picked item, plus its other half for a double chest, or two empty optionals
 * when none holds it. A single chest gives a target with an empty partner.
 */
package in2bubble.upgradedchests.network;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The chest to outline, and the other half when it is double; both empty clears the outline. */
public record HighlightChestPayload(Optional<GlobalPos> target, Optional<GlobalPos> partner) implements CustomPacketPayload {
    public static final Type<HighlightChestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "highlight_chest"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HighlightChestPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                // Target goes first; Java evaluates the decoder's two read(buf) arguments left to
                // right, so both sides must keep this order.
                write(buf, payload.target);
                write(buf, payload.partner);
            }, buf -> new HighlightChestPayload(read(buf), read(buf)));

    /** A presence flag, then the position when present. */
    private static void write(RegistryFriendlyByteBuf buf, Optional<GlobalPos> pos) {
        // The flag tells read whether a position follows, so an empty optional costs one byte.
        buf.writeBoolean(pos.isPresent());
        pos.ifPresent(value -> GlobalPos.STREAM_CODEC.encode(buf, value));
    }

    private static Optional<GlobalPos> read(RegistryFriendlyByteBuf buf) {
        return buf.readBoolean() ? Optional.of(GlobalPos.STREAM_CODEC.decode(buf)) : Optional.empty();
    }

    @Override
    public Type<HighlightChestPayload> type() {
        return TYPE;
    }
}
