/*
 * A request with no fields; the reply is a ModSettingsPayload, filled with defaults, compaction
 * and particles from the config file, when the player has no stored settings.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server for the player's settings and edit access. */
public record RequestModSettingsPayload() implements CustomPacketPayload {
    public static final RequestModSettingsPayload INSTANCE = new RequestModSettingsPayload();
    public static final Type<RequestModSettingsPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "request_mod_settings"));
    /**
     * Decodes to INSTANCE every time.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestModSettingsPayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<RequestModSettingsPayload> type() {
        return TYPE;
    }
}
