package com.velreren.net.adapter;

import android.content.Context;

/**
 * Sets up the network framework when NetworkManager is initialized.
 */
public interface INetworkInitiator {

    void init(Context context);
}
