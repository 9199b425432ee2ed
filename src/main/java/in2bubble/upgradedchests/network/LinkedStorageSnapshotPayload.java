package in2bubble.upgradedchests.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * The player's linked storage: every linked chest, and the items of the searchable ones summed
 * by item.
 */
public record LinkedStorageSnapshotPayload(int linkedChestCount, List<Entry> entries, List<Chest> chests)
        implements CustomPacketPayload {
    public static final Type<LinkedStorageSnapshotPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "linked_storage_snapshot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, LinkedStorageSnapshotPayload> CODEC =
            StreamCodec.of((buf, payload) -> {
                buf.writeVarInt(payload.linkedChestCount);
                buf.writeVarInt(payload.entries.size());
                for (Entry entry : payload.entries) {
                    ItemStack.STREAM_CODEC.encode(buf, entry.stack);
                    buf.writeLong(entry.count);
                }
                buf.writeVarInt(payload.chests.size());
                for (Chest chest : payload.chests) {
                    GlobalPos.STREAM_CODEC.encode(buf, chest.location);
                    buf.writeUtf(chest.identity, 256);
                    buf.writeBoolean(chest.searchable);
                    buf.writeUtf(chest.name, 32);
                    buf.writeUtf(chest.category, 32);
                }
            }, buf -> {
                int linkedChestCount = buf.readVarInt();
                List<Entry> entries = new ArrayList<>();
                for (int i = buf.readVarInt(); i > 0; i--) {
                    entries.add(new Entry(ItemStack.STREAM_CODEC.decode(buf), buf.readLong()));
                }
                List<Chest> chests = new ArrayList<>();
                for (int i = buf.readVarInt(); i > 0; i--) {
                    chests.add(new Chest(GlobalPos.STREAM_CODEC.decode(buf), buf.readUtf(256), buf.readBoolean(),
                            buf.readUtf(32), buf.readUtf(32)));
                }
                return new LinkedStorageSnapshotPayload(linkedChestCount, entries, chests);
            });

    @Override
    public Type<LinkedStorageSnapshotPayload> type() {
        return TYPE;
    }

    /** One kind of item: a one-item stack to show, and the real total, which may pass a stack's cap. */
    public record Entry(ItemStack stack, long count) {
    }

    /**
     * A linked chest. The identity is the registry id of the block that stood at the location when
     * it was linked; the server also keeps its records in this form.
     */
    public record Chest(GlobalPos location, String identity, boolean searchable, String name, String category) {
    }
}
