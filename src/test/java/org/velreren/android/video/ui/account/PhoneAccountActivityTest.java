/*
 * Drives PhoneAccountActivity against StandInServer. The activity shows one passport page at a
 * time in mainContainer, chosen by the actionid extra or by openPage with a PassportPage ordinal.
 * Codes sent by text or by mail are read back from SmsOutbox, keyed by country code plus phone or
 * by the mail address. Sessions are made either through the screen or through signInByPhone, which
 * calls the send-code and SMS-login endpoints directly and hands the answer to LoginManager.
 * Server answers arrive asynchronously, so each wait calls idle up to 500 times until a page,
 * toast, message or finish appears. setUp and tearDown reset the current user and the static app
 * context so that each test starts alone.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.login.PendingLoginCallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.pui.login.ReLoginPage;
import com.iqiyi.pui.login.SmsLoginPage;
import com.iqiyi.pui.verify.SmsVerifyPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import server.SmsOutbox;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full account screen: its pages, opened by action id, against the stand-in passport server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountActivityTest {
    /**
     * The Robolectric application, set in setUp and used by open to build the launch intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setAppContext(app);
        StandInServer.shared().pointAppAt(app);
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @After
    public void tearDown() throws Exception {
        PsdkAccountManager.setCurrentUser(new UserInfo());
        // Puts the static context back to null, so no later test reads this test's application
        // through it.
        setAppContext(null);
    }

    @Test
    public void smsLoginSignsInWithTheTextedCodeClosesWithOkAndAfterSignOutOffersSignInAgainAsTheUser() throws Exception {
        // Gives each run a fresh phone: 134 followed by the nanosecond clock modulo 10^8. For
        // example, 12345678901234 ns gives 78901234 and the phone 13478901234. The remainder is
        // not zero-padded, so it has at most eight digits.
        String phone = "134" + (System.nanoTime() % 100000000L);
        // Action id 10 lands on SmsLoginPage, as the next line checks.
        PhoneAccountActivity activity = open(10);
        assertTrue(page(activity) instanceof SmsLoginPage);
        assertEquals(activity.getString(R.string.psdk_login_or_register), title(activity));

        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        signInWithTextedCode(activity, phone);

        assertTrue(PsdkAccountManager.isLogin());
        assertEquals(phone, PsdkAccountManager.getCurrentUser().getLoginResponse().phone);
        // The result is read only after the helper's wait, because the screen sets RESULT_OK when
        // the sign-in finishes it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        String name = PsdkAccountManager.getCurrentUser().getLoginResponse().uname;
        // After sign-out, action id 1 opens ReLoginPage, whose message carries the uname of the
        // account that was just signed out.
        LoginResultHolder.logout();
        PhoneAccountActivity again = open(1);
        assertTrue(page(again) instanceof ReLoginPage);
        assertEquals(again.getString(R.string.psdk_relogin_tip, name),
                ((TextView) page(again).getView().findViewById(R.id.tv_message)).getText().toString());
        // its texted-code page is for the same phone
        page(again).getView().findViewById(R.id.tv_action).performClick();
        idle();
        // The phone field is filled in already, so the same helper can sign in again without
        // typing the phone.
        assertEquals(phone, ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
        signInWithTextedCode(again, phone);
        // The same uname shows that the second sign-in reached the same account rather than making
        // a new one.
        assertEquals(name, PsdkAccountManager.getCurrentUser().getLoginResponse().uname);
    }

    /** Asks for a code to the phone typed, types the texted code and waits for the page to close. */
    private static void signInWithTextedCode(PhoneAccountActivity activity, String phone) throws Exception {
        // Asks the server to text a code; the verify page only replaces the login page once the
        // server has answered, which is why the loop below polls for it.
        activity.findViewById(R.id.tv_get_code).performClick();
        for (int i = 0; i < 500 && !(page(activity) instanceof SmsVerifyPage); i++) {
            idle();
        }
        assertEquals(activity.getString(R.string.psdk_title_verify_phone), title(activity));
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(SmsOutbox.lastText("86" + phone));
        activity.findViewById(R.id.tv_submit).performClick();
        // Returns once the activity is finishing or after 500 rounds; each caller checks the
        // outcome itself.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle();
        }
    }

    @Test
    public void aPasswordSetWhileSignedInSignsInByPhoneLater() throws Exception {
        String phone = "135" + (System.nanoTime() % 100000000L);
        // The password is set while signed in, so a server session for this phone is made first.
        signInByPhone(phone);

        PhoneAccountActivity activity = open(10);
        // openPage swaps in the page of the given PassportPage ordinal; null passes no arguments.
        activity.openPage(PassportPage.SETTING_PWD.ordinal(), null);
        ((EditText) activity.findViewById(R.id.et_input)).setText("secret123");
        activity.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle();
        }
        // Signs out, so the phone-and-password sign-in below starts with no session.
        LoginManager.getInstance().logout();

        PhoneAccountActivity login = open(10);
        login.openPage(PassportPage.LOGIN_PHONE.ordinal(), null);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("wrong-one");
        login.findViewById(R.id.tv_login).performClick();
        // A wrong password yields a failure toast; polling for the toast avoids reading it before
        // the server has answered.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        assertEquals(login.getString(R.string.psdk_login_failure), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret123");
        // The same page is used again, with only the password changed, for the second try.
        login.findViewById(R.id.tv_login).performClick();
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            idle();
        }
        assertTrue(PsdkAccountManager.isLogin());
        assertEquals(phone, PsdkAccountManager.getCurrentUser().getLoginResponse().phone);
    }

    @Test
    public void backFromAnOpenedPageReturnsToThePageBelowThenCloses() {
        PhoneAccountActivity activity = open(10);
        activity.openPage(PassportPage.MODIFY_PWD_ENTRANCE.ordinal(), null);
        assertEquals(activity.getString(R.string.psdk_modify_pwd_title), title(activity));

        // The opened page sits on top of the first one, so the first back returns to SmsLoginPage,
        // and the second, with no page left below, finishes the activity.
        activity.onBackPressed();
        assertTrue(page(activity) instanceof SmsLoginPage);
        assertEquals(PassportPage.LOGIN_SMS.ordinal(), activity.getCurrentPageId());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedInUserWithTheDefaultActionIsToldAndTheScreenCloses() {
        // A user with a login response and LOGIN status counts as signed in, which is enough for
        // action id 1 to show a toast and close straight away.
        UserInfo user = new UserInfo();
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PsdkAccountManager.setCurrentUser(user);

        PhoneAccountActivity activity = open(1);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.psdk_phone_my_account_has_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMailedCodeVerifiesTheEmail() throws Exception {
        signInByPhone("136" + (System.nanoTime() % 100000000L));
        PhoneAccountActivity activity = open(10);
        activity.openPage(PassportPage.MODIFY_PWD_EMAIL.ordinal(), null);
        ((EditText) activity.findViewById(R.id.et_input)).setText("fan@example.com");
        activity.findViewById(R.id.tv_submit).performClick();
        // Waits for MODIFY_PWD_SENT, the page shown once the server has sent the mail.
        for (int i = 0; i < 500 && activity.getCurrentPageId() != PassportPage.MODIFY_PWD_SENT.ordinal(); i++) {
            idle();
        }
        Bundle email = new Bundle();
        email.putString("email", "fan@example.com");
        // The verify page takes the mail address from the email argument, and its code is read
        // from SmsOutbox under that same address.
        activity.openPage(PassportPage.VERIFY_EMAIL_CODE.ordinal(), email);
        View page = page(activity).getView();
        ((EditText) page.findViewById(R.id.et_input)).setText(SmsOutbox.lastText("fan@example.com"));
        page.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSignedInPhoneConfirmsTheTokenThatTheQrPageShows() {
        PhoneAccountActivity activity = open(10);
        activity.openPage(PassportPage.LOGIN_QR_CODE.ordinal(), null);
        // The message view is taken before the click; it stays empty until the QR token comes
        // back, which is what the loop waits on.
        TextView message = (TextView) page(activity).getView().findViewById(R.id.tv_message);
        page(activity).getView().findViewById(R.id.tv_action).performClick();
        for (int i = 0; i < 500 && message.getText().length() == 0; i++) {
            idle();
        }
        String shown = message.getText().toString();
        Bundle token = new Bundle();
        // Keeps the text after the last full-width colon, so a message ending in ：abc gives the
        // token abc. With no such colon, lastIndexOf gives -1 and the whole text is kept.
        token.putString("token", shown.substring(shown.lastIndexOf('：') + 1));

        // The session is made only after the token is shown, so the token is requested while
        // signed out and then confirmed by the signed-in phone.
        signInByPhone("137" + (System.nanoTime() % 100000000L));
        activity.openPage(PassportPage.VERIFY_QR_CODE.ordinal(), token);
        page(activity).getView().findViewById(R.id.tv_action).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aWaitingCallerIsAnsweredOkWhenTheScreenClosesSignedIn() {
        // An empty callback acts as a caller waiting for sign-in; the finally block clears it, so
        // no later test sees a pending caller.
        PassportFlowLauncher.getInstance().setLoginCallback(new PendingLoginCallback() {
            @Override
            public void onSuccess(Object data) {
            }
        });
        try {
            PhoneAccountActivity activity = open(30);
            signInByPhone("138" + (System.nanoTime() % 100000000L));
            activity.finish();
            // With a waiting callback and a signed-in user, finish by itself leaves RESULT_OK,
            // without any page being used.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            PassportFlowLauncher.getInstance().setLoginCallback(null);
        }
    }

    /** A session on the server of the phone's account, as the texted-code sign-in makes it. */
    private static void signInByPhone(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("area_code", "86");
        params.put("phone", phone);
        // A one-slot array lets the anonymous callback hand its answer back to this method;
        // onFailure leaves the slot unset, so the wait simply runs out.
        final JSONObject[] answer = new JSONObject[1];
        PassportApi.Answer keep = new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(String code) {
            }
        };
        PassportApi.request("/apis/phone/send_sms_code.action", params, keep);
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            idle();
        }
        // The first answer only confirms that the code was sent; clearing the slot makes the
        // second wait hold out for the login answer.
        answer[0] = null;
        // The same params, now with the texted code added, go to the login endpoint.
        params.put("code", SmsOutbox.lastText("86" + phone));
        PassportApi.request("/apis/login/sms_login.action", params, keep);
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            idle();
        }
        // LoginManager turns the server's login answer into the current user, just as the screen's
        // own sign-in does.
        LoginManager.getInstance().login(answer[0]);
    }

    private PhoneAccountActivity open(int actionId) {
        // The actionid extra picks the first page, and setup runs the activity through to resumed.
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", actionId);
        return Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
    }

    private static Fragment page(PhoneAccountActivity activity) {
        // The current page is whatever fragment sits in mainContainer at the moment of the call.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private static String title(PhoneAccountActivity activity) {
        // The title text is the second child of the skin title bar.
        psdk.v.PSTB bar = (psdk.v.PSTB) activity.findViewById(R.id.skin_title_bar);
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    /**
     * Sleeps 10 ms so that background work can post, then runs what is queued on the main looper;
     * an interrupt is kept as the thread's flag rather than thrown.
     */
    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the App class's static sContext by reflection; null clears it.
     */
    private static void setAppContext(Application context) throws Exception {
        Field field = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        field.setAccessible(true);
        field.set(null, context);
    }
}
