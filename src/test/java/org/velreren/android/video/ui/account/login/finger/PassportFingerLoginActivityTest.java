/*
 * Robolectric tests of PassportFingerLoginActivity on three paths: action 1001 with a finger
 * enrolled, a pay check started through PassportModule.authFingerForPay, and action 1002 on a
 * device with no reader. setUp sets the context fields, makes a user with id "1001" the logged-in
 * current user, and registers a local receiver that collects finger broadcasts; tearDown undoes
 * each of these. Each test queues the page start, builds the activity from the queued intent,
 * presses dialog buttons or makes the shadow reader report success, and idles the main looper so
 * posted work has run before it checks dialogs, broadcasts, callbacks and whether the page is
 * finishing.
 */
package org.velreren.android.video.ui.account.login.finger;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.PassportModule;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.finger.FingerAuthHelper;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper;
import com.iqiyi.psdk.base.PsdkAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finger sign-in screen as the passport module starts it, on a stand-in fingerprint reader. */
@RunWith(RobolectricTestRunner.class)
public class PassportFingerLoginActivityTest {
    /**
     * Robolectric's application: its package manager, system services, shadow start queue and
     * local broadcasts are what the helpers read and change.
     */
    private Application app;
    /**
     * Per-test record of local broadcasts in arrival order; JUnit creates a new test instance for
     * each test, so every test starts with an empty list.
     */
    private final List<String> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("KEY_FINGER_RESULT");
            // A broadcast with no KEY_FINGER_RESULT extra is recorded by its action; the
            // guide-cancel broadcast carries none, so it appears as
            // "PASSPORT_FINGER_REGISTER_GUIDE_CANCEL".
            received.add(result != null ? result : intent.getAction());
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before the user and receiver, so passport code reached from here on finds a context.
        setAppContext(app);
        UserInfo user = new UserInfo();
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // With status LOGIN and a login response whose user id is "1001", the finger page treats
        // someone as signed in.
        PsdkAccountManager.setCurrentUser(user);
        // One filter listens for both the register result and the guide cancel, so success and
        // cancel both land in received.
        IntentFilter filter = new IntentFilter("IPassport.BroadCast.Finger.Register");
        filter.addAction("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistered first, so this test's receiver cannot collect broadcasts sent while later
        // tests run.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        PsdkAccountManager.setCurrentUser(new UserInfo());
        // Drops the finger callback the no-reader test installs, so later pages do not report to
        // it.
        PassportFlowLauncher.getInstance().setFingerCallback(null);
        // enrolFinger turns the fingerprint feature on; switching it off leaves a reader-less
        // device for the next test.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, false);
        // Runs after the feature is switched off, so the helper is set up again against that
        // device state.
        FingerAuthHelper.init();
        // Cleared last, after the other resets that may still reach passport code.
        setAppContext(null);
    }

    /** The app's and the passport's context (an earlier app start leaves the passport its own). */
    private static void setAppContext(Context context) throws Exception {
        // Class.forName throws if com.iqiyi.App is not on the test classpath, which fails setUp
        // before any test runs.
        for (Class<?> holder : new Class<?>[]{Class.forName("com.iqiyi.App"), LoginResultHolder.class}) {
            Field field = holder.getDeclaredField("sContext");
            field.setAccessible(true);
            // The sContext fields are static, so set is given null as the target; a private field
            // needs setAccessible first.
            field.set(null, context);
        }
    }

    private void enrolFinger() {
        // All three settings are made: the feature flag, detected hardware and one enrolled
        // fingerprint.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        reader().setIsHardwareDetected(true);
        reader().setDefaultFingerprints(1);
    }

    private ShadowFingerprintManager reader() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    private PassportFingerLoginActivity open(int action) {
        // start only queues the intent on the shadow application; startedPage builds the activity
        // from that queued intent.
        PassportFingerLoginActivity.start(app, action);
        return startedPage();
    }

    /** The finger page the last start asked for, created and shown. */
    private PassportFingerLoginActivity startedPage() {
        // Takes the oldest queued intent and removes it from the queue, so each call consumes one
        // start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its first dialog is
        // already showing.
        return Robolectric.buildActivity(PassportFingerLoginActivity.class, intent).setup().get();
    }

    private AlertDialog dialog() {
        // The most recent dialog shown in this test; the cast fails if that dialog is not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int button) {
        dialog().getButton(button).performClick();
        // Idling runs what the click posted, such as the next dialog or finish, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRegisterGuideTurnsFingerSignInOnWithAReadFinger() {
        enrolFinger();
        PassportFingerLoginActivity activity = open(1001);
        assertEquals(activity.getString(R.string.psdk_finger_guide_title), shadowOf(dialog()).getTitle().toString());

        // The positive guide button swaps the guide for the touch-to-sign-in prompt checked next.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.psdk_finger_touch_login), shadowOf(dialog()).getMessage().toString());
        reader().authenticationSucceeds();
        // Work the success callback posts runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // The failure message also prints LoginResultHolder.isLogin() to help diagnose a failure.
        assertTrue("finger login of " + LoginResultHolder.isLogin(), FingerSdkHelper.hasFingerLogin());
        assertTrue("received " + received, received.contains("FINGER_SET_RESULT_SUCCESS"));
        assertTrue("closed", activity.isFinishing());
    }

    @Test
    public void notNowClosesTheGuideAndTellsTheCancel() {
        enrolFinger();
        PassportFingerLoginActivity activity = open(1001);
        click(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(activity.isFinishing());
        // Index 0 requires the cancel to be the first broadcast this test received.
        assertEquals("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL", received.get(0));
        assertFalse(FingerSdkHelper.hasFingerLogin());
    }

    @Test
    public void aPaymentConfirmedWithARegisteredFingerAnswersThePayer() {
        enrolFinger();
        // Finger sign-in is turned on beforehand, and the page then asks for a touch to verify
        // instead of showing the guide.
        FingerSdkHelper.setFingerLogin(true);
        final List<String> answers = new ArrayList<>();
        // This call only queues the page start; the callback fills answers once the reader reports
        // success.
        PassportModule.get().authFingerForPay("e1", new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }
        });
        PassportFingerLoginActivity activity = startedPage();
        assertEquals(activity.getString(R.string.psdk_finger_touch_verify), shadowOf(dialog()).getMessage().toString());
        reader().authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing the list's text checks that there was exactly one answer, with the success
        // value.
        assertEquals("[FINGER_SET_RESULT_SUCCESS]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payVerifyOnADeviceWithoutAReaderFailsAndSaysWhy() {
        // enrolFinger is not called, so the fingerprint feature is still off as the previous
        // tearDown left it.
        final List<String> failures = new ArrayList<>();
        PassportFlowLauncher.getInstance().setFingerCallback(new PassportFlowLauncher.FingerCallback() {
            @Override
            public void onSuccess(String result) {
                failures.add("success " + result);
            }

            @Override
            public void onFailed(String msg, String code) {
                failures.add(msg);
            }
        });
        PassportFingerLoginActivity activity = open(1002);

        assertEquals(activity.getString(R.string.psdk_finger_tips_no_reader), shadowOf(dialog()).getMessage().toString());
        // The failure is reported while the page opens, before any button is pressed, and its
        // message differs from the text the dialog shows.
        assertEquals(1, failures.size());
        assertEquals(activity.getString(R.string.psdk_finger_tips_no_finger), failures.get(0));
        // Pressing the dialog's only checked button closes the page.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
