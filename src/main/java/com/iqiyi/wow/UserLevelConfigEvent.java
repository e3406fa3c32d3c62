/*
 * Typed event whose data payload is a UserLevelConfigBean; it adds no members of its own.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.userlevel.UserLevelConfigBean;

public class UserLevelConfigEvent extends BaseEvent<UserLevelConfigBean> {
}
