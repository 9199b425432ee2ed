// Stand-in for NeoForge's CombinedResourceHandler: several handlers seen as one, indices in order.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class CombinedResourceHandler<T extends Resource> implements ResourceHandler<T> {
    private final ResourceHandler<T>[] handlers;

    @SafeVarargs
    public CombinedResourceHandler(ResourceHandler<T>... handlers) {
        this.handlers = handlers;
    }

    private ResourceHandler<T> handler(int[] index) {
        for (ResourceHandler<T> handler : handlers) {
            if (index[0] < handler.size()) {
                return handler;
            }
            index[0] -= handler.size();
        }
        throw new IndexOutOfBoundsException("Index out of range");
    }

    @Override
    public int size() {
        int size = 0;
        for (ResourceHandler<T> handler : handlers) {
            size += handler.size();
        }
        return size;
    }

    @Override
    public T getResource(int index) {
        int[] i = {index};
        return handler(i).getResource(i[0]);
    }

    @Override
    public long getAmountAsLong(int index) {
        int[] i = {index};
        return handler(i).getAmountAsLong(i[0]);
    }

    @Override
    public long getCapacityAsLong(int index, T resource) {
        int[] i = {index};
        return handler(i).getCapacityAsLong(i[0], resource);
    }

    @Override
    public boolean isValid(int index, T resource) {
        int[] i = {index};
        return handler(i).isValid(i[0], resource);
    }

    @Override
    public int insert(int index, T resource, int amount, TransactionContext transaction) {
        int[] i = {index};
        return handler(i).insert(i[0], resource, amount, transaction);
    }

    @Override
    public int extract(int index, T resource, int amount, TransactionContext transaction) {
        int[] i = {index};
        return handler(i).extract(i[0], resource, amount, transaction);
    }
}
