/*
 * Tests LiteAccountActivity, the half-screen SMS sign-in, against StandInServer, reading the
 * texted codes back from SmsOutbox. With actionid 1 it starts at LiteSmsLoginPage, and askCode
 * fills the phone, taps get-code and waits for LiteSmsVerifyPage, after which the test types the
 * code and submits. With actionid 16 it binds a new phone to the signed-in user. Phone numbers are
 * built from nanoTime so each test uses a number the server has not seen. All waits poll with
 * short sleeps and main looper idles.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.lite.page.LiteSmsLoginPage;
import com.iqiyi.lite.page.LiteSmsVerifyPage;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;
import com.iqiyi.psdk.baseui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.SmsOutbox;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The half-screen sign-in: a phone and the code texted to it, against the stand-in passport server. */
@RunWith(RobolectricTestRunner.class)
public class LiteAccountActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        // The static sContext field is filled by reflection with the Robolectric application.
        context.set(null, app);
        StandInServer.shared().pointAppAt(app);
        // Each test starts signed out. There is no @After, so a sign-in stays in place until the
        // next setUp replaces the user.
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @Test
    public void aPhoneAndItsTextedCodeSignIn() throws Exception {
        // The prefix plus nanoTime modulo 100000000: a nanoTime of 123456789012 gives 56789012, so
        // the phone is 13856789012. A remainder with leading zeros gives a shorter number.
        String phone = "138" + (System.nanoTime() % 100000000L);
        LiteAccountActivity activity = open(1);
        assertTrue(page(activity) instanceof LiteSmsLoginPage);

        askCode(activity, phone);
        // The outbox is keyed by the phone with 86 in front, so the lookup has to use the same
        // form.
        String code = SmsOutbox.lastText("86" + phone);
        assertNotNull(code);
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code);
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity, true);

        assertTrue(activity.isFinishing());
        assertTrue(PsdkAccountManager.isLogin());
        assertEquals(phone, PsdkAccountManager.getCurrentUser().getLoginResponse().phone);
        // A successful SMS sign-in is recorded as the last login way under the name
        // "LoginBySMSUI".
        assertEquals("LoginBySMSUI", LastLoginRecorder.getLastLoginWay());
    }

    @Test
    public void aWrongCodeKeepsThePageAndSignsNobodyIn() throws Exception {
        String phone = "139" + (System.nanoTime() % 100000000L);
        LiteAccountActivity activity = open(1);
        askCode(activity, phone);
        String code = SmsOutbox.lastText("86" + phone);
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_submit).performClick();
        // A failed submit does not finish the page, so the wait is for the toast instead.
        waitForToast();

        assertEquals(activity.getString(R.string.psdk_sms_code_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(PsdkAccountManager.isLogin());
    }

    @Test
    public void anInvalidPhoneIsNotSent() {
        LiteAccountActivity activity = open(1);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("12a");
        activity.findViewById(R.id.tv_get_code).performClick();

        assertEquals(activity.getString(R.string.psdk_phone_number_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(page(activity) instanceof LiteSmsLoginPage);
    }

    @Test
    public void aSignedInUserBindsAPhoneWithAction16AndSignsInWithItLater() throws Exception {
        String first = "137" + (System.nanoTime() % 100000000L);
        LiteAccountActivity login = open(1);
        askCode(login, first);
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(SmsOutbox.lastText("86" + first));
        login.findViewById(R.id.tv_submit).performClick();
        waitFor(login, true);
        // The uid of the account made by the first phone, checked at the end.
        String uid = PsdkAccountManager.getCurrentUser().getLoginResponse().getUserId();

        String second = "136" + (System.nanoTime() % 100000000L);
        // Action 16 is opened while signed in, so the code that follows binds the second phone to
        // the current account instead of signing in.
        LiteAccountActivity bind = open(16);
        askCode(bind, second);
        ((EditText) bind.findViewById(R.id.et_sms_code)).setText(SmsOutbox.lastText("86" + second));
        bind.findViewById(R.id.tv_submit).performClick();
        waitFor(bind, true);
        // The current user's phone is now the second number.
        assertEquals(second, PsdkAccountManager.getCurrentUser().getLoginResponse().phone);

        // After signing out, signing in with the second phone must return the first account's uid,
        // which shows the bind attached the phone to that account.
        PsdkAccountManager.setCurrentUser(new UserInfo());
        LiteAccountActivity again = open(1);
        askCode(again, second);
        ((EditText) again.findViewById(R.id.et_sms_code)).setText(SmsOutbox.lastText("86" + second));
        again.findViewById(R.id.tv_submit).performClick();
        waitFor(again, true);
        assertEquals(uid, PsdkAccountManager.getCurrentUser().getLoginResponse().getUserId());
    }

    @Test
    public void aSignedInUserWithNothingToDoIsToldSo() throws Exception {
        String phone = "135" + (System.nanoTime() % 100000000L);
        LiteAccountActivity login = open(1);
        askCode(login, phone);
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(SmsOutbox.lastText("86" + phone));
        login.findViewById(R.id.tv_submit).performClick();
        waitFor(login, true);

        LiteAccountActivity again = open(1);
        // Opening with actionid 1 while already signed in finishes the page during setup and shows
        // the already-signed-in toast.
        assertTrue(again.isFinishing());
        assertEquals(again.getString(R.string.psdk_phone_my_account_has_login), ShadowToast.getTextOfLatestToast());
    }

    private LiteAccountActivity open(int actionId) {
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", actionId);
        return Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
    }

    private static Fragment page(LiteAccountActivity activity) {
        // Pending fragment transactions run first so a page just committed is found in
        // psdk_frame_view.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.psdk_frame_view);
    }

    /** Enters the phone, asks for its code and waits for the code page. */
    private static void askCode(LiteAccountActivity activity, String phone) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        // Polls for about 15 seconds at most until the code page replaces the login page.
        for (int i = 0; i < 1500 && !(page(activity) instanceof LiteSmsVerifyPage); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page(activity) instanceof LiteSmsVerifyPage);
        // The code page shows the phone the code was sent to.
        assertTrue(((TextView) activity.findViewById(R.id.tv_phone)).getText().toString().contains(phone));
    }

    /**
     * Polls until isFinishing matches the argument or about 15 seconds pass. It asserts nothing,
     * so callers check the state themselves.
     */
    private static void waitFor(LiteAccountActivity activity, boolean finishing) throws InterruptedException {
        for (int i = 0; i < 1500 && activity.isFinishing() != finishing; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitForToast() throws InterruptedException {
        // The record is reset first, so only a toast shown after this call ends the wait.
        ShadowToast.reset();
        for (int i = 0; i < 1500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
