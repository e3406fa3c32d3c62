/*
 * Starts the app as the manifest declares it, with ServedWowApp as application, and drives
 * MainActivity's first-start flow. It covers the invite-code check's verified, not verified and
 * failed answers, routing to the discover tab, the privacy dialog, the circles panel and signing
 * out. Several tests store invite_code_state 1 in DefaultSPKit before opening; the check tests
 * instead hold io work on a TestScheduler and post the check's answer on the event bus themselves.
 * tearDown ends every opened launcher and clears static state that would otherwise carry into the
 * next test: the request cache, the invite check's subscriber, the Rx hooks, the activity
 * reference and ServedWowApp.
 */
package com.iqiyi.wow.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.App;
import com.iqiyi.datasource.event.InviteVerifyStateEvent;
import com.iqiyi.datasource.model.invite.InviteVerifyState;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.privacydialog.PrivacyAgreedEvent;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.setting.SettingActivity;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.wow.DiscoverFragment;
import com.iqiyi.wow.CacheApiHolder;
import com.iqiyi.wow.AutowiredFragmentActivity;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.FeedFragment;
import com.iqiyi.wow.MainThreadEvents;
import com.iqiyi.wow.R;
import com.iqiyi.wow.ServedWowApp;
import com.iqiyi.wow.ShrinkTitleView;
import com.iqiyi.wow.WowAppLike;
import com.iqiyi.wow.invitecode.InviteCodeManager;
import com.iqiyi.wow.invitecode.VerifyInviteCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivityTest;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as Android runs it (the manifest's WowApp, then its launcher activity) and the
 * launcher's first-start flow: the invite-code check's answers and the privacy statement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedWowApp.class)
public class MainActivityTest {

