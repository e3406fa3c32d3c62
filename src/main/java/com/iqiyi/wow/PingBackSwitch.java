package com.iqiyi.wow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iqiyi.qiyipingback.base.PingBackData;

import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import java.util.List;

/**
 * Whether queued pingbacks may go out now: only while the device is online. Before the pingback
 * provider has started there is no context to ask, and the switch stands aside (override).
 */
public class PingBackSwitch {
    private static final PingBackSwitch instance = new PingBackSwitch();

    public static PingBackSwitch getInstance() {
        return instance;
    }

    public boolean isOverride() {
        return GlobalVariableProvider.getInternalContext() == null;
    }

    public boolean isAllowed(List<PingBackData> pending) {
        Context context = GlobalVariableProvider.getInternalContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return !pending.isEmpty() && network != null && network.isConnected();
    }

    public void onEnabled() {
        LevelLogger.debug("PingBackSwitch", "PingbackSwitch is on");
    }
}
