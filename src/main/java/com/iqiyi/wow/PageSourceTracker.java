/*
 * Holds process-wide static state about where the current page came from, plus a simple
 * elapsed-time timer. parseIntent reads pageFrom and msgId from the intent extras, falls back to
 * the intent's data URI query, and stores both through setSource. markStart and markIdle mark the
 * span that getElapsed reports.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PageSourceTracker
{


    static String pageFrom = "0";
    static String msgId;
    static boolean isIdle = true;
    static long startTime;

    public static void markStart()
    {
        startTime = System.currentTimeMillis();
        isIdle = false;
    }


    public static void parseIntent(Intent intent)
    {
        if (intent == null)
            return;
        Uri uri = intent.getData();

        String from = intent.getStringExtra("pageFrom");
        // The URI query is read only when the extra is null or empty. If both are absent, null is
        // stored and replaces the default "0".
        if (TextUtils.isEmpty(from) && uri != null) {
            from = uri.getQueryParameter("pageFrom");
        }

        String msg = intent.getStringExtra("msgId");
        if (TextUtils.isEmpty(msg) && uri != null) {
            msg = uri.getQueryParameter("msgId");
        }
        setSource(from, msg);
    }

    public static void setSource(String from, String msgId)
    {
        PageSourceTracker.pageFrom = from;
        PageSourceTracker.msgId = msgId;
    }

    public static long getElapsed()
    {
        long elapsed = 0;
        // Returns 0 while idle, including before the first markStart call.
        if (isIdle) {
            elapsed = 0;
        } else {
            elapsed = System.currentTimeMillis() - startTime;
        }
        return elapsed;
    }

    public static void markIdle()
    {
        isIdle = true;
    }

    public static String getPageFrom() {
        return pageFrom;
    }

    public static String getMsgId() {
        return msgId;
    }
}
