/*
 * Checks ToastUtils through Robolectric's ShadowToast, which records the latest toast shown. A
 * default toast must put its text in the message view at bottom-centre gravity. An image toast
 * requested from a worker thread must appear, with its text and centred gravity, once the main
 * looper runs.
 */
package org.velreren.basecore.widget;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.velreren.widget.toast.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    /**
     * One application instance serves as the context for both tests.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDefaultToastShowsItsTextAtTheBottom() {
        ToastUtils.defaultToast(app, "saved");

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("saved", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        // The toast must report exactly the combined CENTER_HORIZONTAL and BOTTOM flags.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, toast.getGravity());
    }

    @Test
    public void aToastAskedForOffTheMainThreadIsShownOnIt() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread, so the toast is expected to appear only after the
                // main looper is idled.
                ToastUtils.showImageToast(app, R.drawable.toast_tips_bg, "uploaded", Toast.LENGTH_SHORT);
            }
        });
        worker.start();
        // join makes sure the request has been made before the main looper is idled; idling then
        // runs whatever was posted there.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        TextView text = (TextView) toast.getView().findViewById(R.id.phone_custom_toast_text);
        assertEquals("uploaded", text.getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}
