/*
 * A server-to-client message holding one chest's searchable flag. LinkedChestManager sends it when
 * an opened chest is linked or its record refreshed, and again after configureCurrentChest, so the
 * client always gets the flag the stored record now holds.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The searchable flag of the chest the player just opened or configured. */
public record CurrentChestSettingsPayload(boolean searchable) implements CustomPacketPayload {
    public static final Type<CurrentChestSettingsPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "current_chest_settings"));
    /**
     * On the wire it is one boolean and nothing else besides the type id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CurrentChestSettingsPayload> CODEC =
            StreamCodec.of((buf, payload) -> buf.writeBoolean(payload.searchable),
                    buf -> new CurrentChestSettingsPayload(buf.readBoolean()));

    @Override
    public Type<CurrentChestSettingsPayload> type() {
        return TYPE;
    }
}
