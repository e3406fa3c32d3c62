package org.velreren.basecard.v4.context.lifecycle;

/** Told the page events beside its life cycle. */
public interface PageEventListener {

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);
}
