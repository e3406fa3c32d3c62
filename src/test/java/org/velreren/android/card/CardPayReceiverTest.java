/*
 * Checks that the CardPayReceiver singleton, once initialised with the application, passes local
 * ACTION_REWARD_PAY broadcasts to its registered RewardPayListener. A broadcast with another
 * action is ignored, and one sent after unRegisterRewardPayListener is not forwarded, so only
 * order "a1" arrives.
 */
package org.velreren.android.card;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardPayReceiverTest {

    @Test
    public void forwardsRewardPayToTheListenerUntilUnregistered() {
        final List<String> paid = new ArrayList<>();
        CardPayReceiver.RewardPayListener listener = new CardPayReceiver.RewardPayListener() {
            @Override
            public void onRewardPay(Intent intent) {
                paid.add(intent.getStringExtra("order"));
            }
        };
        CardPayReceiver receiver = CardPayReceiver.getInstance();
        // init must come before the broadcasts, because registering the listener alone is not what
        // makes the receiver hear them.
        receiver.init(RuntimeEnvironment.getApplication());
        receiver.registerRewardPayListener(listener);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        manager.sendBroadcast(new Intent("ACTION_REWARD_PAY").putExtra("order", "a1"));
        // A different action; it must not reach the listener.
        manager.sendBroadcast(new Intent("OTHER").putExtra("order", "x"));
        // LocalBroadcastManager.sendBroadcast delivers through a handler on the main looper, so
        // the looper is idled before anything is checked or changed.
        ShadowLooper.idleMainLooper();
        receiver.unRegisterRewardPayListener();
        // Sent after unregistering, so "a2" must not be recorded.
        manager.sendBroadcast(new Intent("ACTION_REWARD_PAY").putExtra("order", "a2"));
        ShadowLooper.idleMainLooper();
        assertEquals("[a1]", paid.toString());
    }
}
