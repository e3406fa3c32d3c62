// Stand-in for ObjectBox's Transaction (io.objectbox:objectbox-java). The in-memory store runs a
// transaction under its lock (BoxStore.runInTx), so this type is only what the generated cursors
// are handed.
package io.objectbox;

public class Transaction {
}
