package org.velreren.basecard.v3.page;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * Test help for the screens that show card pages: the app's host setting pointed at the stand-in
 * server (and undone), and the number of rows a page shows once its cards are fetched.
 */
public class ShownCards {
    Field appContext;
    Object appBefore;

    /** Points the app (App.sContext and its host setting) at the stand-in server, as the start does. */
    public static ShownCards pointApp() throws Exception {
        ShownCards cards = new ShownCards();
        cards.appContext = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        cards.appContext.setAccessible(true);
        cards.appBefore = cards.appContext.get(null);
        cards.appContext.set(null, RuntimeEnvironment.getApplication());
        StandInServer.shared().pointAppAt(RuntimeEnvironment.getApplication());
        return cards;
    }

    public void restore() throws Exception {
        appContext.set(null, appBefore);
    }

    /** The rows of the card page, waited for up to 10 s. */
    public static int rowsOf(Fragment page) throws InterruptedException {
        RecyclerView list = (RecyclerView) page.getView();
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return list.getAdapter().getItemCount();
    }
}
