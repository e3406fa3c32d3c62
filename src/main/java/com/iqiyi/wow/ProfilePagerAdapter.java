/*
 * Supplies the profile page's tabs and picks the fragment for each position by the tab's order: 1
 * gives the community fragment, 2 the personal feed, and any other value the collection. One
 * instance of each kind is cached and returned by getItem. destroyItem drops the cached instance
 * for the destroyed position's kind, so the next getItem for that kind builds a new one. Page
 * titles come from tab names.
 */
package com.iqiyi.wow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.iqiyi.wow.ui.profile.fragment.UserCommunityFragment;

import java.util.List;

import venus.ProfileEntity;

public class ProfilePagerAdapter extends BasePagerAdapter {
    List<ProfileEntity.Tab> tabs;
    PersonalFeedFragment listFragment;
    CollectFragment collectFragment;
    UserCommunityFragment communityFragment;

    public ProfilePagerAdapter(FragmentManager fm, List<ProfileEntity.Tab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null or empty tab list gives zero pages; the other methods index tabs directly and
        // assume it is non-null.
        return (tabs != null && tabs.size() > 0) ? tabs.size() : 0;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, final Object object) {
        super.destroyItem(container, position, object);
        if (tabs.get(position).order == 1) {
            communityFragment = null;
        } else if (tabs.get(position).order == 2) {
            listFragment = null;
        } else {
            // Any order other than 1 or 2 is treated as the collection tab, matching getItem.
            collectFragment = null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (tabs.get(position).order == 1) {
            if (communityFragment == null) {
                communityFragment = new UserCommunityFragment();
            }
            return communityFragment;
        } else if (tabs.get(position).order == 2) {
            if (listFragment == null) {
                listFragment = new PersonalFeedFragment();
            }
            return listFragment;
        } else {
            if (collectFragment == null) {
                collectFragment = new CollectFragment();
            }
            return collectFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }
}
