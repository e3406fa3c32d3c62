package org.velreren.basecore.imageloader;

/**
 * The image loader's log; see {@link org.velreren.android.corejar.debug.CoreLog}.
 */
class LoginResultHolder extends org.velreren.android.corejar.debug.CoreLog {
}
