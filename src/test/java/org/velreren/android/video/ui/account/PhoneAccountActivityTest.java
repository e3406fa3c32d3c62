package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.pui.login.SmsLoginPage;
import com.iqiyi.pui.verify.SmsVerifyPage;

import org.junit.After;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full account screen: its pages, opened by action id, against the stand-in passport server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountActivityTest {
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
        setAppContext(null);
    }

    @Test
    public void smsLoginSignsInWithTheTextedCodeAndClosesWithOk() throws Exception {
        String phone = "134" + (System.nanoTime() % 100000000L);
        PhoneAccountActivity activity = open(10);
        assertTrue(page(activity) instanceof SmsLoginPage);
        assertEquals(activity.getString(R.string.psdk_login_or_register), title(activity));

        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        for (int i = 0; i < 500 && !(page(activity) instanceof SmsVerifyPage); i++) {
            idle();
        }
        assertEquals(activity.getString(R.string.psdk_title_verify_phone), title(activity));
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(SmsOutbox.lastText("86" + phone));
        activity.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle();
        }

        assertTrue(PsdkAccountManager.isLogin());
        assertEquals(phone, PsdkAccountManager.getCurrentUser().getLoginResponse().phone);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backFromAnOpenedPageReturnsToThePageBelowThenCloses() {
        PhoneAccountActivity activity = open(10);
        activity.openPage(PassportPage.MODIFY_PWD_ENTRANCE.ordinal(), null);
        assertEquals(activity.getString(R.string.psdk_modify_pwd_title), title(activity));

        activity.onBackPressed();
        assertTrue(page(activity) instanceof SmsLoginPage);
        assertEquals(PassportPage.LOGIN_SMS.ordinal(), activity.getCurrentPageId());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedInUserWithTheDefaultActionIsToldAndTheScreenCloses() {
        UserInfo user = new UserInfo();
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PsdkAccountManager.setCurrentUser(user);

        PhoneAccountActivity activity = open(1);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.psdk_phone_my_account_has_login), ShadowToast.getTextOfLatestToast());
    }

    private PhoneAccountActivity open(int actionId) {
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", actionId);
        return Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
    }

    private static Fragment page(PhoneAccountActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private static String title(PhoneAccountActivity activity) {
        psdk.v.PSTB bar = (psdk.v.PSTB) activity.findViewById(R.id.skin_title_bar);
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setAppContext(Application context) throws Exception {
        Field field = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        field.setAccessible(true);
        field.set(null, context);
    }
}
