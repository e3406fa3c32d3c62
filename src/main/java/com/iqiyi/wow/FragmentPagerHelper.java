package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of its fragments at a time in a container: a fragment is added the first time it is
 * shown and hidden when another is shown. Each showFragment, also of the one already shown, is told
 * to the tab change listeners.
 */
public class FragmentPagerHelper {

    public interface TabChangeListener {
        void onTabChanged(int previousIndex, Fragment previousFragment, int currentIndex, Fragment currentFragment);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TabChangeListener> listeners = new ArrayList<>();
    private int currentIndex = -1;

    public FragmentPagerHelper(@NonNull FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public int getFragmentCount() {
        return fragments.size();
    }

    public void addTabChangeListener(TabChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** null before the first showFragment. */
    public Fragment getCurrentFragment() {
        return currentIndex < 0 ? null : fragments.get(currentIndex);
    }

    public void showFragment(int index) {
        int previousIndex = currentIndex;
        Fragment previous = getCurrentFragment();
        Fragment current = fragments.get(index);
        if (previous != current) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (previous != null) {
                transaction.hide(previous);
                previous.setUserVisibleHint(false);
            }
            if (current.isAdded()) {
                transaction.show(current);
            } else {
                transaction.add(containerId, current);
            }
            // The shown tab's page starts (and loads) on the user-visible hint.
            current.setUserVisibleHint(true);
            transaction.commitAllowingStateLoss();
            currentIndex = index;
        }
        for (TabChangeListener listener : new ArrayList<>(listeners)) {
            listener.onTabChanged(previousIndex, previous, index, current);
        }
    }
}
