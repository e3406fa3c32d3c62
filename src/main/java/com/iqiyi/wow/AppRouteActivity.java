/*
 * Registers a screen under the route path "/app/10041"; its creation simply defers to the
 * superclass without extra setup.
 */
package com.iqiyi.wow;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/10041")
public class AppRouteActivity extends AutowiredFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
