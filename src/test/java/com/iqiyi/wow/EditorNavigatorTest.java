package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The editor, opened as the recorder opens it with the draft of a recorded clip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeLibraries.EditorPage.class, NativeLibraries.Editor.class, NativeLibraries.Media.class})
public class EditorNavigatorTest {
    Application app;
    Field context;
    Object heldContext;

    @Before
    public void setUp() throws Exception {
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
    }

    @After
    public void tearDown() throws Exception {
        ShadowMediaMetadataRetriever.reset();
        context.set(null, heldContext);
    }

    @Test
    public void opensTheRecordedClipInTheEditor() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        clip.createNewFile();
        DataSource source = DataSource.toDataSource(clip.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        DraftModel draft = new DraftModel();
        draft.draftTitle = "draft-1";
        draft.coverPath = clip.getPath();
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        EditorNavigator.startForResult(recorder, draft, new VideoExtraDataTransferBean(), 0, null, 0, "record", "bottom", "next");
        Intent intent = shadowOf(recorder).getNextStartedActivity();

        EditorNavigator editor = Robolectric.buildActivity(EditorNavigator.class, intent).setup().get();

        assertFalse(editor.isFinishing());
        VideoEditFragment fragment = (VideoEditFragment) editor.getSupportFragmentManager().findFragmentByTag("VideoEditFragment");
        assertEquals(1, fragment.editData.videoList.size());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.videoedit_player_view).getVisibility());
    }
}
