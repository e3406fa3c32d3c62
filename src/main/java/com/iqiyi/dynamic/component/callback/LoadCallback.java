/*
 * Callback told when a component's code has been loaded.
 */
package com.iqiyi.dynamic.component.callback;

public interface LoadCallback {
    void onLoaded();
}
