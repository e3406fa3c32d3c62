/*
 * Binds a ChildV3Config to a hand-made LoginResultHolder whose context and container are a real
 * activity and frame layout, then posts ChildModeEvents on the EventBusDispatcher. For a signed-in
 * user and child status "0" it expects a settings dialog and a reminder popup, and the dialog's
 * positive button must start ChildAccountActivity. A second event with the same status must show
 * neither again. The lifecycle observers the config registers are kept so tearDown can destroy
 * them, and the signed-in user and the "passport" module are undone after each test.
 */
package org.velreren.card.v4.page.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportModule;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.wow.MainThreadEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.view.abs.IScrollObserver;
import org.velreren.basecard.v3.eventbus.ChildModeEvent;
import org.velreren.basecore.event.EventBusDispatcher;
import org.velreren.card.page.v3.observable.IPageObserver;
import org.velreren.card.page.v3.view.LoginResultHolder;
import org.velreren.video.card.R;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.page.child.ChildAccountActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The child page (page_st 15) pops its settings dialog once a day and each status reminder once. */
@RunWith(RobolectricTestRunner.class)
public class ChildV3ConfigTest {
    /**
     * Filled by addLifeCycleObserver. The test calls onCreate on the first entry and tearDown
     * calls onDestroy on every entry.
     */
    private final List<IPageLifeCycleObserver> lifeCycle = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // MainThreadEvents is reset before each test.
        MainThreadEvents.reset();
        // The account module is registered under "passport"; tearDown removes that key again.
        ModuleManager.getInstance().registerModule("passport", PassportModule.get());
        UserInfo user = new UserInfo();
        user.setLoginResponse(new UserInfo.LoginResponse());
        // A user with a login response and LOGIN status makes the page see a signed-in user.
        // tearDown replaces it with an empty UserInfo.
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PsdkAccountManager.setCurrentUser(user);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        for (IPageLifeCycleObserver observer : lifeCycle) {
            observer.onDestroy();
        }
        PsdkAccountManager.setCurrentUser(new UserInfo());
        // mModules is private, so the "passport" entry is removed by reflection to return the
        // singleton to its state before setUp.
        Field field = ModuleManager.class.getDeclaredField("mModules");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(ModuleManager.getInstance())).remove("passport");
    }

    @Test
    public void aSignedInChildPageShowsTheDailyDialogAndTheStatusReminderOnce() {
        final FrameLayout container = new FrameLayout(activity);
        // The container gets a fixed size of 480 by 800 pixels.
        activity.setContentView(container, new ViewGroup.LayoutParams(480, 800));
        // Only addLifeCycleObserver keeps what it is given: page and scroll observers are dropped,
        // and the page always reports itself visible.
        new ChildV3Config().bindPageOwner(new LoginResultHolder() {
            public void addPageObserver(IPageObserver observer) { }
            public void addScrollObserver(IScrollObserver observer) { }
            public void addLifeCycleObserver(IPageLifeCycleObserver observer) { lifeCycle.add(observer); }
            public Context getContext() { return activity; }
            public Activity getActivity() { return activity; }
            public ViewGroup getContainerView() { return container; }
            public boolean isVisibleToUser() { return true; }
        });
        // onCreate runs on the first recorded observer before any event is posted, and idling runs
        // anything it posted.
        lifeCycle.get(0).onCreate();
        shadowOf(Looper.getMainLooper()).idle();

        // Status "0", with popFlag set to "1" by event, is expected to bring up both the dialog
        // with the empty-settings message and the reminder popup.
        EventBusDispatcher.getInstance().post(event("0"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.child_setting_empty), shadowOf(dialog).getMessage().toString());
        // The latest PopupWindow is read from the application's shadow.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.card_child_remind_setting),
                ((TextView) popup.getContentView().findViewById(R.id.child_setting_reminder)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildAccountActivity.class.getName(), started.getComponent().getClassName());
        // The extra is read with a default of true, so false shows the intent carried hasBabyInfo
        // set to false.
        assertFalse(started.getBooleanExtra("hasBabyInfo", true));

        // The same day and status again: no second dialog, no second reminder.
        popup.dismiss();
        // After the popup is dismissed, the same event is posted again. assertSame on the latest
        // dialog and popup shows that neither a new dialog nor a new popup was made.
        EventBusDispatcher.getInstance().post(event("0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertSame(popup, shadowOf(activity.getApplication()).getLatestPopupWindow());
    }

    /**
     * Builds an event with the given child status and popFlag fixed at "1".
     */
    private static ChildModeEvent event(String status) {
        ChildModeEvent event = new ChildModeEvent();
        event.childStatus = status;
        event.popFlag = "1";
        return event;
    }
}
