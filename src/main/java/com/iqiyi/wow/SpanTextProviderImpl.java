package com.iqiyi.wow;

import android.text.SpannableStringBuilder;

/**
 * User-level styling taken from UserLevelManager's grade configuration: the avatar's grade icon,
 * and the grade title after the names of grades that show one.
 */
public class SpanTextProviderImpl implements SpanTextProvider {
    @Override
    public int mapRankLevel(int userLevel) {
        return UserLevelManager.getGradeIcon2(userLevel);
    }

    @Override
    public int getRankLevel(int userLevel) {
        return UserLevelManager.getGradeIcon2(userLevel);
    }

    @Override
    public boolean hasLevelStyle(int userLevel) {
        return UserLevelManager.isShowTitle(userLevel);
    }

    @Override
    public boolean hasLevelBadge(int userLevel) {
        return UserLevelManager.isShowTitle(userLevel);
    }

    @Override
    public CharSequence styleUserName(String name, String userLevel) {
        return UserLevelManager.appendGradeTitle(name, userLevel);
    }

    @Override
    public SpannableStringBuilder buildLevelName(String name, String userLevel) {
        return UserLevelManager.appendGradeTitle(name, userLevel);
    }

    /** The current user's level, which image comments need to be at least 2. */
    @Override
    public int getImageCount() {
        return UserLevelManager.powerValue;
    }
}
