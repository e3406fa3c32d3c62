/*
 * Opens the picker's preview at the second of two album pictures, with the first already selected.
 * It listens for two DataReact event types addressed to the caller's source id. Checking the shown
 * picture updates the selection. Done then posts the full selection under pp_common_4 and then
 * pp_common_2, sets RESULT_OK and finishes the activity.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.components.photoselector.util.ImageSelectJumpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picker's preview, opened at a picture of the album: its check tells the picker, done tells the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void selectsTheShownPictureAndHandsTheSelectionOn() {
        // The preview's pictures are Fresco views, so Fresco must be started before the activity
        // is built.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(RuntimeEnvironment.getApplication());
        // Position 1 opens on b.jpg; only a.jpg is selected so far.
        Intent intent = new Intent()
                .putStringArrayListExtra(ImageSelectJumpHelper.KEY_SELECTED, new ArrayList<>(Arrays.asList("/sdcard/a.jpg")))
                .putStringArrayListExtra(ImageSelectJumpHelper.KEY_ALL, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")))
                .putExtra(ImageSelectJumpHelper.KEY_POSITION, 1)
                .putExtra(ImageSelectJumpHelper.KEY_SOURCE_ID, "caller");
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        final List<String> heard = new ArrayList<>();
        // Records each event as its type followed by its data, so one list shows both the order
        // and the payloads.
        DataObserver<DataEvent> observer = new DataObserver<DataEvent>() {
            @Override
            public void onChanged(@Nullable DataEvent event) {
                heard.add(event.getType() + " " + event.getData());
            }
        };
        // Both observers are tied to the activity and to the source id "caller" set in the intent.
        DataReact.observe("pp_common_4", "caller", activity, observer, false);
        DataReact.observe("pp_common_2", "caller", activity, observer, false);

        // Position 1, counted from zero, shows as 2 of 2.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.pp_preview_index)).getText().toString());
        // The count in the done button reflects the single picture preselected.
        assertEquals("完成(1)", ((TextView) activity.findViewById(R.id.pp_preview_complete)).getText().toString());
        activity.findViewById(R.id.pp_preview_check).performClick();
        assertTrue(activity.findViewById(R.id.pp_preview_check).isSelected());
        // Done posts both events with the list now holding a.jpg and then b.jpg.
        activity.findViewById(R.id.pp_preview_complete).performClick();

        assertEquals(Arrays.asList("pp_common_4 [/sdcard/a.jpg, /sdcard/b.jpg]", "pp_common_2 [/sdcard/a.jpg, /sdcard/b.jpg]"), heard);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
