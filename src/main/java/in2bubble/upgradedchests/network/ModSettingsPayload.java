/*
 * The server's reply built by sendPlayerSettings from getPlayerSettings, which normalizes stored
 * values, so transferRange arrives within 1..64. canEdit is true for operators of permission level
 * 2 or more and for a singleplayer owner; it tells the client whether an update will be stored.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The player's settings as the server holds them, and whether the player may change them. */
public record ModSettingsPayload(
        boolean canEdit,
        boolean quickStackEnabled,
        boolean depositAllEnabled,
        boolean autoCompactionEnabled,
        boolean particlesEnabled,
        int transferRange) implements CustomPacketPayload {
    public static final Type<ModSettingsPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "mod_settings"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ModSettingsPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                // Five booleans then a var int, in record order; the decoder reads the same order,
                // so a new field has to be added on both sides together.
                buf.writeBoolean(payload.canEdit);
                buf.writeBoolean(payload.quickStackEnabled);
                buf.writeBoolean(payload.depositAllEnabled);
                buf.writeBoolean(payload.autoCompactionEnabled);
                buf.writeBoolean(payload.particlesEnabled);
                buf.writeVarInt(payload.transferRange);
            }, buf -> new ModSettingsPayload(
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readVarInt()));

    @Override
    public Type<ModSettingsPayload> type() {
        return TYPE;
    }
}
