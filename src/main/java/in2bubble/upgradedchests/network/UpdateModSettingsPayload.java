/*
 * New settings from the client, with the fields of ModSettingsPayload except canEdit, which only
 * the server decides. updatePlayerSettings normalizes them before storing, so a transferRange of
 * 200 is kept as 64 and 0 as 1, and it replies with the values in force either way.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** New settings from the client; the server stores them only when the player may edit. */
public record UpdateModSettingsPayload(
        boolean quickStackEnabled,
        boolean depositAllEnabled,
        boolean autoCompactionEnabled,
        boolean particlesEnabled,
        int transferRange) implements CustomPacketPayload {
    public static final Type<UpdateModSettingsPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "update_mod_settings"));
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateModSettingsPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                // The order must match the five reads in the decoder; transferRange goes as a var
                // int, so any int arrives and is clamped only on the server.
                buf.writeBoolean(payload.quickStackEnabled);
                buf.writeBoolean(payload.depositAllEnabled);
                buf.writeBoolean(payload.autoCompactionEnabled);
                buf.writeBoolean(payload.particlesEnabled);
                buf.writeVarInt(payload.transferRange);
            }, buf -> new UpdateModSettingsPayload(
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readVarInt()));

    @Override
    public Type<UpdateModSettingsPayload> type() {
        return TYPE;
    }
}
