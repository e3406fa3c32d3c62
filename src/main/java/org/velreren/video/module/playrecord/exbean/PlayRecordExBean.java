package org.velreren.video.module.playrecord.exbean;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the play-record module ("playrecord"), e.g. for the viewing records.
 */
public class PlayRecordExBean extends ModuleBean {
    public static final int MODULE_PLAY_RECORD = 0x02000000;

    /**
     * An action given without module bits is addressed to the play-record module.
     */
    private PlayRecordExBean(int action) {
        mAction = (action & MODULE_MASK) == 0 ? action | MODULE_PLAY_RECORD : action;
    }

    public static PlayRecordExBean obtain(int action) {
        return new PlayRecordExBean(action);
    }
}
