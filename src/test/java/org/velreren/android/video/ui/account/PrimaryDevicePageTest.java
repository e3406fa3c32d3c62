/*
 * Checks the main-device flow of PassportExtraModuleV2. With a ServedApp account signed in,
 * openMainDevice starts an intent. Built from that intent, PhoneAccountActivity shows
 * PrimaryDevicePage. Once the page says this device is the main one, its action button reports "1"
 * to the caller's callback and closes the screen. ServedApp is installed before each test and
 * restored after it, and the info in MdeviceHolder is cleared on both sides so no earlier device
 * state is used.
 */
package org.velreren.android.video.ui.account;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportExtraModuleV2;
import com.iqiyi.passportsdk.mdevice.MdeviceHolder;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.wow.PrimaryDevicePage;
import com.iqiyi.wow.ServedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.icommunication.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passport module's openMainDevice: the account screen shows the main-device page. */
@RunWith(RobolectricTestRunner.class)
public class PrimaryDevicePageTest {
    private ServedApp served;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        // Clearing the info here makes the page ask the server rather than use device info left
        // from earlier.
        MdeviceHolder.getInstance().setInfo(null);
    }

    @After
    public void tearDown() throws Exception {
        MdeviceHolder.getInstance().setInfo(null);
        served.restore();
    }

    @Test
    public void theFirstDeviceAskingBecomesTheMainDeviceAndTheCallerHearsIt() throws Exception {
        LoginManager.getInstance().login(served.account());
        // A one-slot array lets the anonymous callback pass its value out to the test.
        final String[] result = {null};
        new PassportExtraModuleV2().openMainDevice(new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }
        });
        // The started intent is taken from the application's shadow and the activity is built from
        // it by hand, because Robolectric does not launch started activities.
        Intent started = shadowOf(served.app).getNextStartedActivity();
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, started).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof PrimaryDevicePage);
        TextView message = (TextView) activity.findViewById(R.id.tv_message);
        // Waits up to 1500 rounds of 10 ms, about 15 seconds plus looper time, for the message
        // saying that this device is the main one.
        for (int i = 0; i < 1500 && !message.getText().toString().equals(activity.getString(R.string.psdk_mdevice_this)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.psdk_mdevice_this), message.getText().toString());

        activity.findViewById(R.id.tv_action).performClick();
        // The result is checked right after the click with no idling, so the callback must be
        // called during the click itself.
        assertEquals("1", result[0]);
        assertTrue(activity.isFinishing());
    }
}
