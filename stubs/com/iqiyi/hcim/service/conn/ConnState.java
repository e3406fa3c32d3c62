// Stand-in for the IM SDK's connection state (the long-lived IM connection, whose server is not
// here): the state code the app sets and reads (6001 valid, 6002 signing in).
package com.iqiyi.hcim.service.conn;

public class ConnState {
    private static final ConnState instance = new ConnState();
    private volatile int connState;

    public static ConnState getInstance() {
        return instance;
    }

    public int getConnState() {
        return connState;
    }

    public void setConnState(int connState) {
        this.connState = connState;
    }
}
