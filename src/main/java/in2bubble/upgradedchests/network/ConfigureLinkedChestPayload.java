package in2bubble.upgradedchests.network;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Renames a linked chest or sets its flags. The identity must still match the stored record, so
 * an edit never reaches a block that replaced the chest.
 */
public record ConfigureLinkedChestPayload(GlobalPos location, String identity, boolean searchable, String name, String category)
        implements CustomPacketPayload {
    public static final Type<ConfigureLinkedChestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "configure_linked_chest"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigureLinkedChestPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                // Name and category are capped at 32 characters, the length the screen keeps.
                GlobalPos.STREAM_CODEC.encode(buf, payload.location);
                buf.writeUtf(payload.identity, 256);
                buf.writeBoolean(payload.searchable);
                buf.writeUtf(payload.name, 32);
                buf.writeUtf(payload.category, 32);
            }, buf -> new ConfigureLinkedChestPayload(
                    GlobalPos.STREAM_CODEC.decode(buf), buf.readUtf(256), buf.readBoolean(), buf.readUtf(32), buf.readUtf(32)));

    @Override
    public Type<ConfigureLinkedChestPayload> type() {
        return TYPE;
    }
}
