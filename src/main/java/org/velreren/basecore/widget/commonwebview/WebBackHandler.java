package org.velreren.basecore.widget.commonwebview;

import org.velreren.basecore.widget.commonwebview.callback.BackPressInterceptor;

/** The web page's back handling. */
public class WebBackHandler {

    /** Takes the back key (true) or the title bar's back button (false) first; true when it dealt with it. */
    public abstract static class Callback implements BackPressInterceptor {
        public abstract boolean onBack(boolean onKeyBack);

        @Override
        public boolean onBackPressed(boolean fromBackKey) {
            return onBack(fromBackKey);
        }
    }
}
