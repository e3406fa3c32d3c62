/*
 * Robolectric tests of PlayerErrorView's three states: a player error with retry, no network, and
 * the mobile-data tip. setUp resets the static dismissed flag and records each FeedPlayerListener
 * callback by name in calls, so a test asserts the order of callbacks as a list string.
 */
package com.iqiyi.wow;

import android.view.View;

import com.norvabex.player.mctoplayer.MctoPlayerError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayerErrorViewTest {

    /**
     * Callback names in call order; toString gives e.g. [tap, retry].
     */
    private final List<String> calls = new ArrayList<>();
    private PlayerErrorView view;

    @Before
    public void setUp() {
        // Static, so it is reset before each view is made and its value does not carry over
        // between tests.
        PlayerErrorView.dismissed = false;
        view = new PlayerErrorView(RuntimeEnvironment.getApplication());
        view.setItemListener(new FeedPlayerListener() {
            @Override
            public void onVisibilityChanged(PlayableHolder holder) {
                calls.add("visibility");
            }

            @Override
            public void onNetworkRetry(PlayableHolder holder) {
                calls.add("retry");
            }

            @Override
            public void onTapToPlay(PlayableHolder holder) {
                calls.add("tap");
            }
        });
    }

    @Test
    public void showsThePlayerErrorWithItsCodesAndRetriesOnTap() {
        view.showError(new MctoPlayerError(1, 2, "x"));

        assertEquals(View.VISIBLE, view.errorLayout.getVisibility());
        // The error's fields follow the failure text in brackets: MctoPlayerError(1, 2, "x") gives
        // [1,2,x].
        assertEquals(view.getContext().getString(R.string.video_loading_failed) + "[1,2,x]", view.tipText.getText().toString());

        view.retryText.performClick();
        assertEquals("[retry]", calls.toString());
    }

    @Test
    public void withoutNetworkAsksToPlayOnceItComesBack() {
        view.onNetworkChangeEvent(new NetworkEvent(NetworkType.OFF));

        assertEquals(View.VISIBLE, view.errorLayout.getVisibility());
        assertEquals(view.getContext().getString(R.string.video_loading_no_network), view.tipText.getText().toString());
        // Losing the network already calls onTapToPlay once; regaining WIFI then hides the error
        // and calls onNetworkRetry.
        assertEquals("[tap]", calls.toString());

        view.onNetworkChangeEvent(new NetworkEvent(NetworkType.WIFI));
        assertEquals(View.GONE, view.errorLayout.getVisibility());
        assertEquals("[tap, retry]", calls.toString());
    }

    @Test
    public void theMobileDataTipShowsOnceAndHidesAfterFiveSeconds() {
        view.onNetworkChangeEvent(new NetworkEvent(NetworkType.MOBILE_4G));
        assertEquals(View.VISIBLE, view.tipLayout.getVisibility());
        assertEquals(view.getContext().getString(R.string.player_using_mobile_data), view.networkTipText.getText().toString());

        // Advancing the main looper by HIDE_DELAY_MS runs the delayed hide.
        ShadowLooper.idleMainLooper(PlayerErrorView.HIDE_DELAY_MS, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, view.tipLayout.getVisibility());

        // A second mobile change, here 3G, does not show the tip again.
        view.onNetworkChangeEvent(new NetworkEvent(NetworkType.MOBILE_3G));
        assertEquals(View.GONE, view.tipLayout.getVisibility());
    }
}
