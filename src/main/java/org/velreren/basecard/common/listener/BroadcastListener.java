package org.velreren.basecard.common.listener;

import android.content.Intent;

/** Told of each broadcast that a channel of the card framework receives. */
public interface BroadcastListener {

    void onReceive(String channelName, Intent intent);
}
