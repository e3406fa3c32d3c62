/*
 * Describes one divider line: its priority, color, left and right margins, and height. It also
 * keeps five preset beans, and copyBean maps type codes onto those presets. Both copyBean and the
 * copy constructor move only the five layout fields. The visibility flags are transient, and
 * fastjson skips them. _setDivideVisiable lets the top flag be written only once per object.
 */
package venus.card.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitterLineBean implements  Serializable{
    public static final String DEFAULT_COLOR = "#ffdddddd";
    public static final String DEFAULT_COLOR_5DP = "#ffeeeeee";
    public static final int DEFAULT_HEIGHT = 1;
    public static final int DEFAULT_MARGIN = 20;
    public static final int DEFAULT_5DP_HEIGHT = 10;
    /**
     * These are codes for the switch in copyBean, not priorities. The preset that a code picks can
     * hold a different priority: GRAY_5DP is 3, but its preset has priority 500.
     */
    public static final int NORMAL = 1;
    public static final int BOTH_HIDE = 2;
    public static final int GRAY_5DP = 3;
    public static final int SINGLE_HIDE = 4;
    public static final int LINGHT_NORMAL = 5;

    /**
     * 这个bean是五个预设置的model
     */
    public static final SplitterLineBean NORMAL_BEAN = new SplitterLineBean(BOTH_HIDE,
            DEFAULT_COLOR, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_HEIGHT);
    public static final SplitterLineBean BOTH_HIDE_BEAN = new SplitterLineBean(1000,
            DEFAULT_COLOR, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_HEIGHT);
    public static final SplitterLineBean GRAY_5DP_BEAN = new SplitterLineBean(500, DEFAULT_COLOR_5DP,
            0, 0, DEFAULT_5DP_HEIGHT);
    public static final SplitterLineBean SINGLE_HIDE_BEAN = new SplitterLineBean(NORMAL,
            DEFAULT_COLOR, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_HEIGHT);
    public static final SplitterLineBean LIGHT_NORMAL_BEAN = new SplitterLineBean(BOTH_HIDE,
            DEFAULT_COLOR, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_HEIGHT);
    /**
     * copyBean takes this from the preset. The presets hold the values 1, 2, 500 and 1000.
     */
    public int priority;
    /** 分割线颜色 */
    public String color;
    /** 分割线左右来边距 */
    public int marginleft;
    public int marginright;
    /** 分割线高度 */
    public int height;
    /**
     * Only _setDivideVisiable writes this field, and only while isTopChecked is false.
     */
    @JSONField(serialize = false)
    private transient boolean isTopVisiable;
    @JSONField(serialize = false)
    public transient boolean isTopChecked;
    @JSONField(serialize = false)
    private transient boolean isBottomVisiable;
    @JSONField(serialize = false)
    public transient boolean isBottomChecked;

    public SplitterLineBean() {
    }

    public SplitterLineBean(int priority, String color, int marginleft, int marginright, int height) {
        this.priority = priority;
        this.color = color;
        this.marginleft = marginleft;
        this.marginright = marginright;
        this.height = height;
    }

    /**
     * Copies the five layout fields only, so the visibility flags of the new object start false. A
     * null bean throws NullPointerException.
     */
    public SplitterLineBean(SplitterLineBean bean) {
        this.priority = bean.priority;
        this.color = bean.color;
        this.marginleft = bean.marginleft;
        this.marginright = bean.marginright;
        this.height = bean.height;
    }
    /**
     * Example: copyBean(null, GRAY_5DP) returns a new bean with priority 500, color #ffeeeeee,
     * margins 0 and height 10. copyBean(b, NORMAL) or an unmatched code falls to NORMAL_BEAN, so b
     * gets priority 2.
     */
    public static SplitterLineBean copyBean(SplitterLineBean bean, int priority) {
        SplitterLineBean sourceBean = null;
        if (bean == null) {
            bean = new SplitterLineBean();
        }
        switch (priority) {
            case BOTH_HIDE:
                sourceBean = new SplitterLineBean(BOTH_HIDE_BEAN);
                break;
            case GRAY_5DP:
                sourceBean = new SplitterLineBean(GRAY_5DP_BEAN);
                break;
            case LINGHT_NORMAL:
                sourceBean = new SplitterLineBean(LIGHT_NORMAL_BEAN);
                break;
            case SINGLE_HIDE:
                sourceBean = new SplitterLineBean(SINGLE_HIDE_BEAN);
                break;
        }
        if (sourceBean == null) {
            // 其他priority都使用默认的NORMAL_BEAN
            sourceBean = new SplitterLineBean(NORMAL_BEAN);
        }
        // The fields are assigned in place, so the object the caller passed is changed and its
        // visibility flags are kept.
        bean.color = sourceBean.color;
        bean.priority = sourceBean.priority;
        bean.marginleft = sourceBean.marginleft;
        bean.marginright = sourceBean.marginright;
        bean.height = sourceBean.height;
        return bean;
    }

    public boolean _getDivideVisiable() {
        return isTopVisiable;
    }

    /**
     * The first call sets isTopChecked and stores visiable. Later calls do nothing until the
     * public isTopChecked is set back to false.
     */
    public void _setDivideVisiable(boolean visiable) {
        if (!isTopChecked) {
            isTopChecked = true;
            isTopVisiable = visiable;
        }
    }
}
