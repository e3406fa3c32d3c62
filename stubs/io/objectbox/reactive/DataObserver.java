// Stand-in for ObjectBox's DataObserver (io.objectbox:objectbox-java): hears of new data.
package io.objectbox.reactive;

public interface DataObserver<T> {
    void onData(T data);
}
