/*
 * Routes two card broadcasts to the delegate: the dismiss action hides its loading and error
 * overlays, and the report-issue action asks it to show the error page for the rctPageId extra.
 * Any other action returns without logging.
 */
package com.velreren.qyreact.container.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velreren.qyreact.utils.QYReactLog;

public class ReactPageReceiver extends BroadcastReceiver {
    public static String ACTION_CARD_LOADING_DISMISS = "action.card.loading.dismiss";
    public static String ACTION_CARD_REPORT_ISSUE = "action.card.report.issue";

    public ReactPageDelegate mReactPageAgency;


    public ReactPageReceiver(ReactPageDelegate mReactPageAgency) {
        this.mReactPageAgency = mReactPageAgency;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = "";
        if ("action.card.loading.dismiss".equals(intent.getAction())) {
            if (mReactPageAgency == null)
                return;
            mReactPageAgency.dismissLoading();
            msg = "react page dismiss loading!";
        } else if ("action.card.report.issue".equals(intent.getAction())) {
            // With no extras nothing happens; a missing rctPageId reaches the delegate as null and
            // is compared against its own page id.
            if (mReactPageAgency == null || intent.getExtras() == null)
                return;
            mReactPageAgency.showErrorPage(intent.getExtras().getString("rctPageId"));
            msg = "react page show error page!";
        } else {
            return;
        }

        // Logging is only reached for the two handled actions.
        QYReactLog.d(msg);
    }
}
