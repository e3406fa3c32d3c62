/*
 * Event whose payload is a ReportUserActionBean.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.ReportUserActionBean;

public class ReportUserActionEvent extends BaseEvent<ReportUserActionBean>{
}
