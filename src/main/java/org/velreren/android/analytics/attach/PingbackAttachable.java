package org.velreren.android.analytics.attach;

/** Data that pingbacks can attach values to. */
public interface PingbackAttachable {

    void attach(PingbackAttachInfo attachInfo);

    PingbackAttachInfo getAttach();
}
