/*
 * Drives CropImageViewActivity under Robolectric with two cases. In the first, the test writes a
 * red 400x300 PNG into the app cache and passes its file URI as the "data" extra. It then saves
 * the crop and expects RESULT_OK with a non-empty crop_image.jpg, and the activity finishes. In
 * the second, the activity is started with no extra and must finish at once.
 */
package org.velreren.android.video.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.velreren.qypage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewActivityTest {
    @Test
    public void savesTheCropAndReturnsItsFile() throws Exception {
        // The source file has to exist on disk before the activity is built, because the bitmap is
        // already loaded when setup() returns.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality value of 100 does not change the pixels written.
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("data", Uri.fromFile(image).toString());
        CropImageViewActivity activity = Robolectric.buildActivity(CropImageViewActivity.class, intent).setup().get();
        assertNotNull(activity.bitmap);
        assertEquals(activity.cropView, activity.findViewById(R.id.crop_image));

        // save takes a View argument, as a click handler does; the test passes null, so the save
        // path must not read that argument.
        activity.save(null);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent's data is a file URI whose path names the saved crop. A length above
        // zero shows that the bitmap was actually written.
        File saved = new File(shadow.getResultIntent().getData().getPath());
        assertEquals("crop_image.jpg", saved.getName());
        assertTrue(saved.length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesWithoutAnImage() {
        CropImageViewActivity activity = Robolectric.buildActivity(CropImageViewActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
