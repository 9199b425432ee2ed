package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Sets the searchable flag and category of the chest whose menu the player has open. */
public record ConfigureCurrentChestPayload(boolean searchable, String category) implements CustomPacketPayload {
    public static final Type<ConfigureCurrentChestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "configure_current_chest"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigureCurrentChestPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                // The category is capped at 32 characters, as chest names are.
                buf.writeBoolean(payload.searchable);
                buf.writeUtf(payload.category, 32);
            }, buf -> new ConfigureCurrentChestPayload(buf.readBoolean(), buf.readUtf(32)));

    @Override
    public Type<ConfigureCurrentChestPayload> type() {
        return TYPE;
    }
}
