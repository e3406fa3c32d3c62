/*
 * Opens PlainFragmentActivity, whose fragment is the feedback page, and drives its category list,
 * text fields and submit button. It reads the outcome from toasts and from whether the activity
 * finishes. setUp resets main-thread events, enables clicks, installs the served app and quiet
 * pingbacks, and waits until NetworkMonitor reports a connection. tearDown takes the activity
 * through pause, stop and destroy, and restores the monitor's static fields saved before the test.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feedback page of route /app/101000 (the settings page's feedback row), on the stand-in's feedback service. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackFragmentTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    ActivityController<PlainFragmentActivity> controller;
    /**
     * NetworkMonitor's static state before the test. It is restored in tearDown, since setUp may
     * change it.
     */
    boolean heldConnected;
    long heldCheckTime;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        served = ServedApp.install();
        pingbacks = QuietPingbacks.install(served.app, null);
        // The app's connectivity cache is refreshed in the background once its clock has moved on.
        heldConnected = NetworkMonitor.connected;
        heldCheckTime = NetworkMonitor.lastCheckTime;
        // One second of main-looper time makes the cache old enough to be refreshed; idleUntil
        // then waits until isConnected is true.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MusicActivityTest.idleUntil(NetworkMonitor::isConnected);
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null when a test never opened the page.
        if (controller != null) controller.pause().stop().destroy();
        pingbacks.restore();
        served.restore();
        NetworkMonitor.connected = heldConnected;
        NetworkMonitor.lastCheckTime = heldCheckTime;
    }

    UserFeedbackFragment open() {
        // The s2 extra is settings, and the page is read from the activity's fragment field once
        // setup returns.
        Intent intent = new Intent(served.app, PlainFragmentActivity.class).putExtra("s2", "settings");
        controller = Robolectric.buildActivity(PlainFragmentActivity.class, intent).setup();
        return controller.get().fragment;
    }

    static void pick(UserFeedbackFragment page, int category) {
        RecyclerView list = page.recyclerView;
        // No window lays the list out, so it is measured and laid out at 1080×1920 by hand.
        // Without this, findViewHolderForAdapterPosition finds no holder and the click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(category).itemView.performClick();
    }

    /** A tap on submit, past the button's double-tap window. */
    void submit(UserFeedbackFragment page) {
        // One second of main-looper time first, so this tap is not taken as a repeat of the last
        // one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.submitButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFeedbackWithACategoryAndAContactIsTakenByTheServer() throws Exception {
        UserFeedbackFragment page = open();
        pick(page, 1);
        page.feedbackContent.setText("the video stops at 0:10");
        page.qqInput.setText("123456");
        submit(page);

        // Success shows as the activity finishing, with the success toast, and with the category
        // at index 1 recorded as selected.
        MusicActivityTest.idleUntil(() -> controller.get().isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(UserFeedbackFragment.categories.get(1), page.selectedCategory);
    }

    @Test
    public void theFormNamesWhatIsMissingBeforeAnythingIsSent() {
        UserFeedbackFragment page = open();
        // With nothing filled in, the first complaint is the missing category. Each later submit
        // fixes one gap and expects the next toast: content, then contact.
        submit(page);
        assertEquals("请选择问题分类", ShadowToast.getTextOfLatestToast());

        // Picking the last category sets selectedIndex to that position.
        pick(page, UserFeedbackFragment.categories.size() - 1);
        assertEquals(UserFeedbackFragment.categories.size() - 1, page.selectedIndex);
        submit(page);
        assertEquals("亲，给些建议吧", ShadowToast.getTextOfLatestToast());

        page.feedbackContent.setText("more music please");
        // Text that is neither an email address nor a phone number is refused as a contact.
        page.communicateInput.setText("not a contact");
        submit(page);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());

        page.communicateInput.setText("user@example.com");
        // validateInputs, called directly, accepts both an email address and an 11-digit mobile
        // number.
        assertTrue(page.validateInputs());
        page.communicateInput.setText("13800138000");
        assertTrue(page.validateInputs());
    }
}
