// Stand-in for ObjectBox's TxCallback (io.objectbox:objectbox-java): told when an async
// transaction has finished, with its failure if any.
package io.objectbox;

public interface TxCallback<T> {
    void txFinished(T result, Throwable error);
}
