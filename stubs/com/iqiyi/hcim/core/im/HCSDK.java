// Stand-in for the IM SDK's entry (the long-lived IM connection, whose server is not here): init
// takes the settings and reports the IM service ready to the binder's callback.
package com.iqiyi.hcim.core.im;

import android.content.Context;

import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.service.IMService;

public class HCSDK {
    public static void init(Context context, HCConfig config) {
        if (config.getHostMap() != null) {
            DomainManager.getInstance().setHosts(config.getHostMap());
        }
        IMService.getImBinder().onInitComplete();
    }
}
