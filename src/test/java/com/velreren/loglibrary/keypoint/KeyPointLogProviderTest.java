/*
 * Inserts two player records through the content resolver at KeyPointLogProvider.buildUri(). It
 * then checks that the log file CardViewComponent.getLogFile gives for that module holds them as
 * two lines, in order.
 */
package com.velreren.loglibrary.keypoint;

import android.app.Application;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeyPointLogProviderTest {

    @Test
    public void insertedRecordsAreAppendedToTheModulesLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String msg : new String[]{"player start", "player stop"}) {
            ContentValues values = new ContentValues();
            values.put("module", "player");
            values.put("msg", msg);
            // Nothing waits between the inserts and the read below, so the test needs each write
            // finished by the time insert returns.
            values.put("sync", true);
            app.getContentResolver().insert(KeyPointLogProvider.buildUri(), values);
        }

        File log = CardViewComponent.getLogFile(app, "player");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        // Only the end of each line is checked, a space followed by the message; whatever comes
        // before it is not checked.
        assertTrue(lines.get(0).endsWith(" player start"));
        assertTrue(lines.get(1).endsWith(" player stop"));
    }
}
