// Stand-in for ObjectBox's SubscriptionBuilder (io.objectbox:objectbox-java): registers an
// observer with a publisher, held weakly if asked; it gets the current data at once unless only
// changes are asked for. Data is delivered on the thread that made the change.
package io.objectbox.reactive;

import java.lang.ref.WeakReference;

public class SubscriptionBuilder<T> {
    private final DataPublisher<T> publisher;
    private boolean weak;
    private boolean onlyChanges;

    public SubscriptionBuilder(DataPublisher<T> publisher) {
        this.publisher = publisher;
    }

    public SubscriptionBuilder<T> weak() {
        weak = true;
        return this;
    }

    public SubscriptionBuilder<T> onlyChanges() {
        onlyChanges = true;
        return this;
    }

    public DataSubscription observer(DataObserver<T> observer) {
        Subscription subscription = new Subscription(observer);
        publisher.subscribe(subscription);
        if (!onlyChanges) {
            publisher.publishSingle(subscription);
        }
        return subscription;
    }

    private class Subscription implements DataObserver<T>, DataSubscription {
        private final DataObserver<T> strongObserver;
        private final WeakReference<DataObserver<T>> weakObserver;
        private volatile boolean canceled;

        Subscription(DataObserver<T> observer) {
            strongObserver = weak ? null : observer;
            weakObserver = new WeakReference<>(observer);
        }

        @Override
        public void onData(T data) {
            DataObserver<T> observer = weakObserver.get();
            if (observer == null) {
                cancel();
            } else if (!canceled) {
                observer.onData(data);
            }
        }

        @Override
        public void cancel() {
            canceled = true;
            publisher.unsubscribe(this);
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
