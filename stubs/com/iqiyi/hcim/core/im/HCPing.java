// Stand-in for the IM SDK's heartbeat (the long-lived IM connection, whose server is not here):
// with no connection there is nothing to keep alive.
package com.iqiyi.hcim.core.im;

public enum HCPing {
    INSTANCE;

    public void sendHeartbeat() {
    }
}
