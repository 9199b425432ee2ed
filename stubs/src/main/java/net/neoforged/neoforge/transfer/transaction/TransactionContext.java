// Stand-in for NeoForge's TransactionContext: the open transaction a change belongs to.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
}
