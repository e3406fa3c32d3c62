/*
 * Contract for objects that free the resources they hold through release().
 */
package com.iqiyi.wow;

public interface Releasable {

    public void release();
}
