/*
 * Pager adapter with one CircleDetailFragment page per classify entry. The classify id becomes the
 * page's category and its name becomes the tab title. Each created page receives its position and
 * the shared listBean, so it can show data without a fresh request.
 */
package com.iqiyi.wow;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iqiyi.news.videougc.venus.CircleListBean;

import java.util.ArrayList;
import java.util.List;

import venus.CommunityClassifyEntity;

public class CircleListAdapter extends BasePagerAdapter {

    private List<CommunityClassifyEntity> classifies = new ArrayList<>();
    /**
     * Handed to every page that getItem creates; pages made while it is null fetch their own first
     * page.
     */
    CircleListBean listBean;

    public CircleListAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<CommunityClassifyEntity> getClassifies() {
        return classifies;
    }

    public void setListBean(CircleListBean listBean) {
        this.listBean = listBean;
    }

    /**
     * The list is held as given, not copied, and notifyDataSetChanged makes the pager rebuild its
     * pages and titles.
     */
    public void setClassifies(List<CommunityClassifyEntity> classifies) {
        this.classifies = classifies;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public Fragment getItem(final int position) {
        // position must be below getCount, because classifies.get throws otherwise.
        CommunityClassifyEntity classify = classifies.get(position);
        CircleDetailFragment fragment = CircleDetailFragment.newInstance(classify.id, classify.name);
        fragment.setPosition(position);
        fragment.setListBean(listBean);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return classifies.get(position).name;
    }

}
