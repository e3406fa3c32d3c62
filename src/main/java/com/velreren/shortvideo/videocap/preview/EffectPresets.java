/*
 * Holds parallel arrays indexed by effect position. SCENE_TYPES, SCENE_NAMES, SCENE_PROPERTIES and
 * imageEffectIcons have six entries each; TIME_TYPES, TIME_NAMES, TIME_SPEEDS, TIME_THUMBS and
 * timeEffectIcons have four each. Each getter reads one slot, so the index must run from 0 to the
 * count minus 1, or ArrayIndexOutOfBoundsException is thrown. createTimeEffectInfo joins a time
 * slot with the thumb position and duration of the previous info.
 */
package com.velreren.shortvideo.videocap.preview;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.TimingEffectType;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;

import java.util.Arrays;
import java.util.List;

/**
 * The effects the editor offers. Image (scene) effects are held while pressed: the engine's effect
 * type, its properties, icon and timeline colour (index into special_effect_button_mask_colors).
 * Time effects are picked once: none, rewind, and slow or fast motion around a thumb on the
 * timeline (speed in percent).
 */
public class EffectPresets {
    public static int imageEffectNamesRes = R.array.special_effects_image_names;
    public static int timeEffectNamesRes = R.array.special_effects_time_names;
    public static int COVER_COLORS = R.array.special_effect_button_mask_colors;
    public static int REWIND_COLOR = R.color.sv_rewind_mask;

    static final String[] SCENE_TYPES = {"soul", "shake", "glitch", "flash", "mirror", "blur"};
    static final String[] SCENE_NAMES = {"linghunchuqiao", "doudong", "huanjue", "shanbai", "jingxiang", "mohu"};
    static final String[] SCENE_PROPERTIES = {"{\"scale\":1.2,\"alpha\":0.5}", "{\"amplitude\":0.05}",
            "{\"offset\":0.02}", "{\"period\":300}", "{\"axis\":\"x\"}", "{\"radius\":8}"};
    /**
     * Derived from SCENE_TYPES, so a new scene effect means extending every scene array to the
     * same length.
     */
    public static int imageEffectCount = SCENE_TYPES.length;
    public static int[] imageEffectIcons = {R.drawable.sv_effect_soul, R.drawable.sv_effect_shake, R.drawable.sv_effect_glitch,
            R.drawable.sv_effect_flash, R.drawable.sv_effect_mirror, R.drawable.sv_effect_blur};

    /**
     * Slow and fast share the Speed type; only TIME_SPEEDS (50 and 200) and their icons tell them
     * apart.
     */
    static final TimingEffectType[] TIME_TYPES = {TimingEffectType.TimingEffectType_NONE, TimingEffectType.TimingEffectType_Rewind,
            TimingEffectType.TimingEffectType_Speed, TimingEffectType.TimingEffectType_Speed};
    static final String[] TIME_NAMES = {"wu", "daofang", "man", "kuai"};
    static final int[] TIME_SPEEDS = {100, 100, 50, 200};
    static final boolean[] TIME_THUMBS = {false, false, true, true};
    public static int timeEffectCount = TIME_TYPES.length;
    public static int[] timeEffectIcons = {R.drawable.sv_time_none, R.drawable.sv_time_rewind, R.drawable.sv_time_slow, R.drawable.sv_time_fast};

    public List<String> getEffectTypes() {
        // A fixed-size list backed by SCENE_TYPES: add and remove throw, and set writes through to
        // the array.
        return Arrays.asList(SCENE_TYPES);
    }

    public static String getProperties(int index) {
        return SCENE_PROPERTIES[index];
    }

    public static String getSceneEffectName(int index) {
        return SCENE_NAMES[index];
    }

    public static String getTimeEffectName(int index) {
        return TIME_NAMES[index];
    }

    public static TimingEffectType getTimingEffectType(int index) {
        return TIME_TYPES[index];
    }

    public static boolean showsSpeedThumb(int index) {
        return TIME_THUMBS[index];
    }

    public static int getSpeedIconRes(int index) {
        return timeEffectIcons[index];
    }

    /** The chosen time effect, keeping the thumb where the previous one had it. */
    public static TimeEffectInfo createTimeEffectInfo(int index, TimeEffectInfo previous) {
        TimeEffectInfo info = new TimeEffectInfo();
        info.setIndex(index);
        info.setShowThumb(TIME_THUMBS[index]);
        // The speed comes from the slot; thumb and duration carry over from previous, or are 0 and
        // 800 with none. For example, index 3 after an info with thumb 2000 and duration 500 gives
        // speed 200, thumb 2000 and duration 500.
        info.setStateParams(TIME_SPEEDS[index], previous == null ? 0 : previous.getThumbPos(), previous == null ? 800 : previous.getDuration());
        return info;
    }
}
