package org.velreren.basecard.v3.page;

import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * A feed's detail page shown over a card page; the card page hands it its visibility, screen
 * changes and keys.
 */
public interface IDetailPage {

    void onPageVisibleChanged(boolean visible);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
