// Stand-in for the IM SDK's host table (the long-lived IM connection, whose server is not here):
// the hosts that the app's settings gave HCSDK.init.
package com.iqiyi.hcim.manager;

import java.util.HashMap;
import java.util.Map;

public class DomainManager {
    private static final DomainManager instance = new DomainManager();
    private volatile Map<String, String> hosts = new HashMap<>();

    public static DomainManager getInstance() {
        return instance;
    }

    public void setHosts(Map<String, String> hosts) {
        this.hosts = hosts;
    }

    public String connector() {
        return hosts.get("connector");
    }
}
