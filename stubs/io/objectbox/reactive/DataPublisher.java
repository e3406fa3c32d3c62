// Stand-in for ObjectBox's DataPublisher (io.objectbox:objectbox-java): the source that a
// SubscriptionBuilder registers its observer with.
package io.objectbox.reactive;

public interface DataPublisher<T> {
    void subscribe(DataObserver<T> observer);

    void publishSingle(DataObserver<T> observer);

    void unsubscribe(DataObserver<T> observer);
}
