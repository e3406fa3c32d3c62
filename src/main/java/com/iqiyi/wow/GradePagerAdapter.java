/*
 * Pager adapter that builds one PowerLevelFragment per user grade, passing each page its grade and
 * the user's current level as fragment arguments.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import venus.userlevel.GradeEntity;

public class GradePagerAdapter extends FragmentPagerAdapter {
    private List<GradeEntity> grades = new ArrayList<>();
    private int currentLevel;

    public GradePagerAdapter(FragmentManager fm, int mUserLevel) {
        super(fm);
        currentLevel = mUserLevel;
    }

    /**
     * Removes the first grade whose level is "0" from the caller's own collection, so the iterator
     * must support remove and every level it visits must be non-null. A null collection is ignored
     * and the current pages stay as they are.
     */
    public void setGrades(Collection<GradeEntity> elements) {
        if (elements != null) {
            Iterator<GradeEntity> gradeIterator = elements.iterator();
            while (gradeIterator.hasNext()) {
                GradeEntity grade = gradeIterator.next();
                if (grade.level.equals("0")) {
                    gradeIterator.remove();
                    break;
                }
            }
            grades.clear();
            grades.addAll(elements);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return grades.size();
    }

    @Override
    public Fragment getItem(int position) {

        PowerLevelFragment fragment = new PowerLevelFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("gradeData", grades.get(position));
        // The level is passed as a string, so 3 becomes "3", and PowerLevelFragment parses it back
        // with Integer.parseInt.
        arguments.putString("currentLevel", currentLevel + "");
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return grades.get(position).title;
    }
}
