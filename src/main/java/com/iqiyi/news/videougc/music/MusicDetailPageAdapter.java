/*
 * Pager adapter that builds one MusicDetailListFragment per ClassifyEntity, using its id as the
 * material type and its name as both the tab title and the page title.
 */
package com.iqiyi.news.videougc.music;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iqiyi.news.videougc.venus.ClassifyEntity;
import com.iqiyi.wow.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicDetailPageAdapter extends BasePagerAdapter {

    /**
     * Starts empty, so getCount is 0 until setPageTitleDataset; a null list passed there makes
     * getCount throw.
     */
    private List<ClassifyEntity> pageTitleDataset = new ArrayList<>();

    public MusicDetailPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageTitleDataset.size();
    }

    @Override
    public Fragment getItem(int pos) {
        ClassifyEntity classifyEntity = pageTitleDataset.get(pos);
        MusicDetailListFragment fragment = MusicDetailListFragment.createFragment(classifyEntity.id, classifyEntity.name);
        fragment.setPosition(pos);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitleDataset.get(position).name;
    }

    public void setPageTitleDataset(List<ClassifyEntity> pageTitleDataset) {
        // Stores the caller's list itself, not a copy; changing that list later needs another
        // notifyDataSetChanged.
        this.pageTitleDataset = pageTitleDataset;
        notifyDataSetChanged();
    }
}
