/*
 * Subclasses answer every abstract query from their own app state. The base class only keeps the
 * context given at construction and the table of named handlers filled through
 * registerActionHandler.
 */
package org.velreren.basecard.common.config;

import android.app.Activity;
import android.content.Context;

import org.velreren.basecard.common.emotion.IEmotionUtil;
import org.velreren.basecard.common.share.IShareUtil;
import org.velreren.basecard.common.skin.ICardSkinUtil;
import org.velreren.basecard.common.utils.ActionHandler;
import org.velreren.basecard.common.video.utils.ICollectionUtil;
import org.velreren.basecard.common.video.utils.IUserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What the card framework asks of the app that hosts it: the app's version and region, the
 * signed-in user, the helpers the cards use, and named handlers for queries the cards make.
 */
public abstract class CardMyContext {
    protected Context mContext;
    /**
     * Keyed by handler name. Registering the same name again replaces the earlier handler, and
     * HashMap also accepts a null name.
     */
    final Map<String, ActionHandler> mActionHandlers = new HashMap<>();

    public CardMyContext(Context context) {
        // Stored exactly as given, not swapped for the application context, so getContext returns
        // this same object.
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerActionHandler(String name, ActionHandler handler) {
        mActionHandlers.put(name, handler);
    }

    public abstract boolean isScreenOnByPlayer(Activity activity);

    public abstract String getAppVersionName();

    public abstract String getAppVersionCode();

    public abstract boolean isSimpleChinese();

    public abstract boolean isTaiwan();

    public abstract boolean isLogin();

    public abstract boolean isVip();

    public abstract boolean isVipForTrafficBusiness();

    public abstract boolean isQiyiPackage();

    public abstract String getDynamicIcon(String key);

    public abstract ICardSkinUtil getCardSkinUtil();

    public abstract IEmotionUtil getEmotionUtil();

    public abstract IShareUtil getShareUtil();

    public abstract IUserUtil getUserUtil();

    public abstract ICollectionUtil getCollectionUtil();

    public abstract boolean isHotLaunch();

    /**
     * Receives a URL the cards are about to use and returns the string to use in its place.
     */
    public abstract String appendLocalParams(String url);
}
