package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

/**
 * Assist(请他人评价与观看）
 */
@Keep
public class Assist extends BaseEntity {
    /**
     * 待完成
     */
    public static int STATE_TODO = 0;

    /**
     * 已完成
     */
    public static int STATE_DONE = 1;

    /**
     * 请他人评价与观看字样
     */
    public String assistanceDisplay;

    /**
     * 当前助力状态（0 --待助力/助力中， 1 --助力完成）
     */
    public int state;
}
