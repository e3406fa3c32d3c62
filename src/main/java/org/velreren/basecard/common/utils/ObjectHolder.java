package org.velreren.basecard.common.utils;

/** Holds one object, e.g. a card view as the data that it hands out. */
public class ObjectHolder<T> {

    final T mValue;

    public ObjectHolder(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }
}
