/*
 * Sends a success flag and a message translation key to the client, encoded as one boolean
 * followed by a UTF string capped at 96 characters.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Reports a password screen result back to the client. */
public record SafePasswordResultPayload(boolean success, String messageKey) implements CustomPacketPayload {
    public static final Type<SafePasswordResultPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "safe_password_result"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SafePasswordResultPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                // The boolean-then-string order must mirror the decoder; a key longer than 96
                // characters makes writeUtf throw, so message keys have to stay short.
                buf.writeBoolean(payload.success);
                buf.writeUtf(payload.messageKey, 96);
            }, buf -> new SafePasswordResultPayload(buf.readBoolean(), buf.readUtf(96)));

    @Override
    public Type<SafePasswordResultPayload> type() {
        return TYPE;
    }
}
