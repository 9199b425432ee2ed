/*
 * The picked item goes as a whole stack; selectItemTarget matches by item and components, not
 * count, so a snapshot entry's one-item stack finds chests holding any amount.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** The item picked in the linked storage screen; the server answers with the chest to highlight. */
public record SelectLinkedItemPayload(ItemStack stack) implements CustomPacketPayload {
    public static final Type<SelectLinkedItemPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "select_linked_item"));
    /**
     * ItemStack.STREAM_CODEC keeps the stack's components, which the server's
     * isSameItemSameComponents match depends on.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectLinkedItemPayload> CODEC =
            StreamCodec.of((buf, payload) -> ItemStack.STREAM_CODEC.encode(buf, payload.stack),
                    buf -> new SelectLinkedItemPayload(ItemStack.STREAM_CODEC.decode(buf)));

    @Override
    public Type<SelectLinkedItemPayload> type() {
        return TYPE;
    }
}
