package org.velreren.video.module.client.exbean;

import android.os.Bundle;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A message to the client module (qiyi_client): the action and its values in a bundle.
 */
public class ClientExBean extends ModuleBean {
    public static final int MODULE_CLIENT = 0x02400000;

    public Bundle mBundle;

    /**
     * An action given without module bits is addressed to the client module.
     */
    public ClientExBean(int action) {
        mAction = (action & MODULE_MASK) == 0 ? action | MODULE_CLIENT : action;
    }
}
