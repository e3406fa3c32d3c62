package org.velreren.android.video.listener;

import android.app.Activity;
import android.view.View;

import org.velreren.basecore.card.event.CardEventData;
import org.velreren.basecore.card.event.CardEventListener;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

/** A star page's cards: a tap on a work plays it (the player module's action 105 with its album id). */
public class StarCardEventListener extends CardEventListener {
    final Activity activity;

    public StarCardEventListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(View view, CardEventData data) {
        if (data.item == null || data.item.event == null || data.item.event.data == null) {
            return false;
        }
        PlayerExBean bean = PlayerExBean.obtain(105, activity, "");
        bean.aid = data.item.event.data.id;
        ModuleManager.getInstance().getPlayerModule().sendDataToModule(bean);
        return true;
    }
}
