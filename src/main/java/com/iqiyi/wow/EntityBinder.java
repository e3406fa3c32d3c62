package com.iqiyi.wow;

/**
 * a binder that bind entity and object
 */
public interface EntityBinder<T> extends Binder<T> {
    /**
     * The typed bind runs first and the untyped one second, in that order in BindingDispatcher.
     */
    void bindEntity(T obj);
    void bindObject(Object obj);
}
