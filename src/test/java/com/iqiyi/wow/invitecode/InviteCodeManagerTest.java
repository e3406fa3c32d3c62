/*
 * Drives InviteCodeManager's answer handling without a network. setUp puts the manager in the
 * state checkInviteCode leaves while its request is out: a weak callback reference, checking set
 * to true, and its subscriber registered on the event bus. Each test posts an
 * InviteVerifyStateEvent and idles the main looper so the subscriber runs. It then reads the code
 * and retry that the callback got, along with the manager's verified and checking state.
 */
package com.iqiyi.wow.invitecode;

import com.iqiyi.datasource.event.InviteVerifyStateEvent;
import com.iqiyi.datasource.model.invite.InviteVerifyState;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.wow.EventBusHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The answers of the invite-code check as the waiting screen gets them. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeManagerTest {
    int code;
    /**
     * Boxed so it can be reset to null, which lets a test tell a fresh callback call from an
     * earlier one.
     */
    Boolean retry;
    /**
     * Held in a final field, so a strong reference outlives the WeakReference the manager keeps.
     */
    final InviteCodeCallback callback = new InviteCodeCallback() {
        @Override
        public void onInviteCodeResult(int c, boolean r) {
            code = c;
            retry = r;
        }
    };

    @Before
    public void setUp() {
        DefaultSPKit.init(RuntimeEnvironment.getApplication());
        // as checkInviteCode leaves it while the request is out
        InviteCodeManager.callbackRef = new WeakReference<>(callback);
        InviteCodeManager.checking = true;
        EventBusHelper.register(InviteCodeManager.subscriber);
    }

    @After
    public void tearDown() {
        // Unregistered so the static subscriber does not stay on the bus for later tests.
        EventBusHelper.unregister(InviteCodeManager.subscriber);
    }

    /**
     * Wraps a response whose state the manager reports; the code string decides whether the answer
     * counts at all.
     */
    static InviteVerifyStateEvent answer(String code, int state) {
        BaseResponse<InviteVerifyState> response = new BaseResponse<>();
        response.code = code;
        response.data = new InviteVerifyState();
        response.data.state = state;
        return new InviteVerifyStateEvent(0, response);
    }

    void post(InviteVerifyStateEvent event) {
        EventBusHelper.post(event);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void verifiedIsKept() {
        post(answer("A00000", 1));
        assertEquals(1, code);
        assertFalse(retry);
        assertFalse(InviteCodeManager.isChecking());
        // isVerified takes the state as a string; state 1 counts as verified, and the no-argument
        // form agrees once the answer has been kept.
        assertTrue(InviteCodeManager.isVerified(String.valueOf(code)));
        assertTrue(InviteCodeManager.isVerified());
    }

    @Test
    public void notVerifiedSendsToTheInvitePage() {
        post(answer("A00000", 0));
        assertEquals(0, code);
        assertFalse(retry);
        assertFalse(InviteCodeManager.isVerified(String.valueOf(code)));
        assertFalse(InviteCodeManager.isVerified());
        // state 2: no code needed
        assertTrue(InviteCodeManager.isVerified("2"));
    }

    @Test
    public void failedCheckAsksForRetry() {
        // A null response is a failed request: the callback is told to retry, and checking ends.
        post(new InviteVerifyStateEvent(0, null));
        assertTrue(retry);
        assertFalse(InviteCodeManager.isChecking());
        assertFalse(InviteCodeManager.isVerified());

        // a server error answer is no answer either
        retry = null;
        post(answer("E00001", 1));
        assertTrue(retry);
        assertFalse(InviteCodeManager.isVerified());
    }
}
