package org.velreren.mp.api;

/**
 * What the "qymp" module (the creation tools) offers to the rest of the app through the module
 * manager.
 */
public interface IMPApi {

    /** Prepares the video editing engine and its resources, in the background. */
    void initNLEGlobal();
}
