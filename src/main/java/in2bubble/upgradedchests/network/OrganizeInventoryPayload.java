/*
 * A request with no fields; organizePlayerInventory merges and sorts slots 9 to 35 with
 * IronChestMenu.organize, leaving hotbar slots 0 to 8 alone, and checks no setting first.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server to merge and sort the player's main inventory. */
public record OrganizeInventoryPayload() implements CustomPacketPayload {
    public static final OrganizeInventoryPayload INSTANCE = new OrganizeInventoryPayload();
    public static final Type<OrganizeInventoryPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "organize_inventory"));
    /**
     * Empty on the wire beyond its type id; decoding always gives INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OrganizeInventoryPayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<OrganizeInventoryPayload> type() {
        return TYPE;
    }
}
