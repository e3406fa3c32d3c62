package org.velreren.basecore.card.broadcast;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.velreren.context.QyContext;

/** The card views' broadcasts, within the app (e.g. start or stop the looping text cards). */
public class CardBroadcastManager {
    static final CardBroadcastManager INSTANCE = new CardBroadcastManager();

    public static CardBroadcastManager getInstance() {
        return INSTANCE;
    }

    public boolean sendBroadcast(Intent intent) {
        return LocalBroadcastManager.getInstance(QyContext.getAppContext()).sendBroadcast(intent);
    }
}
