/*
 * Receives local broadcasts and forwards each one carrying the reward-pay action to a single
 * listener that is held only weakly. The shared instance must be registered through init before
 * broadcasts can arrive. Registering a listener replaces the previous one, and unregistering only
 * clears that reference.
 */
package org.velreren.android.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

public class CardPayReceiver extends BroadcastReceiver {
    static CardPayReceiver instance = new CardPayReceiver();

    WeakReference<RewardPayListener> listener;
    boolean inited = false;

    private CardPayReceiver() {
    }

    public static CardPayReceiver getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        IntentFilter filter = createRewardFilter();
        // Registers through the application context, so the registration does not hold on to the
        // caller's activity.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(this, filter);
        inited = true;
    }

    public synchronized boolean hasInited() {
        return inited;
    }

    public synchronized void registerRewardPayListener(RewardPayListener listener) {
        if (listener == null) return;
        // Because the reference is weak, the receiver does not keep the listener alive; once the
        // listener is collected, dispatch does nothing.
        this.listener = new WeakReference<>(listener);
    }

    public synchronized void unRegisterRewardPayListener() {
        if (listener != null) {
            listener.clear();
        }
    }

    IntentFilter createRewardFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REWARD_PAY");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // The action is checked again here, so only the reward-pay action ever reaches dispatch.
        if (!"ACTION_REWARD_PAY".equals(action)) return;
        dispatchRewardPay(intent);
    }

    void dispatchRewardPay(Intent intent) {
        if (listener != null && listener.get() != null) {
            listener.get().onRewardPay(intent);
        }
    }

    public interface RewardPayListener {
        void onRewardPay(Intent intent);
    }
}
