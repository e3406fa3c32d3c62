/*
 * An event type bound to FetchUserLevelBean through BaseEvent, with no members of its own.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.userlevel.FetchUserLevelBean;

public class FetchUserLevelEvent extends BaseEvent<FetchUserLevelBean> {
}
