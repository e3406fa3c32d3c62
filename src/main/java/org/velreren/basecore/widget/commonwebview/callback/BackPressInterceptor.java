package org.velreren.basecore.widget.commonwebview.callback;

/** Takes the web container's back key first; true when it dealt with it. */
public interface BackPressInterceptor {
    boolean onBackPressed(boolean fromBackKey);
}
