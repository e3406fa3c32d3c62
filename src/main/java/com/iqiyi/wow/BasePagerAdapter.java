/*
 * Pager adapter that passes setPrimaryItem on to the superclass, and tells a PingBackFragment its
 * position, only when the primary page position differs from the last one seen. Repeated calls for
 * the same page return early and do nothing.
 */
package com.iqiyi.wow;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends FragmentPagerAdapter {
    /**
     * -1 means no primary page has been seen yet, so the first call always passes through.
     */
    int lastPrimaryPosition = -1;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (lastPrimaryPosition != -1) {
            if (lastPrimaryPosition != position) {
                lastPrimaryPosition = position;
            } else {
                return;
            }
        } else {
            lastPrimaryPosition = position;
        }
        super.setPrimaryItem(container, position, object);

        if (object instanceof PingBackFragment) {
            ((PingBackFragment) object).setCurrentPosition(position);
        }

    }
}
