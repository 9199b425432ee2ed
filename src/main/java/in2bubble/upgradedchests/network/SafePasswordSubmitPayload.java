/*
 * Encodes a password submission as the packed block position, the mode byte, and the current and
 * new passwords, with each password limited to 6 characters on both write and read.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> server password submission for a Safe Chest.
 *
 * mode: 0 = set new, 1 = unlock, 2 = change.
 */
public record SafePasswordSubmitPayload(BlockPos pos, byte mode, String currentPassword, String newPassword)
        implements CustomPacketPayload {
    public static final Type<SafePasswordSubmitPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "safe_password_submit"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SafePasswordSubmitPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                // BlockPos.asLong packs x, y and z into a single long, and BlockPos.of unpacks it
                // on the reading side.
                buf.writeLong(payload.pos.asLong());
                buf.writeByte(payload.mode);
                // Both passwords are written in every mode, and one longer than 6 characters makes
                // writeUtf throw, so input must be capped before sending.
                buf.writeUtf(payload.currentPassword, 6);
                buf.writeUtf(payload.newPassword, 6);
            }, buf -> new SafePasswordSubmitPayload(
                    BlockPos.of(buf.readLong()), buf.readByte(), buf.readUtf(6), buf.readUtf(6)));

    @Override
    public Type<SafePasswordSubmitPayload> type() {
        return TYPE;
    }
}
