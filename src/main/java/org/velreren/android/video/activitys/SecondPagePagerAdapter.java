/*
 * Feeds a SecondPageActivity's pager straight from the activity's fragments list, reading it anew
 * on every call, so the activity can replace the list and then call notifyDataSetChanged. A
 * CardPageFragment is titled by its page's title, and any other fragment gets the default title.
 */
package org.velreren.android.video.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.velreren.video.fragment.CardPageFragment;

class SecondPagePagerAdapter extends FragmentStatePagerAdapter {
    SecondPageActivity activity;

    SecondPagePagerAdapter(SecondPageActivity secondPageActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = secondPageActivity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no items until the activity sets
        // one.
        if (this.activity.fragments == null) {
            return 0;
        }
        return this.activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        if (getItem(i) instanceof CardPageFragment) {
            return ((CardPageFragment) getItem(i)).getPage().getTitle();
        }
        return super.getPageTitle(i);
    }

    @Override
    public Fragment getItem(int i) {
        return this.activity.fragments.get(i);
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged treats all current pages
        // as gone and rebuilds them from the current list.
        return -2;
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        super.finishUpdate(viewGroup);
    }
}
