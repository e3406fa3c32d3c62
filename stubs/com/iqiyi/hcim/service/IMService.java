// Stand-in for the IM SDK's connection service (the long-lived IM connection, whose server is not
// here): hands out its one binder.
package com.iqiyi.hcim.service;

public class IMService {
    private static final IMBinder binder = new IMBinder();

    public static IMBinder getImBinder() {
        return binder;
    }
}
