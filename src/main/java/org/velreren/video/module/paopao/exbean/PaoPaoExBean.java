package org.velreren.video.module.paopao.exbean;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A message to the paopao module: the action, the context it acts in, an int value and extras.
 */
public class PaoPaoExBean extends ModuleBean {
    public static final int MODULE_PAOPAO = 0x03000000;

    public Context mContext;
    public int iValue1;
    public Bundle mExtras;

    /**
     * An action given without module bits is addressed to the paopao module.
     */
    public PaoPaoExBean(int action) {
        mAction = (action & MODULE_MASK) == 0 ? action | MODULE_PAOPAO : action;
    }
}
