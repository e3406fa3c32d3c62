/*
 * Event with a ReportBean payload and a feed id that is set at construction.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.feedback.ReportBean;

/**
 * Description：举报动态
 */
public class FeedReportEvent extends BaseEvent<ReportBean> {
    public long feedId;

    public FeedReportEvent(long feedId) {
        this.feedId = feedId;
    }
}
