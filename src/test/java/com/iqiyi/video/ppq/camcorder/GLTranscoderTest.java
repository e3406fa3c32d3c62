/*
 * Verifies that GLTranscoder keeps running when endOfAudio arrives while video is still pending. A
 * helper thread prepares a Looper and installs the private TranscodeHandler into mHandler by
 * reflection, as the transcode thread would. The test signals the end of audio, gives the looper
 * up to a second to process it, checks that mRunning is still true, and then quits the looper.
 */
package com.iqiyi.video.ppq.camcorder;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GLTranscoderTest {

    @Test
    public void transcodeGoesOnWhenTheAudioEndsBeforeTheVideo() throws Exception {
        final GLTranscoder transcoder = new GLTranscoder();
        // Set by hand because no transcode was started; the assertion checks that handling
        // endOfAudio did not clear it.
        transcoder.mRunning = true;
        final Looper[] looper = new Looper[1];
        final CountDownLatch ready = new CountDownLatch(1);
        // the transcode's looper thread, as TranscodeThread runs it once GL is set up
        Thread thread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                looper[0] = Looper.myLooper();
                try {
                    // TranscodeHandler is a private inner class, so its constructor takes the
                    // enclosing GLTranscoder as its only parameter and needs setAccessible before
                    // use.
                    Constructor<?> handler = Class.forName(GLTranscoder.class.getName() + "$TranscodeHandler").getDeclaredConstructor(GLTranscoder.class);
                    handler.setAccessible(true);
                    GLTranscoder.class.getDeclaredField("mHandler").set(transcoder, handler.newInstance(transcoder));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Released only after mHandler is set, so endOfAudio below never runs without a
                // handler in place.
                ready.countDown();
                Looper.loop();
            }
        };
        thread.start();
        ready.await();

        transcoder.endOfAudio();
        // The thread loops until it is quit, so this join only waits up to one second for the
        // handler to process the message.
        thread.join(1000);
        assertTrue("the transcode quit at the audio's end", transcoder.mRunning);
        // Ends Looper.loop so the helper thread can exit.
        looper[0].quit();
    }
}
