/*
 * Tests check that CardViewHelper builds view pools for an activity only when "FragmentActivity"
 * is in CardConfig's view cache list, hands out each kind of view from them, and drops the pools
 * and the initialized entry when the activity is destroyed. The static maps cardCaches and
 * initialized are read directly after each step. The pools are built off the main thread, so the
 * first test polls while idling the main looper. The second test swaps TaskExecutorFactory's
 * static sExecutor for its own thread so the build is held until after the activity is destroyed.
 */
package org.velreren.basecard.v3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.common.task.TaskExecutorFactory;

/** The card views of an activity, taken from pools made ahead for it. */
@RunWith(RobolectricTestRunner.class)
public class CardViewHelperTest {

    @After
    public void tearDown() {
        // The list is static state in CardConfig. Clearing it keeps one test's listing from making
        // the next test's activity pooled.
        CardConfig.getViewCacheActivities().clear();
    }

    @Test
    public void aListedActivityTakesEachKindOfViewFromItsOwnPoolUntilItIsDestroyed() throws Exception {
        CardConfig.getViewCacheActivities().add("FragmentActivity");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // while the pools are being made, a view is made on the spot
        assertSame(activity, CardViewHelper.getMetaView(activity).getContext());
        // Each pass sleeps 50 ms and runs work posted to the main thread. There are at most 300
        // passes, about 15 seconds, before the assert below fails.
        for (int i = 0; i < 300 && CardViewHelper.cardCaches.get(activity) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(CardViewHelper.cardCaches.get(activity));
        // each getter casts what its pool hands out: a pool at another kind's index would fail here
        assertSame(activity, CardViewHelper.getButtonView(activity).getContext());
        assertSame(activity, CardViewHelper.getMetaView(activity).getContext());
        assertNotNull(CardViewHelper.getLinearLayoutRow(activity));
        assertNotNull(CardViewHelper.getFrameLayoutRow(activity));
        assertNotNull(CardViewHelper.getRelativeRowLayout(activity));
        assertNotNull(CardViewHelper.getCardImageView(activity));
        assertNotNull(CardViewHelper.getAutoResizeImageView(activity));
        assertNotNull(CardViewHelper.getSpanClickableTextView(activity));
        assertNotNull(CardViewHelper.getMarkView(activity));
        assertNotNull(CardViewHelper.getCssMarkView(activity));

        // After destroy, neither static map may keep an entry for the activity.
        controller.destroy();
        assertNull(CardViewHelper.cardCaches.get(activity));
        assertFalse(CardViewHelper.initialized.containsKey(activity));
    }

    @Test
    public void anActivityDestroyedWhileItsPoolsAreMadeKeepsNone() throws Exception {
        CardConfig.getViewCacheActivities().add("FragmentActivity");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // the build waits on the background thread until the activity is gone
        CountDownLatch destroyed = new CountDownLatch(1);
        ExecutorService background = Executors.newSingleThreadExecutor();
        // The single background thread blocks in this task for up to 10 seconds, so a build task
        // submitted after it waits in the queue until the latch is released.
        background.submit(() -> destroyed.await(10, TimeUnit.SECONDS));
        // The current executor is saved so the finally block can put it back, since every test
        // shares the static field.
        Object executor = ReflectionHelpers.getStaticField(TaskExecutorFactory.class, "sExecutor");
        ReflectionHelpers.setStaticField(TaskExecutorFactory.class, "sExecutor", background);
        try {
            // For a listed activity this call starts the pool build on the swapped executor, where
            // it waits behind the blocking task.
            CardViewHelper.getMetaView(activity);
            controller.destroy();
            destroyed.countDown();
            // shutdown lets queued tasks finish and awaitTermination waits for the build. Idling
            // then runs anything the build posted to the main thread, so the assert sees the final
            // state.
            background.shutdown();
            background.awaitTermination(15, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();

            // A build that finishes after destroy must not leave pools behind for the activity.
            assertNull(CardViewHelper.cardCaches.get(activity));
        } finally {
            ReflectionHelpers.setStaticField(TaskExecutorFactory.class, "sExecutor", executor);
        }
    }

    @Test
    public void anUnlistedActivityGetsNoPools() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertNotNull(CardViewHelper.getMetaView(activity));
        // For an unlisted activity the helper records FALSE rather than leaving the key absent,
        // and builds no pools.
        assertEquals(Boolean.FALSE, CardViewHelper.initialized.get(activity));
        assertNull(CardViewHelper.cardCaches.get(activity));
    }
}
