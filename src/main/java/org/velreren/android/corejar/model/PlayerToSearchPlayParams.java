/*
 * Carries what a search result needs to start playback: a card callback, a Context, an action and
 * serializable extra info.
 */
package org.velreren.android.corejar.model;

import android.content.Context;

import java.io.Serializable;

import org.velreren.basecore.card.helper.callback.CardItem;

public class PlayerToSearchPlayParams {
    public CardItem cardCallback;
    public Context context;
    public ExtraInfo extInfo;
    public ACTION action;

    public enum ACTION {
        onStartPlayer,
        ;
        /**
         * Holds the single constant of the enum.
         */
        static ACTION[] actions = new ACTION[]{ ACTION.onStartPlayer };
    }

    /**
     * The only serializable part, since the outer class holds a Context.
     */
    public static class ExtraInfo implements Serializable {
        public String event_id = "";
        public String pinbacklog = "";
        public boolean isFromBaiduVoice = false; //是否是从baidu语音中来
    }
}
