/*
 * Adds drain(), which counts down repeatedly until zero, releasing every thread awaiting this
 * latch.
 */
package com.iqiyi.wow;

import java.util.concurrent.CountDownLatch;

public class DrainableLatch extends CountDownLatch {
    public DrainableLatch(int count) {
        super(count);
    }

    public void drain() {
        while (this.getCount() > 0) {
            countDown();
        }
    }
}
