package org.velreren.video.module.api.traffic;

/** The traffic (data plan) module, reached through ModuleManager.getModule("traffic", ITrafficApi.class). */
public interface ITrafficApi {
    /** Asks the operator again for the state of the data-plan order made on the order page. */
    void requestOrderStatusFromOrderPage();

    Object getInitLoginPingbackValue();
}
