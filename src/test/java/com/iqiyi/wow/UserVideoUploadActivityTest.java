package com.iqiyi.wow;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import server.StandInServer;
import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The publish page, opened as the editor opens it with the exported video. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoUploadActivityTest {
    Application app;
    Field context;
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        app = RuntimeEnvironment.getApplication();
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        ApmqContext.init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        StandInServer.shared().pointAppAt(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
    }

    @After
    public void tearDown() throws Exception {
        ShadowMediaMetadataRetriever.reset();
        context.set(null, heldContext);
    }

    Intent exported(String path) {
        Intent intent = new Intent(app, UserVideoUploadActivity.class);
        intent.putExtra("INTENT_DRAFT_ID", "draft-1");
        intent.putExtra("INTENT_VIDEO_PATH", path);
        intent.putExtra("INTENT_EXTRA_DATA", new VideoExtraDataTransferBean());
        return intent.setAction("com.iqiyi.wow.user.video.upload");
    }

    @Test
    public void showsTheExportedVideoReadyToPublish() throws Exception {
        File video = new File(app.getCacheDir(), "draft-1.mp4");
        video.createNewFile();
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(video));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12600");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");

        UserVideoUploadActivity activity = Robolectric.buildActivity(UserVideoUploadActivity.class, exported(video.getPath())).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(TimeUtils.formatDuration(13), ((TextView) activity.findViewById(R.id.vc_fragment_video_publish_video_duration)).getText().toString());
    }

    @Test
    public void aMissingVideoClosesThePage() {
        UserVideoUploadActivity activity = Robolectric.buildActivity(UserVideoUploadActivity.class, exported(new File(app.getCacheDir(), "gone.mp4").getPath())).setup().get();

        assertTrue(activity.isFinishing());
    }
}
