package org.velreren.basecore.widget.ptr.api;

/**
 * Told each time the content of a pull-to-refresh view scrolls.
 */
public interface PtrScrollCallback {
    void onScrolled();
}
