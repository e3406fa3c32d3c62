package com.velreren.shortvideo.videocap.localvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.wow.ApiHostConfig;
import com.iqiyi.wow.ServedApp;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.localvideo.view.LocalVideoSelectViewTest;
import com.velreren.shortvideo.videocap.localvideo.view.VideoSelectAdapter;
import com.velreren.shortvideo.videocap.utils.config.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.net.URL;

import server.StandInServer;

/** The picker opened by a creator (PGC) account: the server's ban and live-detection records decide what it does. */
@RunWith(RobolectricTestRunner.class)
public class CreatorChecksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * app, served and host are set in setUp and read again in tearDown.
     */
    Application app;
    ServedApp served;
    String host;
    /**
     * Unique per run, from nanoTime, so records made on the shared server by earlier tests never
     * apply to this user.
     */
    String uid;
    ActivityController<LocalVideoPreviewSelectActivity> controller;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install().withImages();
        app = served.app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The media provider reads the static LocalVideoSelectViewTest.rows, which tearDown clears
        // again.
        Robolectric.setupContentProvider(LocalVideoSelectViewTest.MediaProvider.class, "media");
        host = ApiHostConfig.getConfig().apiHost;
        ApiHostConfig.getConfig().apiHost = "http://" + StandInServer.shared().address();
        uid = "pgc-" + System.nanoTime();
        UserInfo user = new UserInfo();
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId(uid);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // Makes the user with this uid the signed-in account before the picker opens.
        PsdkAccountManager.setCurrentUser(user);
        // Every test starts from a uid recorded as a creator.
        record("pgc/add");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        PsdkAccountManager.setCurrentUser(new UserInfo());
        ApiHostConfig.getConfig().apiHost = host;
        LocalVideoSelectViewTest.rows.clear();
        // Resets VideoSelectAdapter's static preview and pending-item state so it does not carry
        // into the next test.
        VideoSelectAdapter.setPreviewLoading(false);
        VideoSelectAdapter.clearPendingItem();
        served.restore();
    }

    void record(String what) throws Exception {
        // Opening and closing the stream is enough to send the GET request; a failed request
        // throws and fails the test.
        new URL(ApiHostConfig.getConfig().apiHost + "/shortvideo/user/" + what + "?uid=" + uid).openStream().close();
    }

    LocalVideoPreviewSelectActivity open() throws Exception {
        controller = Robolectric.buildActivity(LocalVideoPreviewSelectActivity.class).setup();
        return controller.get();
    }

    /**
     * A 20 ms sleep lets background work finish, then the idle runs what it posted to the main
     * looper.
     */
    static void idle() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBannedCreatorGetsTheBannedDialog() throws Exception {
        record("banned/add");
        open();
        // Up to 300 rounds, about 6 s, waiting for the first dialog to appear.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("你已被禁止上传视频", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aCreatorRecognizedAtTheServerGetsThePickedVideoBackWithoutADetection() throws Exception {
        record("recognition/pass");
        String path = folder.newFile("trip.mp4").getAbsolutePath();
        // Metadata for an 8000 ms portrait clip, 720 × 1280, registered against the empty
        // temporary file.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // Adds a row carrying the clip's path to the rows the media provider serves.
        LocalVideoSelectViewTest.rows.add(new Object[]{0L, path, System.currentTimeMillis(), 8000L, "Camera"});
        LocalVideoPreviewSelectActivity activity = open();
        RecyclerView grid = null;
        // Re-finds the grid each round, by class under the select view, until it exists and its
        // adapter has an item.
        for (int i = 0; i < 300 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            idle();
            grid = (RecyclerView) SVLocalUploadActivityTest.find(activity.findViewById(R.id.sv_video_select_view), RecyclerView.class);
        }
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at 1080 × 1920 so the grid has a view holder at position 0 to
        // click.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        activity.findViewById(R.id.sv_video_select_titlebar_next_btn).performClick();
        // The result is checked only once the activity finishes, which waits on the server round
        // trips.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("local_video_path"));
        // The flag's key ends in the uid, so it is stored per user.
        assertTrue(ConfigStore.getInstance().getBoolean(activity, "has_live_detection" + uid, false));
    }
}
