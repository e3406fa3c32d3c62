/*
 * Records through BaseGlView into a temporary file and counts its start and result callbacks. A
 * stop before any start, then one start and two stops, must give one start callback, one result of
 * 1004 and an existing output file.
 */
package com.iqiyi.wow;

import com.iqiyi.video.ppq.camcorder.IEncoderResultsListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The camera view ends a recording once: CameraRecorder goes back to idle on the 1004 it reports. */
@RunWith(RobolectricTestRunner.class)
public class BaseGlViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stopReportsTheEndOfARecordingOnce() throws Exception {
        BaseGlView view = new BaseGlView(RuntimeEnvironment.getApplication());
        final List<Integer> results = new ArrayList<>();
        // A one-element array lets the lambda count, since a local int cannot be changed from
        // inside it.
        final int[] starts = {0};
        view.setEncoderResultsListener(new IEncoderResultsListener() {
            @Override
            public void onEncoderResults(int result) {
                results.add(result);
            }
        });
        view.setOnEncoderStartListener(() -> starts[0]++);
        view.setFrameSize(720, 1280);
        File out = new File(folder.getRoot(), "segment.mp4");

        // A stop before any start must report nothing, and the second stop after the real one must
        // not report again.
        view.stopRecord();
        view.startRecord(out.getPath());
        view.stopRecord();
        view.stopRecord();

        assertEquals(1, starts[0]);
        assertEquals(1, results.size());
        assertEquals(1004, (int) results.get(0));
        assertTrue(out.exists());
    }
}
