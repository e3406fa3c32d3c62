package com.iqiyi.nle_editengine.editengine;

/**
 * Handed to the engine at Initialize; told of the engine's errors.
 */
public interface INLEErrorHandler {
}
