/*
 * Builds one card page per menu item and titles each tab with the item's name. setMenus copies the
 * caller's list, so the pages change only when it is called again.
 */
package com.velreren.video.pages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.velreren.video.fragment.CardPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.activitys.SecondPageActivity;
import org.velreren.basecore.card.model.item.CardItem;

/** The pages of a menus page: one card page per menu item (its event's url), titled by the item. */
public class MenusPagerAdapter extends FragmentStatePagerAdapter {
    final List<CardItem> menus = new ArrayList<>();

    public MenusPagerAdapter(FragmentManager manager, ViewPager pager, SecondPageActivity activity) {
        super(manager);
    }

    public void setMenus(List<CardItem> list) {
        menus.clear();
        menus.addAll(list);
        // Tells the pager to rebuild its pages after the whole list has been swapped.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        CardItem menu = menus.get(position);
        // An item without an event or event data still gets a tab, with a null url.
        return CardPageFragment.newInstance(menu.event == null || menu.event.data == null ? null : menu.event.data.url);
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).name;
    }
}
