/*
 * A request with no fields; the snapshot answering it, from
 * LinkedChestManager.sendStorageSnapshot, first drops records whose loaded block was replaced and
 * duplicate double-chest halves.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server for a snapshot of the player's linked storage. */
public record OpenLinkedStoragePayload() implements CustomPacketPayload {
    public static final Type<OpenLinkedStoragePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "open_linked_storage"));
    /**
     * Unlike the other empty requests it keeps no shared INSTANCE; the unit codec holds its own
     * object and decodes to it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenLinkedStoragePayload> CODEC =
            StreamCodec.unit(new OpenLinkedStoragePayload());

    @Override
    public Type<OpenLinkedStoragePayload> type() {
        return TYPE;
    }
}
