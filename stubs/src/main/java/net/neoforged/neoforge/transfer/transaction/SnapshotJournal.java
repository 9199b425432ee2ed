// Stand-in for NeoForge's SnapshotJournal: state that a transaction can put back.
package net.neoforged.neoforge.transfer.transaction;

public abstract class SnapshotJournal<T> {
    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void onRootCommit(T originalState) {
    }

    /** Call before each change: the first change in a transaction records the state before it. */
    public void updateSnapshots(TransactionContext transaction) {
        ((Transaction) transaction).record(this);
    }

    @SuppressWarnings("unchecked")
    void revert(Object snapshot) {
        revertToSnapshot((T) snapshot);
    }

    @SuppressWarnings("unchecked")
    void rootCommit(Object snapshot) {
        onRootCommit((T) snapshot);
    }
}
