package org.teldetix.video.tools;

import com.iqiyi.qyplayercardview.R;

/**
 * The badge of each bitrate code (PlayTools.getRealRate's codes); 0 for a code without one.
 */
public class RateIconHelper {

    public static int getRateResId(int rate) {
        switch (rate) {
            case 4:
                return R.drawable.player_rate_sd;
            case 8:
                return R.drawable.player_rate_hd;
            case 16:
                return R.drawable.player_rate_720;
            case 0x200:
            case 0x20A:
                return R.drawable.player_rate_1080;
            default:
                return 0;
        }
    }
}
