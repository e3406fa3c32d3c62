package org.velreren.android.video.pay.thirdparty.bean;

import org.velreren.video.module.icommunication.ModuleBean;

/** A message to the pay module: its action, addressed to the module. */
public class PayExBean extends ModuleBean {
    public static final int MODULE_PAY = 0x01c00000;

    public static PayExBean obtain(int action) {
        PayExBean bean = new PayExBean();
        bean.mAction = (action & MODULE_MASK) == 0 ? action | MODULE_PAY : action;
        return bean;
    }
}
