/*
 * Checks that VideoRecordActivityStartHelper, started as the bottom navigation starts it, opens
 * VideoRecordPermissionActivity while camera and microphone permissions are missing and
 * VideoRecordActivity once both are granted. setUp swaps the static App.sContext for the test
 * application, keeping the old value, and only then initialises the utility, preference, APM,
 * plugin and passport singletons. It then signs in a fresh user and registers a hardware H.264
 * encoder. tearDown clears the codec list, signs the user out with an empty UserInfo and puts the
 * kept context back.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.activity.VideoRecordActivity;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The record button's start, as BottomNavController makes it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityStartHelperTest {
    Application app;
    Activity activity;
    /**
     * The static App.sContext field, reached by reflection.
     */
    Field context;
    /**
     * The value App.sContext held before setUp, restored in tearDown.
     */
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        // get(null) reads the static field; it is kept before being overwritten.
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        ApmqContext.init(app);
        PluginProvider.setContext(app);
        PassportAgent.getInstance().init(app);
        PassportAgent.getInstance().setCallback(IClientPassportCallbackImpl.getInstance());
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        // The nanoTime suffix gives each run its own user id.
        response.setUserId("recorder-" + System.nanoTime());
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportAgent.getInstance().setCurrentUserInfo(user);
        // A hardware H.264 encoder, so that canStart lets the start through.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.hw.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720)).setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setIsEncoder(true).build()).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the encoder added in setUp so it does not carry into other tests.
        ShadowMediaCodecList.reset();
        // An empty UserInfo leaves no signed-in user for later tests.
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
        context.set(null, heldContext);
    }

    @Test
    public void opensPermissionPageWhenDeniedAndRecorderWhenGranted() {
        VideoRecordActivityStartHelper.getInstance().start(activity, null, null, 0, "home", "bottom_nav", "record");
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // start reads only that start.
        assertEquals(VideoRecordPermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Only now are both permissions granted; the identical call must then reach the recorder.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecordActivityStartHelper.getInstance().start(activity, null, null, 0, "home", "bottom_nav", "record");
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
