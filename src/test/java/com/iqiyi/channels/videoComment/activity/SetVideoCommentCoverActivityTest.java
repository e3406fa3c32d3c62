package com.iqiyi.channels.videoComment.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.snsrn.R;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.QuietPingbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cover picker of a video comment: as many recommended covers as the page names. */
@RunWith(RobolectricTestRunner.class)
public class SetVideoCommentCoverActivityTest {
    Application app;
    Field context;
    Object heldContext;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        ApmqContext.init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        pingbacks = QuietPingbacks.install(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        pingbacks.restore();
        context.set(null, heldContext);
    }

    @Test
    public void showsTheTitleAndTheRecommendedCovers() {
        Intent intent = new Intent(app, SetVideoCommentCoverActivity.class)
                .putExtra("title", "Cover")
                .putStringArrayListExtra("key_recommend_picture_path", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        SetVideoCommentCoverActivity activity = Robolectric.buildActivity(SetVideoCommentCoverActivity.class, intent).setup().get();

        assertEquals("Cover", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_cover_center).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recommend_cover_right).getVisibility());
    }
}
