/*
 * Declares a one-method callback that receives a finished request of any type.
 */
package com.iqiyi.wow;

public interface RequestFinishedListener {
    void onRequestFinished(VolleyRequest<?> request);
}
