// Stand-in for NeoForge's Transaction: nested transactions; closing one without commit puts back
// every change made in it.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Transaction implements TransactionContext, AutoCloseable {
    /**
     * One static innermost transaction is shared by every thread here, whereas NeoForge tracks
     * open transactions separately for each thread.
     */
    private static Transaction innermost;
    private final Transaction parent;
    private final Map<SnapshotJournal<?>, Object> snapshots = new LinkedHashMap<>();
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
    }

    /** Opens a root transaction (parent null) or one nested in the innermost open one. */
    public static Transaction open(TransactionContext parent) {
        if (parent != innermost) {
            throw new IllegalStateException(parent == null ? "A transaction is already open" : "The parent is not the innermost open transaction");
        }
        innermost = new Transaction((Transaction) parent);
        return innermost;
    }

    void record(SnapshotJournal<?> journal) {
        if (closed) {
            throw new IllegalStateException("Transaction is closed");
        }
        snapshots.computeIfAbsent(journal, SnapshotJournal::createSnapshot);
    }

    public void commit() {
        finish(true);
    }

    @Override
    public void close() {
        if (!closed) {
            finish(false);
        }
    }

    private void finish(boolean commit) {
        if (innermost != this) {
            throw new IllegalStateException("Only the innermost open transaction can be closed");
        }
        closed = true;
        innermost = parent;
        if (!commit) {
            List<Map.Entry<SnapshotJournal<?>, Object>> entries = new ArrayList<>(snapshots.entrySet());
            for (int i = entries.size() - 1; i >= 0; i--) {
                entries.get(i).getKey().revert(entries.get(i).getValue());
            }
        } else if (parent != null) {
            snapshots.forEach(parent.snapshots::putIfAbsent);
        } else {
            snapshots.forEach(SnapshotJournal::rootCommit);
        }
    }
}
