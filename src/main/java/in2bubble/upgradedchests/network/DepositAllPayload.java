/*
 * A request with no fields, so only its type id crosses the wire; the deposit it asks for,
 * LinkedChestManager.depositAll, does nothing while the player's depositAllEnabled setting is off.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server to deposit the player's main inventory into nearby linked chests. */
public record DepositAllPayload() implements CustomPacketPayload {
    public static final DepositAllPayload INSTANCE = new DepositAllPayload();
    public static final Type<DepositAllPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "deposit_all"));
    /**
     * StreamCodec.unit writes no bytes and decodes every message to this one INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DepositAllPayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<DepositAllPayload> type() {
        return TYPE;
    }
}
