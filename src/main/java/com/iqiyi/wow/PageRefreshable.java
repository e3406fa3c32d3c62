/*
 * Adds a page refresh operation to the lifecycle and feed holder contracts.
 */
package com.iqiyi.wow;

public interface PageRefreshable extends LifecycleHolder, BaseFeedHolder {
    public void refreshPage();
}
