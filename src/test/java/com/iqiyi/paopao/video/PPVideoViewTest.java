/*
 * Drives PPVideoView and the static VideoPlayHelper against a proxy VideoPlayer that only records
 * method names, so each test asserts on the order of player calls. attachedView connects a view to
 * a FragmentActivity through proxy VideoOwner and VideoUIController objects. VideoPlayHelper
 * starts, pauses and resumes views per activity, matched by each view's position, and the
 * activity's lifecycle ending stops them.
 */
package com.iqiyi.paopao.video;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.FragmentActivity;

import com.iqiyi.paopao.video.controller.VideoUIController;
import com.iqiyi.paopao.video.entity.PlayerDataEntity;
import com.iqiyi.paopao.video.manager.VideoPlayHelper;
import com.iqiyi.paopao.video.player.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PPVideoViewTest {

    /** A list starts a view's video; a sound holds the page's playing videos and resumes that set; the page's end stops it. */
    @Test
    public void playHoldResumeAndStopWithThePage() {
        final ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        final FragmentActivity activity = controller.get();
        final List<String> calls = new ArrayList<>();
        PPVideoView view = attachedView(activity, calls);
        // Position 3 is the value pausePlaying returns and resumePlaying matches against.
        view.setPosition(3);
        view.setPlayerDataEntity(new PlayerDataEntity());
        VideoPlayHelper.startPlay(view, true);
        assertEquals(Collections.singletonList("play"), calls);

        // pausePlaying returns the positions it paused, here only 3. Resuming with 4 matches
        // nothing and adds no call, while resuming with 3 adds resume.
        assertEquals(Collections.singleton(3), VideoPlayHelper.pausePlaying(activity));
        VideoPlayHelper.resumePlaying(activity, Collections.singleton(4));
        VideoPlayHelper.resumePlaying(activity, Collections.singleton(3));
        assertEquals(java.util.Arrays.asList("play", "pause", "resume"), calls);

        // Destroying the activity through its lifecycle sends stop to the player. Afterwards the
        // helper finds nothing playing for that activity.
        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
        assertTrue(calls.contains("stop"));
        assertTrue(VideoPlayHelper.pausePlaying(activity).isEmpty());
    }

    /** Pausing a playing view holds its video without starting it again; resuming plays on. */
    @Test
    public void pauseHoldsTheVideoUntilResumed() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        PPVideoView view = attachedView(activity, calls);
        view.setPlayerDataEntity(new PlayerDataEntity());
        VideoPlayHelper.startPlay(view, true);
        // Pausing the view directly sends pause without a new play. resumePlayback then sends
        // resume, not play.
        view.pause();
        assertEquals(java.util.Arrays.asList("play", "pause"), calls);
        view.resumePlayback();
        assertEquals(java.util.Arrays.asList("play", "pause", "resume"), calls);
        // Stops the view at the end so it is not left playing after the test.
        VideoPlayHelper.stopPlay(view);
    }

    /** A view attached to the activity's page, whose player records the name of each call. */
    PPVideoView attachedView(final FragmentActivity activity, final List<String> calls) {
        // Every player call is recorded by name. Methods returning int get 0, because a proxy that
        // returns null where the method declares a primitive return type throws.
        final VideoPlayer player = (VideoPlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoPlayer.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == int.class ? 0 : null;
                });
        // The controller hands out the recording player from createPlayer and answers equals by
        // identity. Every other method returns null.
        VideoUIController ui = (VideoUIController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoUIController.class}, (p, m, a) -> m.getName().equals("createPlayer") ? player : m.getName().equals("equals") ? (Object) (p == a[0]) : null);
        // The owner supplies the real activity and its lifecycle, which is how the activity's
        // destruction reaches the view. Any other method answers the string "page".
        VideoOwner owner = (VideoOwner) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{VideoOwner.class},
                (p, m, a) -> m.getName().equals("getActivity") ? activity
                        : m.getName().equals("getLifecycle") ? activity.getLifecycle() : "page");

        PPVideoView view = new PPVideoView(activity, null);
        // The player the view uses comes from the controller's createPlayer, so the view is
        // attached before any play call.
        view.attach(owner, null, ui);
        return view;
    }
}
