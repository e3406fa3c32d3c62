/*
 * Opens TakePhotoEmptyActivity for a caller, which must at once start the system camera with the
 * given output uri. When the camera returns, the activity reads the picture's path from its
 * preferences. If that file exists and the shot was not cancelled, it posts the path to the
 * caller's source id under pp_common_2 as the screen closes. The caller is a separate
 * FragmentActivity that observes the event, so the listener outlives the photo activity.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoEmptyActivityTest {

    /**
     * Shared by every open in a test, so a post from either activity would show here.
     */
    final List<DataEvent> posted = new ArrayList<>();

    ActivityController<TakePhotoEmptyActivity> open(Uri output) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Bound to the caller's lifecycle and to the "publisher" id, which the intent below
        // carries as source_id.
        DataReact.observe("pp_common_2", "publisher", caller, new DataObserver<DataEvent>() {
            @Override
            public void onChanged(DataEvent event) {
                posted.add(event);
            }
        }, false);
        Intent intent = new Intent().putExtra("source_id", "publisher").putExtra(MediaStore.EXTRA_OUTPUT, output);
        // setup runs onCreate, which starts the camera intent checked by the tests.
        return Robolectric.buildActivity(TakePhotoEmptyActivity.class, intent).setup();
    }

    /** The camera is asked to write to the given uri; the shot's file goes to the caller's source when the screen closes. */
    @Test
    public void postsTakenPhotoToSource() throws Exception {
        File shot = File.createTempFile("shot", ".jpg");
        Uri output = Uri.fromFile(shot);
        ActivityController<TakePhotoEmptyActivity> controller = open(output);
        TakePhotoEmptyActivity activity = controller.get();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(output, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The path is read from the pp_photo_selector preference key pb_new_picture, not from the
        // uri, so the test writes it before the result arrives.
        activity.getSharedPreferences("pp_photo_selector", Context.MODE_PRIVATE).edit()
                .putString("pb_new_picture", shot.getPath()).commit();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // The post happens as the screen is torn down, so it is counted only after destroy.
        controller.pause().stop().destroy();
        assertEquals(1, posted.size());
        assertEquals("publisher", posted.get(0).getSourceId());
        // The event's data is a list whose first element is the stored path.
        assertEquals(shot.getPath(), ((List<?>) posted.get(0).getData()).get(0));
    }

    /** A cancelled shot, or a stored path whose file is gone, posts nothing. */
    @Test
    public void cancelledOrMissingPostsNothing() {
        ActivityController<TakePhotoEmptyActivity> controller = open(Uri.parse("file:///tmp/none.jpg"));
        TakePhotoEmptyActivity activity = controller.get();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // A nanoTime name makes sure the stored path points at a file that does not exist.
        activity.getSharedPreferences("pp_photo_selector", Context.MODE_PRIVATE).edit()
                .putString("pb_new_picture", "/tmp/none-" + System.nanoTime() + ".jpg").commit();
        // RESULT_OK with a missing file still posts nothing.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // A second activity in the same test tries a cancelled shot with no stored path written.
        ActivityController<TakePhotoEmptyActivity> second = open(Uri.parse("file:///tmp/none.jpg"));
        shadowOf(second.get()).receiveResult(shadowOf(second.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        second.pause().stop().destroy();
        assertTrue(posted.isEmpty());
    }
}
