/*
 * Checks that a line logged through Xlog after open reaches the appender, with Xlog's appenderOpen
 * and logWrite2 replaced by the MarsXlog shadow so each written line lands in a static list. The
 * test opens, logs one line and compares the list, and the @After step resets Xlog's static flag
 * and empties the list so nothing carries into the next test.
 */
package com.velreren.xlog.mars;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velreren.xlog.mars", shadows = XlogTest.MarsXlog.class)
public class XlogTest {

    /** The appender of the native library (marsxlog, not linked here): it keeps what it is given. */
    @Implements(Xlog.class)
    public static class MarsXlog {
        /**
         * Static so the static shadow methods can reach it; it outlives a single test, which is
         * why closeAppender clears it.
         */
        static final List<String> written = new ArrayList<>();

        @Implementation
        protected static void appenderOpen(int level, String cache_path, String log_path, String name_prefix, String publickey) {
        }

        @Implementation
        protected static void logWrite2(int priority, String tag, String filename, int lineno, long tid, long tpid, String log) {
            // Stored as "tag: log", the form the test compares against; priority, file name, line
            // number and thread ids are dropped.
            written.add(tag + ": " + log);
        }
    }

    @After
    public void closeAppender() {
        // libraryLoaded is static, so resetting it gives each test the same starting Xlog state.
        Xlog.libraryLoaded = false;
        MarsXlog.written.clear();
    }

    @Test
    public void openWithALibraryTheCallerLoadedKeepsTheLogLines() {
        Xlog.open(false, 2, "/cache/log", "/data/log", "app", "");
        // The info line with tag "feed" is expected to arrive through logWrite2 as "feed: page
        // loaded".
        new Xlog().logInfo("feed", "Feed.java", 12, 1, 1, "page loaded");

        assertEquals(asList("feed: page loaded"), MarsXlog.written);
    }
}