    /** Holds the app's io work (the invite-code request) until a test lets it run. */
    final TestScheduler io = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
    }

    /** The launchers opened; destroyed after each test, so their pages leave the event bus. */
    final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        // the pages' answers are kept in the app's request cache, which outlives the test
        Field cache = CacheApiHolder.class.getDeclaredField("cacheApi");
        cache.setAccessible(true);
        cache.set(null, null);
        // The invite check keeps a static subscriber on the event bus; unregistering it stops a
        // later test's posted answer from reaching this test's check.
        Field inviteCheck = InviteCodeManager.class.getDeclaredField("subscriber");
        inviteCheck.setAccessible(true);
        EventBusHelper.unregister(inviteCheck.get(null));
        // Removes the io handler that openHeld set, so io work in other tests is no longer held.
        RxJavaPlugins.reset();
        MainActivity.activityRef = null;
        ServedWowApp.forget();
    }

    /**
     * Polls the condition every 20 ms, idling the main looper between checks, for up to 10 s; on
     * timeout it returns and the caller's assertion fails.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The home counts as shown only when the fragment exists and is resumed and the bottom home
     * tab is in the layout.
     */
    static boolean homeShown(MainActivity activity) {
        return activity.homeFragment != null && activity.homeFragment.isResumed()
                && activity.findViewById(R.id.bottom_home) != null;
    }

    MainActivity open(Intent intent) {
        // The controller is recorded before setup, so tearDown ends it even when setup throws.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Opens the launcher with its invite-code request held back. */
    MainActivity openHeld() {
        // Every io scheduler Rx asks for becomes the held TestScheduler, so the invite request
        // waits until io.triggerActions runs it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        return open(null);
    }

    /** The answer that the invite-code request posts (null: the request failed). */
    static void answer(Integer state) {
        BaseResponse<InviteVerifyState> response = null;
        // Otherwise the response carries the code set here and the given state, 1 in the verified
        // test and 0 in the not-verified one.
        if (state != null) {
            response = new BaseResponse<>();
            response.code = "A00000";
            response.data = new InviteVerifyState();
            response.data.state = state;
        }
        EventBus.getDefault().post(new InviteVerifyStateEvent(0, response));
        // Idling lets any main-thread work the answer started run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsTheHomePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this checks the declared launcher
        // activity rather than building MainActivity by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(App.getInstance() instanceof WowAppLike);

        MainActivity activity = open(launch);
        RecyclerView[] list = {null};
        // The one-slot array lets the lambda keep the list it found for the later assertions.
        waitFor(() -> homeShown(activity) && (list[0] = activity.findViewById(R.id.recycler_view)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);

        // the stand-in server needs no invite code; the feed tab shows the server's first page
        assertTrue(homeShown(activity));
        int[] homeTab = activity.findViewById(R.id.bottom_home).getDrawableState();
        assertTrue(Arrays.stream(homeTab).anyMatch(state -> state == android.R.attr.state_selected));
        assertTrue(activity.homeFragment.getChildFragmentManager().findFragmentById(R.id.tab_container) instanceof FeedFragment);
        // The served first page holds eight items, so the adapter count must be exactly 8.
        assertEquals(8, list[0].getAdapter().getItemCount());
        // a first start asks for the privacy statement over the home page
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.iqiyi.privacydialog.PrivacyDialog);
    }

    @Test
    public void aRouteToTheDiscoverTabShowsItAndTheHomeButtonGoesBack() throws Exception {
        DefaultSPKit.getInstance().putInt("invite_code_state", 1);
        // target_tab 1 asks for the discover tab as the first page.
        MainActivity activity = open(new Intent().putExtra("target_tab", 1));
        RecyclerView[] list = {null};
        waitFor(() -> (list[0] = activity.findViewById(R.id.recycler)) != null && list[0].isShown()
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);

        // the discover page with the stand-in's banners and circles; the feed page isn't made yet
        assertTrue(activity.homeFragment.getChildFragmentManager().findFragmentById(R.id.tab_container) instanceof DiscoverFragment);
        assertTrue(list[0].getAdapter().getItemCount() > 0);
        assertFalse(activity.homeFragment.getChildFragmentManager().getFragments().stream().anyMatch(tab -> tab instanceof FeedFragment));
        assertTrue(Arrays.stream(activity.findViewById(R.id.bottom_discovery).getDrawableState()).anyMatch(state -> state == android.R.attr.state_selected));

        activity.findViewById(R.id.bottom_home).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.homeFragment.getChildFragmentManager().findFragmentById(R.id.tab_container) instanceof FeedFragment);
        assertTrue(activity.homeFragment.getChildFragmentManager().findFragmentById(R.id.tab_container).isVisible());
        // The discover list is no longer shown once the feed tab takes the container.
        assertFalse(list[0].isShown());
    }

    @Test
    public void verifiedAnswerShowsTheHomePage() throws Exception {
        MainActivity activity = openHeld();
        // With the request held, no answer has come and the home fragment is not made yet.
        assertNull(activity.homeFragment);
        answer(1);
        assertTrue(homeShown(activity));
    }

    @Test
    public void notVerifiedOpensTheInvitePageAndLeavesWithoutACode() throws Exception {
        MainActivity activity = openHeld();
        answer(0);
        assertNull(activity.homeFragment);
        // Polls for up to 10 s for the invite page's start, idling the main looper every 20 ms.
        Intent opened = null;
        long end = System.currentTimeMillis() + 10000;
        while (opened == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(VerifyInviteCodeActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // back from the invite page (request 1) without a valid code
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCheckOffersARetryThatLetsTheUserIn() throws Exception {
        MainActivity activity = openHeld();
        // With no response the launcher shows the retry button instead of the home page.
        answer(null);

        View retry = activity.findViewById(R.id.cloud_invide_code_btn_retry);
        assertNotNull(retry);
        assertNull(activity.homeFragment);

        retry.performClick();
        // The retry's request is queued on the held scheduler; triggerActions runs it, and waitFor
        // lets its answer reach the main thread.
        io.triggerActions();
        waitFor(() -> homeShown(activity));
        assertTrue(homeShown(activity));
        assertEquals(View.GONE, activity.inviteCodeView.getVisibility());
    }

    /** A verified start with the privacy statement on top, as a first start shows it. */
    Dialog privacyOverHome() throws Exception {
        DefaultSPKit.getInstance().putInt("invite_code_state", 1);
        MainActivity activity = open(null);
        assertTrue(homeShown(activity));
        // the server's newer release is offered too: its dialog may stand over the privacy one
        Dialog dialog = null;
        // Each showing dialog that holds a privacy_disagree view is taken, with the last such one
        // winning; the assertion fails if none is found.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.privacy_disagree) != null) dialog = shown;
        }
        assertNotNull(dialog);
        return dialog;
    }

    public static class Agreement {
        /**
         * Set by the event bus when a PrivacyAgreedEvent is posted.
         */
        boolean agreed;

        @Subscribe
        public void on(PrivacyAgreedEvent event) {
            agreed = true;
        }
    }

    @Test
    public void agreeingToPrivacyAsksForPermissions() throws Exception {
        Agreement listener = new Agreement();
        // Registered before the dialog opens so the agree click's event is caught; the finally
        // block unregisters it even when an assertion fails.
        EventBus.getDefault().register(listener);
        try {
            Dialog dialog = privacyOverHome();
            dialog.findViewById(R.id.privacy_agree).performClick();

            assertFalse(dialog.isShowing());
            assertTrue(listener.agreed);
            // The permission request is read from the activity that MainActivity's static
            // reference holds.
            Activity activity = MainActivity.getActivityRef().get();
            assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.READ_PHONE_STATE));
            assertFalse(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void disagreeingToPrivacyCloses() throws Exception {
        Dialog dialog = privacyOverHome();
        dialog.findViewById(R.id.privacy_disagree).performClick();
        // Disagreeing finishes the activity the static reference holds, the launcher opened in
        // privacyOverHome.
        assertTrue(MainActivity.getActivityRef().get().isFinishing());
    }

    @Test
    public void theCircleIconTogglesTheUsersCirclesAndTheAvatarOpensTheOwnPage() throws Exception {
        DefaultSPKit.getInstance().putInt("invite_code_state", 1);
        MultiEditInfoActivityTest.signInWithQq();
        // the user opens a circle's page (its detail): it stands first in the circles history
        new URL("http://" + StandInServer.shared().address() + "/atlasapi/circle/detail?circleId=3").openStream().close();
        try {
            MainActivity activity = open(null);
            // The router is pointed at this test's app after the launcher opens, so the avatar's
            // route starts from it.
            routeFromThisApp();
            ShrinkTitleView panel = activity.findViewById(R.id.layout_shrink_title);
            RecyclerView circles = activity.findViewById(R.id.historyList);
            ImageView icon = activity.findViewById(R.id.shrink_title_icon);
            assertFalse(panel.isExpanded());

            icon.performClick();
            waitFor(() -> circles.getChildCount() > 0);
            assertTrue(panel.isExpanded());
            assertEquals("Circle 3", ((TextView) circles.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
            assertEquals(R.drawable.shrink_title_icon_checked, shadowOf(icon.getDrawable()).getCreatedFromResId());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            icon.performClick();
            assertFalse(panel.isExpanded());

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            activity.findViewById(R.id.my_icon).performClick();
            Intent[] own = {null};
            waitFor(() -> (own[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(AutowiredFragmentActivity.class.getName(), own[0].getComponent().getClassName());
            assertNull(own[0].getStringExtra("userId"));
        } finally {
            // Signing in sets a process-wide current user; an empty UserInfo replaces it so the QQ
            // user does not reach later tests.
            PsdkAccountManager.setCurrentUser(new UserInfo());
        }
    }

    /** ARouter initializes once per process; the launcher's routes start from the current app. */
    static void routeFromThisApp() throws Exception {
        // The field is static, so this affects every later navigation in the process until it is
        // set again.
        Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        router.setAccessible(true);
        router.set(null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void signingOutOpensTheSignInPage() throws Exception {
        DefaultSPKit.getInstance().putInt("invite_code_state", 1);
        MultiEditInfoActivityTest.signInWithQq();
        open(null);
        routeFromThisApp();
        // SettingActivity is built on its own, with no intent; its log-out button is the one the
        // test presses.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.iqiyi.setting.R.id.log_out_btn).performClick();

        Intent[] opened = {null};
        // Other started activities are consumed and skipped until the sign-in page appears or 10 s
        // pass.
        waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && PhoneAccountActivity.class.getName().equals(opened[0].getComponent().getClassName()));
        assertEquals(PhoneAccountActivity.class.getName(), opened[0].getComponent().getClassName());
        assertFalse(PsdkAccountManager.isLogin());
    }
}
