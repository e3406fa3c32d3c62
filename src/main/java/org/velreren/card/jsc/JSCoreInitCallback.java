package org.velreren.card.jsc;

/** Told, on the JS thread, whether the JS engine started and was set up. */
public interface JSCoreInitCallback {

    void onInitFinished(boolean inited);
}
