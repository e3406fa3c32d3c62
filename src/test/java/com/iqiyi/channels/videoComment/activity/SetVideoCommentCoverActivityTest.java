/*
 * Opens the cover picker with different intents. With two recommended paths, the center slot shows
 * and the right one stays hidden. With no extras, the whole recommended row is hidden. One test
 * uploads a cover to a local test server, waits for Fresco to load it into the left slot, and
 * checks that tapping it hands a local copy to PhotoCropActivity. setUp and tearDown swap the
 * app's static context and pingbacks as the crop test does.
 */
package com.iqiyi.channels.videoComment.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.snsrn.R;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.QuietPingbacks;
import com.iqiyi.wow.ServedApp;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.velreren.basecore.imageloader.ImageLoader;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedRecommendedCoverFromTheServerGoesToTheCrop() throws Exception {
        // Fresco must be set up before the page's drawee views can load anything.
        ImageLoader.initFresco(app);
        // ServedApp runs a local server for the app's API. It is restored in finally, so a failed
        // assertion does not leave it installed.
        ServedApp served = ServedApp.install();
        served.signInAtServer();
        try {
            // a cover picture that the server keeps
            String host = "http://" + served.server.address();
            // Asks the server for upload tokens; the data.image field is the one used for image
            // uploads.
            String token = new JSONObject(new Scanner(new URL(host + "/wowapi/v1/qichuan/token").openStream(), "UTF-8")
                    .useDelimiter("\\A").next()).getJSONObject("data").getString("image");
            HttpURLConnection upload = (HttpURLConnection) new URL(host + "/common_upload?business_type=image&file_type=jpg&access_token=" + token).openConnection();
            upload.setDoOutput(true);
            // A blank 120 × 80 JPEG is posted as the request body; the width 120 is what the crop
            // page must receive.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, upload.getOutputStream());
            // The upload's data.file_path is the cover's address on the server, which becomes the
            // page's single recommended path.
            String cover = new JSONObject(new Scanner(upload.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data").getString("file_path");

            Intent intent = new Intent(app, SetVideoCommentCoverActivity.class)
                    .putStringArrayListExtra("key_recommend_picture_path", new ArrayList<>(Arrays.asList(cover)));
            SetVideoCommentCoverActivity activity = Robolectric.buildActivity(SetVideoCommentCoverActivity.class, intent).setup().get();
            // the window manager shows the page's window: its drawee views load
            activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
            SimpleDraweeView left = activity.findViewById(R.id.recommend_cover_left);
            // Waits up to 10 seconds for the downloaded image to be set.
            PhotoCropActivityTest.idleUntil(() -> left.getHierarchy().hasImage());
            assertTrue(left.getHierarchy().hasImage());
            left.performClick();

            Intent crop = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
            // key_image_path names a local file with the same picture: decoding it gives width
            // 120.
            assertEquals(120, BitmapFactory.decodeStream(new FileInputStream(crop.getStringExtra("key_image_path"))).getWidth());
        } finally {
            served.restore();
        }
    }

    @Test
    public void showsTheTitleAndTheRecommendedCovers() {
        // Two paths fill the left and center slots, so the right slot is expected to stay gone.
        Intent intent = new Intent(app, SetVideoCommentCoverActivity.class)
                .putExtra("title", "Cover")
                .putStringArrayListExtra("key_recommend_picture_path", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        SetVideoCommentCoverActivity activity = Robolectric.buildActivity(SetVideoCommentCoverActivity.class, intent).setup().get();

        // The title extra becomes the title bar's text.
        assertEquals("Cover", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_cover_center).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recommend_cover_right).getVisibility());
    }

    @Test
    public void aPageOpenedWithoutExtrasShowsNoRecommendedCovers() {
        // Without key_recommend_picture_path, the whole recommended row is hidden.
        SetVideoCommentCoverActivity activity = Robolectric.buildActivity(SetVideoCommentCoverActivity.class,
                new Intent(app, SetVideoCommentCoverActivity.class)).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.recommend_layout).getVisibility());
    }
}
