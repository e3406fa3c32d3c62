/*
 * Binds to SplitInstallService inside the test process and sends it three requests naming the
 * module "music": a module request, a status request for session 3 and a callback request. The
 * shared callback records one integer per answer and counts a latch down, so the test waits for
 * exactly three answers before reading them.
 */
package com.iqiyi.android.qigsaw.core.splitinstall.remote;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallService;
import com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplitInstallServiceTest {

    static class Answers extends ISplitInstallServiceCallback.Stub {
        final List<Integer> errors = new ArrayList<>();
        final CountDownLatch latch;

        Answers(int count) {
            latch = new CountDownLatch(count);
        }

        /**
         * A session-state answer is recorded as the number of sessions, so an answer with no
         * sessions appears as 0 next to the error codes.
         */
        @Override
        public void onGetSessionStates(List<Bundle> sessionStates) {
            errors.add(sessionStates.size());
            latch.countDown();
        }

        @Override
        public void onError(Bundle error) {
            // Records the error_code value from the error bundle.
            errors.add(error.getInt("error_code"));
            latch.countDown();
        }
    }

    @Test
    public void requestsForModulesOrSessionsThatThisBuildLacksAreAnsweredWithTheirErrors() throws Exception {
        SplitInstallService service = Robolectric.setupService(SplitInstallService.class);
        ISplitInstallService remote = ISplitInstallService.Stub.asInterface(service.onBind(new Intent()));
        Answers answers = new Answers(3);

        remote.handleModulesRequest("music", new ArrayList<Bundle>(), null, answers);
        remote.handleSessionStatusRequest("music", 3, answers);
        remote.handleCallbackRequest("music", answers);

        // Waiting on the latch, for up to 15 seconds, makes sure all three answers are in before
        // the list is read.
        assertTrue(answers.latch.await(15, TimeUnit.SECONDS));
        // Answers are checked by position in request order: -2 for the module request, -4 for the
        // status of session 3, and 0 sessions for the callback request.
        assertEquals(-2, (int) answers.errors.get(0));
        assertEquals(-4, (int) answers.errors.get(1));
        assertEquals(0, (int) answers.errors.get(2));
    }
}
