package org.velreren.card.jsc;

/** Sets up a JS engine once it has started (its interfaces, its first scripts). */
public interface JSCoreSetup {

    /** False when the engine can't be used. */
    boolean setup(JSCore core);
}
