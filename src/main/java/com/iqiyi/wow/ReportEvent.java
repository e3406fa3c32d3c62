/*
 * A BaseEvent typed to carry a ReportEntity; it adds no members.
 */
package com.iqiyi.wow;

import venus.feedback.ReportEntity;

import org.greenrobot.eventbus.BaseEvent;

public class ReportEvent extends BaseEvent<ReportEntity> {
}
