/*
 * Sends page show and hide pingbacks for one page, driven by a PageInfoProvider. onPageShow
 * records the start time and, when the provider enables automatic sending, sends a
 * PageShowPbParam. onPageHide sends a PageHidePbParam whose tm is the time since that start. Call
 * onPageShow before onPageHide, because startTime is only set in onPageShow.
 */
package com.iqiyi.wow;

import com.iqiyi.pingbackapi.pingback.params.PageHidePbParam;
import com.iqiyi.pingbackapi.pingback.params.PageShowPbParam;

/**
 * 页面事件发送器。
 */
public class PagePingbackSender
{
    long startTime;
    private final String TAG = PagePingbackSender.class.getSimpleName();
    PageInfoProvider pageInfo;

    public PagePingbackSender(PageInfoProvider info)
    {
        pageInfo = info;
    }


    public void onPageShow()
    {
        // startTime is set before the provider check, so a page whose sending is switched on later
        // still measures from this show.
        startTime = System.currentTimeMillis();
        if (pageInfo != null && pageInfo.autoSendPagePingback()) {
            PageShowPbParam pbParam = new PageShowPbParam(pageInfo.getRpage());

            pbParam.setParams(pageInfo.onGetPingbackParams()).
                    setCe(pageInfo.getCe()).//
                    setS2(pageInfo.getS2()).//
                    setS3(pageInfo.getS3()).//
                    setS4(pageInfo.getS4()).//
                    send();
        }

    }

    public void onPageHide()
    {

        if (pageInfo != null && pageInfo.autoSendPagePingback()) {
            long stime = startTime;
            // Example: shown at 1000 ms and hidden at 4500 ms gives tm "3500". If the clock moves
            // backwards, the negative difference is clamped to 0.
            stime = System.currentTimeMillis() - stime;
            if (stime <= 0) {
                stime = 0;
            }
            PageHidePbParam pbParam = new PageHidePbParam(pageInfo.getRpage());
            pbParam.setParams(pageInfo.onGetPingbackParams()).
                    setCe(pageInfo.getCe()).//
                    setTm(String.valueOf(stime)).//
                    setS2(pageInfo.getS2()).//
                    setS3(pageInfo.getS3()).//
                    setS4(pageInfo.getS4()).//
                    send();
        }

    }


}
