package com.iqiyi.wow;

import android.app.Activity;

import venus.UpgradeEntity;

/**
 * An upgrade handler in steps: whether this upgrade applies (shouldUpgrade), then carrying it out
 * (doUpgrade); onDestroy when the upgrade is dismissed.
 */
abstract class BaseUpgrade extends UpgradeHandler {

    protected abstract boolean shouldUpgrade(Activity activity, UpgradeEntity entity);

    protected abstract boolean doUpgrade(Activity activity, UpgradeEntity entity);

    public void onDestroy() {
    }

    @Override
    protected boolean canHandle(Activity activity, UpgradeEntity entity) {
        return shouldUpgrade(activity, entity);
    }

    @Override
    protected boolean shouldHandle(Activity activity, UpgradeEntity entity) {
        return doUpgrade(activity, entity);
    }

    @Override
    public void onDismissed() {
        onDestroy();
    }
}
