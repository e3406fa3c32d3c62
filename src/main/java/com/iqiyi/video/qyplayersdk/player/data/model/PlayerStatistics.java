package com.iqiyi.video.qyplayersdk.player.data.model;

import java.io.Serializable;

/**
 * The play statistics that travel with a PlayData: where the play came from.
 */
public class PlayerStatistics implements Serializable {
    int sourceType;
    int sourceSubType;

    public int getSourceType() {
        return sourceType;
    }

    public int getSourceSubType() {
        return sourceSubType;
    }
}
