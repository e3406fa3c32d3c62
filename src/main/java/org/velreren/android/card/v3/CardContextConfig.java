/*
 * Supplies the card library's context with app-side implementations. It builds one instance of
 * each helper utility in the constructor and returns that same instance from the matching getter.
 * Questions about the app, such as version, region mode, login state and hot launch, are answered
 * by delegating to static utilities and module lookups. It also registers a pingback action
 * handler that returns the traffic module's login pingback value for one key.
 */
package org.velreren.android.card.v3;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.velreren.baselib.utils.app.ApkUtil;

import org.velreren.android.card.v3.url.LocalParamsAppender;
import org.velreren.android.card.v3.utils.CardSkinUtilsImpl;
import org.velreren.android.card.v3.utils.CollectionUtilImpl;
import org.velreren.android.card.v3.utils.EmotionUtilImpl;
import org.velreren.android.card.v3.utils.MessageEventBusManagerUtilImpl;
import org.velreren.android.card.v3.utils.ShareUtilImpl;
import org.velreren.android.card.v3.utils.UserUtilImpl;
import org.velreren.basecard.common.config.CardMyContext;
import org.velreren.context.mode.AppMode;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.DynamicIconResolver;
import org.velreren.context.utils.ScreenOnUtils;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.api.traffic.ITrafficApi;
import org.velreren.video.module.v2.ModuleManager;

@Keep
public class CardContextConfig extends CardMyContext {
    org.velreren.basecard.common.eventbus.IMessageEventBusManagerUtil mMessageEventBusManagerUtil;
    org.velreren.basecard.common.skin.ICardSkinUtil mCardSkin;
    org.velreren.basecard.common.emotion.IEmotionUtil mEmotionUtil;
    org.velreren.basecard.common.share.IShareUtil mShareUtil;
    org.velreren.basecard.common.video.utils.IUserUtil mUserUtil;
    org.velreren.basecard.common.video.utils.ICollectionUtil mCollectionUtil;

    public CardContextConfig(Context context) {
        super(context);
        mMessageEventBusManagerUtil = new MessageEventBusManagerUtilImpl();
        mCardSkin = new CardSkinUtilsImpl();
        mEmotionUtil = new EmotionUtilImpl();
        mShareUtil = new ShareUtilImpl();
        mUserUtil = new UserUtilImpl();
        mCollectionUtil = new CollectionUtilImpl();

        // The handler answers only when obj equals "getFlowPingbackValue" and returns null for any
        // other key. String.valueOf turns the traffic value, whatever its type, into text. The
        // cast to T is unchecked, so a caller asking for a non-String class fails only where it
        // uses the result.
        registerActionHandler("pingback", new org.velreren.basecard.common.utils.ActionHandler() {
            @Override
            public <T> T handle(Object obj, Class<T> claxx) {
                if (obj.equals("getFlowPingbackValue")) {
                    String flowPingPack = String.valueOf(ModuleManager.getModule("traffic",
                            ITrafficApi.class).getInitLoginPingbackValue());
                    return (T) flowPingPack;
                } else {
                    return null;
                }
            }
        });
    }
    public org.velreren.basecard.common.eventbus.IMessageEventBusManagerUtil getMessageEventBusManagerUtil() {
        return mMessageEventBusManagerUtil;
    }

    @Override
    public boolean isScreenOnByPlayer(Activity activity) {
        // Screen-on state is keyed by the activity's hashCode, so the lookup matches only what was
        // recorded for this same activity object.
        return ScreenOnUtils.isScreenOnByPlayer(activity.hashCode());
    }

    @Override
    public String getAppVersionName() {
        // Both version getters return an empty string when there is no context; String.valueOf
        // would turn a null result from ApkUtil into the text "null".
        if (mContext != null) {
            return String.valueOf(ApkUtil.getAppVersionName(mContext, mContext.getPackageName()));
        }
        return "";
    }

    @Override
    public String getAppVersionCode() {
        if (mContext != null) {
            return String.valueOf(ApkUtil.getAppVersionCode(mContext, mContext.getPackageName()));
        }
        return "";
    }

    @Override
    public boolean isSimpleChinese() {
        return AppMode.isSimpleChinese();
    }

    @Override
    public boolean isTaiwan() {
        return AppMode.isTaiwan();
    }

    @Override
    @Deprecated
    public boolean isLogin() {
        // Login and VIP checks go through getUserUtil, so replacing mUserUtil changes their
        // answers as well.
        return getUserUtil().isLogin();
    }

    @Override
    @Deprecated
    public boolean isVip() {
        return getUserUtil().isVip();
    }

    @Override
    public boolean isVipForTrafficBusiness() {
        return getUserUtil().isVipForTrafficBusiness();
    }

    @Override
    public boolean isQiyiPackage() {
        return ApkInfoUtil.isQiyiPackage(getContext());
    }

    @Override
    public String getDynamicIcon(String key) {
        // Passes the inverse of the simplified-Chinese mode flag as the third argument, so the
        // cached icon URL differs by region mode.
        return DynamicIconResolver.getIconCachedUrl(getContext(), key, !isSimpleChinese());
    }

    @Override
    public org.velreren.basecard.common.skin.ICardSkinUtil getCardSkinUtil() {
        return mCardSkin;
    }

    @Override
    public org.velreren.basecard.common.emotion.IEmotionUtil getEmotionUtil() {
        return mEmotionUtil;
    }

    @Override
    public org.velreren.basecard.common.share.IShareUtil getShareUtil() {
        return mShareUtil;
    }

    @Override
    public org.velreren.basecard.common.video.utils.IUserUtil getUserUtil() {
        return mUserUtil;
    }

    public org.velreren.basecard.common.video.utils.IFlowUI getFlowUI() {
        // Always returns null, so callers must cope with having no flow UI.
        return null;
    }

    @Override
    public org.velreren.basecard.common.video.utils.ICollectionUtil getCollectionUtil() {
        return mCollectionUtil;
    }

    @Override
    public boolean isHotLaunch() {
        IQYPageApi iQYPageApi = ModuleManager.getModule("qypage", IQYPageApi.class);
        // Returns false, instead of throwing, when the qypage module cannot be found.
        return iQYPageApi != null && iQYPageApi.isHotLaunch();
    }

    @Override
    public String appendLocalParams(String url) {
        return LocalParamsAppender.append(url);
    }
}
