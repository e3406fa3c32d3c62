// Stand-in for ObjectBox's DataSubscription (io.objectbox:objectbox-java): ends an observer's
// subscription.
package io.objectbox.reactive;

public interface DataSubscription {
    void cancel();

    boolean isCanceled();
}
