// Stand-in for NeoForge's VanillaContainerWrapper: a vanilla Container as a ResourceHandler; the
// container changes at once and is put back if the transaction is not committed.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    private final Container container;
    private final SnapshotJournal<ItemStack[]> journal = new SnapshotJournal<>() {
        @Override
        protected ItemStack[] createSnapshot() {
            ItemStack[] stacks = new ItemStack[container.getContainerSize()];
            for (int i = 0; i < stacks.length; i++) {
                stacks[i] = container.getItem(i).copy();
            }
            return stacks;
        }

        @Override
        protected void revertToSnapshot(ItemStack[] snapshot) {
            for (int i = 0; i < snapshot.length; i++) {
                container.setItem(i, snapshot[i].copy());
            }
        }

        @Override
        protected void onRootCommit(ItemStack[] originalState) {
            container.setChanged();
        }
    };

    protected VanillaContainerWrapper(Container container) {
        this.container = container;
    }

    public static ResourceHandler<ItemResource> of(Container container) {
        return new VanillaContainerWrapper(container);
    }

    @Override
    public int size() {
        return container.getContainerSize();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(container.getItem(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return container.getItem(index).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return resource.isEmpty() ? container.getMaxStackSize() : container.getMaxStackSize(resource.toStack());
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return container.canPlaceItem(index, resource.toStack());
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) {
            return 0;
        }
        ItemStack current = container.getItem(index);
        if (!current.isEmpty() && !resource.matches(current)) {
            return 0;
        }
        int inserted = (int) Math.min(amount, getCapacityAsLong(index, resource) - current.getCount());
        if (inserted <= 0) {
            return 0;
        }
        journal.updateSnapshots(transaction);
        container.setItem(index, resource.toStack(current.getCount() + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack current = container.getItem(index);
        if (resource.isEmpty() || amount <= 0 || current.isEmpty() || !resource.matches(current)) {
            return 0;
        }
        int extracted = Math.min(amount, current.getCount());
        journal.updateSnapshots(transaction);
        container.setItem(index, extracted == current.getCount() ? ItemStack.EMPTY : resource.toStack(current.getCount() - extracted));
        return extracted;
    }
}
