/*
 * Lazily created singleton that holds the pluggable initiator and operator used by HttpRequest.
 * init marks the manager initialized and then calls the initiator only if one was registered, so
 * networkInit must come before init for it to run. networkOperate supplies the operator that
 * request calls reach once isInit is true.
 */
package com.velreren.net.adapter;

import android.content.Context;

public class NetworkManager {
    static NetworkManager instance;
    INetworkInitiator initor = null;
    INetworkOperator operator = null;
    boolean initialized = false;

    /**
     * Double-checked creation under the class lock, so concurrent first callers build only one
     * manager.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public INetworkInitiator getNetworkInitor() {
        return this.initor;
    }

    public INetworkOperator getNetworkOperator() {
        return this.operator;
    }

    /**
     * The flag turns true whether or not an initiator or an operator has been registered.
     */
    public void init(Context context) {
        initialized = true;
        if (null != initor) {
            initor.init(context);
        }
    }

    public boolean isInit() {
        return this.initialized;
    }

    public NetworkManager networkInit(INetworkInitiator initor) {
        this.initor = initor;
        return this;
    }

    public NetworkManager networkOperate(INetworkOperator operator) {
        this.operator = operator;
        return this;
    }
}
