package org.velreren.basecard.common.pool;

import android.content.Context;
import android.view.View;

/**
 * What a pool of card views makes its items from. A view is its own maker: it makes another view
 * of its class, in its context.
 */
public interface ItemFactory<V> {

    @SuppressWarnings("unchecked")
    default V create() {
        try {
            return (V) getClass().getConstructor(Context.class).newInstance(((View) this).getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
