package org.velreren.video.module.player.exbean;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the player module: the album and episode to play, with the page that asks and its
 * statistics.
 */
public class PlayerExBean extends ModuleBean {
    public static final int MODULE_PLAYER = 0x01400000;

    public Bundle bundle;
    public Context mContext;
    public String mStatisticsStr;
    public String fc;
    public String aid;
    public String tvid;
    public String plist_id;
    public int ctype;
    public int _pc;
    public int _cid;
    public String load_img;
    public boolean isCheckRC;
    public int plt_episode;

    /**
     * An action given without module bits is addressed to the player module.
     */
    private PlayerExBean(int action) {
        mAction = (action & MODULE_MASK) == 0 ? action | MODULE_PLAYER : action;
    }

    public static PlayerExBean obtain(int action) {
        return new PlayerExBean(action);
    }

    public static PlayerExBean obtain(int action, Context context, String statistics) {
        PlayerExBean bean = new PlayerExBean(action);
        bean.mContext = context;
        bean.mStatisticsStr = statistics;
        return bean;
    }
}
