/*
 * Delete event carrying a StringDataBean2 result plus the video qcId and newsId. newsId defaults
 * to -1, and one constructor sets the inherited taskId.
 */
package com.iqiyi.upload.event;

import android.support.annotation.Keep;

import com.iqiyi.wow.StringDataBean2;

import org.greenrobot.eventbus.BaseEvent;

@Keep
public class UserVideoDeleteEvent extends BaseEvent<StringDataBean2> {
    public String qcId;
    public long newsId = -1;

    public UserVideoDeleteEvent(int taskID){
        this.taskId = taskID;
    }

    public UserVideoDeleteEvent(){

    }
}
