/*
 * Holds integer action ids for IM requests, for getting and for clearing an unread count.
 */
package org.velreren.im.action;

import android.support.annotation.Keep;

/**
 *  Action for IM
 */
@Keep
public class IIMAction {
    public static int ACTION_IM_GET_UNREAD_COUNT_ID = 1001;
    public static int ACTION_IM_CLEAN_UNREAD_COUNT_ID = 1002;

}
