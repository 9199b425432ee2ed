/*
 * Carries a block position, a mode byte and a message translation key to the client, encoded as a
 * packed long, one byte and a UTF string of at most 96 characters.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the client to show the Safe Chest password screen. */
public record SafePasswordPromptPayload(BlockPos pos, byte mode, String messageKey) implements CustomPacketPayload {
    /**
     * Values for the mode byte; they follow the same numbering as the mode documented on
     * SafePasswordSubmitPayload.
     */
    public static final byte SETUP = 0;
    public static final byte UNLOCK = 1;
    public static final byte CHANGE = 2;

    public static final Type<SafePasswordPromptPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "safe_password_prompt"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SafePasswordPromptPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                // Fields are written as long, byte, string, and the reader below must read them in
                // that same order.
                buf.writeLong(payload.pos.asLong());
                buf.writeByte(payload.mode);
                // writeUtf throws on a key longer than 96 characters, and readUtf(96) rejects one
                // on read, so both limits must stay equal.
                buf.writeUtf(payload.messageKey, 96);
            }, buf -> new SafePasswordPromptPayload(BlockPos.of(buf.readLong()), buf.readByte(), buf.readUtf(96)));

    @Override
    public Type<SafePasswordPromptPayload> type() {
        return TYPE;
    }
}
