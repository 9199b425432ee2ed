/*
 * A request with no fields; quickStack moves stacks only into linked chests in range that already
 * hold that item, nearest first, leaves the rest in the inventory, and does nothing while
 * quickStackEnabled is off.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server to quick stack the player's main inventory into nearby linked chests. */
public record QuickStackPayload() implements CustomPacketPayload {
    public static final QuickStackPayload INSTANCE = new QuickStackPayload();
    public static final Type<QuickStackPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "quick_stack"));
    /**
     * No bytes besides the type id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, QuickStackPayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<QuickStackPayload> type() {
        return TYPE;
    }
}
