package org.velreren.basecard.common.channel.broadcast;

import android.content.Intent;

/** A part of a card page that receives the broadcasts of the filter it was registered with. */
public interface BroadcastComponent {

    void onBroadcast(Intent intent);
}
