package com.iqiyi.paopao.middlecommon.level;

import com.iqiyi.paopao.common.R;

/**
 * A fan level's icon, name colour and name badge. Levels 1 to 15 come in three tiers of five
 * (1-5, 6-10, 11-15), each with its own look.
 */
public class LevelResources {

    static int tier(int level) {
        return level <= 5 ? 0 : level <= 10 ? 1 : 2;
    }

    public static int getLevelIconRes(int level) {
        return new int[]{R.drawable.pp_level_icon_low, R.drawable.pp_level_icon_mid, R.drawable.pp_level_icon_high}[tier(level)];
    }

    public static int getLevelNameColor(int level) {
        return new int[]{0xFF2E7D32, 0xFF1565C0, 0xFFB71C1C}[tier(level)];
    }

    public static int getLevelNameBackground(int level) {
        return new int[]{R.drawable.pp_level_name_bg_low, R.drawable.pp_level_name_bg_mid, R.drawable.pp_level_name_bg_high}[tier(level)];
    }
}
