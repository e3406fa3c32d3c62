/*
 * Drives PhotoCropActivity as CoverImageHelper.startCrop opens it. setUp points the app's static
 * context, Utils and ApmqContext at the Robolectric application, quiets pingbacks and grants
 * storage writing; tearDown restores the context and pingbacks. With native graphics the page
 * decodes a real JPEG into its crop view. Confirming saves the crop under the helper's temp
 * directory and broadcasts its path, and a path to no file closes the page.
 */
package com.iqiyi.channels.videoComment.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.iqiyi.snsrn.R;
import com.iqiyi.channels.videoComment.helper.CoverImageHelper;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.QuietPingbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop page of the video-comment cover: a picked photo is cropped and saved for the cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropActivityTest {
    Application app;
    Field context;
    Object heldContext;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static sContext of com.iqiyi.App is reached by reflection. Its value is saved so
        // tearDown can put it back.
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        ApmqContext.init(app);
        // Kept in a field so tearDown can restore the pingback setup.
        pingbacks = QuietPingbacks.install(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        pingbacks.restore();
        context.set(null, heldContext);
    }

    /**
     * Polls done while running main-looper work, for at most 10 seconds. It returns without
     * failing on timeout, so callers assert after it.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // Each round runs 20 ms of main-looper time, then sleeps 20 ms of real time.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Uses the intent that startCrop builds from the path, the name cover and the ratio 1.5, so
     * the extras the page reads are the ones that helper puts in.
     */
    PhotoCropActivity open(String imagePath) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CoverImageHelper.startCrop(caller, imagePath, "cover", 1.5f);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheCroppedPhotoAndHandsItsPathOn() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // A solid red 300 × 200 JPEG; its width, 300, is checked once the crop view shows it.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final PhotoCropActivity activity = open(photo.getPath());
        // the decoded photo is shown in the crop view
        idleUntil(() -> activity.cropView.getDrawable() != null);
        assertEquals(300, activity.cropView.getDrawable().getIntrinsicWidth());

        // Confirming saves the crop, and the page finishes once the save is done.
        activity.findViewById(R.id.confirm_picture).performClick();
        idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast carries the saved file's path in imagePath.
        String saved = broadcasts.get(broadcasts.size() - 1).getStringExtra("imagePath");
        // The saved name starts with temp- followed by the name given to startCrop, here cover.
        assertTrue(saved.startsWith(CoverImageHelper.getTempDirectory() + "temp-cover-"));
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void aMissingPhotoClosesThePage() {
        // gone.jpg is never written, so setup alone must leave the page finishing.
        assertTrue(open(new File(app.getCacheDir(), "gone.jpg").getPath()).isFinishing());
    }
}
