/*
 * Holds one integer action id, ACTION_MP_INIT_NLE, with value 1001.
 */
package org.velreren.mp.action;

import android.support.annotation.Keep;

@Keep
public class IMPAction {
    public static int ACTION_MP_INIT_NLE = 1001;
}
