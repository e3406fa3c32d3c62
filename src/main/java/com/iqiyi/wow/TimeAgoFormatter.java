/*
 * Turns a feed timestamp into relative text by comparing it with the current time from DateUtils;
 * the thresholds assume both values are in seconds.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.comment.R;
import com.iqiyi.libraries.utils.DateUtils;

public class TimeAgoFormatter {

    /**
     * 相对时间显示规则遵循
     * 1.低于1小时的时间点, 在时间前展示X分钟前
     * 2.高于1小时但低于1天的时间点, 在时间前展示X小时前
     * 3.高于1天但低于30天的时间点, 在时间前展示X天前
     * 4.大于30天以上，显示日期
     */
    public static String formatRelativeTime(Context context,int feedTime) {
        String feedRelativeTime = "";
        if(feedTime < 0){
            return feedRelativeTime;
        }
        // A negative feedTime has already returned "". For the difference from now: 45 gives the
        // fixed string sign_in_text26, and a future time also lands here. 150 gives "2" plus
        // sign_in_text27, 7200 gives "2" plus sign_in_text28, exactly 30 days gives "30" plus
        // sign_in_text29, and anything longer gives an absolute date.
        if(DateUtils.convertDataToTimestamp()-feedTime<60){
            feedRelativeTime =  context.getResources().getString(R.string.sign_in_text26);
        }else if(DateUtils.convertDataToTimestamp()-feedTime>=60 && DateUtils.convertDataToTimestamp()-feedTime<60*60){
            feedRelativeTime= (DateUtils.convertDataToTimestamp()-feedTime)/60 + context.getResources().getString(R.string.sign_in_text27);
        }else if(DateUtils.convertDataToTimestamp()-feedTime>=60*60 && DateUtils.convertDataToTimestamp()-feedTime<24*60*60){
            feedRelativeTime = (DateUtils.convertDataToTimestamp()-feedTime)/(60*60) + context.getResources().getString(R.string.sign_in_text28);
        }else if(DateUtils.convertDataToTimestamp()-feedTime>=24*60*60 && (DateUtils.convertDataToTimestamp()-feedTime)<=30*24*60*60){
            feedRelativeTime = (DateUtils.convertDataToTimestamp()-feedTime)/(24*60*60) + context.getResources().getString(R.string.sign_in_text29);
        }else {
            feedRelativeTime = DateUtils.convertTimestampToString(feedTime);
        }

        return feedRelativeTime;
    }
}
