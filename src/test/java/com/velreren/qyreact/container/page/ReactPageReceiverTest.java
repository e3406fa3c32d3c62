/*
 * Sets up a ReactPageDelegate on a fragment of a plain FragmentActivity, creates its view, then
 * sends page broadcasts. A loading-dismiss broadcast must hide the loading view, and an issue
 * report for another page id must create no error view. An issue report carrying this page's own
 * rctPageId must show an error view added to rootLayout. The delegate's receiver is unregistered
 * at the end.
 */
package com.velreren.qyreact.container.page;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.qyreact.base.HostParamsParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactPageReceiverTest {

    @Test
    public void cardBroadcastsDismissLoadingAndShowTheErrorOfTheirOwnPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, before the delegate is given it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        ReactPageDelegate delegate = new ReactPageDelegate(new HostParamsParcel.Builder()
                .bizId("card").bundlePath("/nowhere/card.bundle").build());
        delegate.setFragment(fragment);
        delegate.onCreate(null);
        ViewGroup page = (ViewGroup) delegate.onCreateView(LayoutInflater.from(activity), new FrameLayout(activity), null);
        // The child count before any broadcast, used as the baseline for the final check.
        int views = delegate.rootLayout.getChildCount();

        activity.sendBroadcast(new Intent(ReactPageReceiver.ACTION_CARD_LOADING_DISMISS));
        activity.sendBroadcast(new Intent(ReactPageReceiver.ACTION_CARD_REPORT_ISSUE).putExtra("rctPageId", "another page"));
        // Delivers the queued broadcasts on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, delegate.loadingView.getVisibility());
        assertNull(delegate.errorView);

        // The page's own id, read from its launch options, so this report targets this page.
        String pageId = delegate.getLaunchOptions().getString("rctPageId");
        activity.sendBroadcast(new Intent(ReactPageReceiver.ACTION_CARD_REPORT_ISSUE).putExtra("rctPageId", pageId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, delegate.errorView.getVisibility());
        // Exactly one new child, the error view.
        assertEquals(views + 1, delegate.rootLayout.getChildCount());
        delegate.unregisterReceiver2();
    }
}
