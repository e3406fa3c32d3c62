package org.velreren.android.card.v3.actions;

import android.content.Intent;

import java.util.ArrayList;

import org.velreren.android.video.ui.skinpreview.SkinPreviewBean;

/** Builds the intent that opens the preview of a skin from the fields of its card. */
public class SkinActionHelper {

    public static final String KEY_SKIN_PREVIEW_BEAN = "KEY_SKIN_PREVIEW_BEAN";
    public static final String KEY_FROM = "FROM";

    /**
     * The skin's preview, as PhoneSkinPreviewActivity reads it (KEY_SKIN_PREVIEW_BEAN); where the
     * preview was opened from goes beside it (KEY_FROM). imgIsShow, whether each of the images is
     * shown, goes with the preview images as the bean's third-page list.
     */
    public static Intent createSkinPreviewIntent(String bgImg, String themeId, String title, String bgColor,
                                                 String skinId, ArrayList<String> imgIsShow,
                                                 ArrayList<String> previewImgs, String link, String isFree,
                                                 String from, String focus, String vipLevel, String vipMark,
                                                 String tabImg, String previewTopBarBgColor) {
        SkinPreviewBean bean = new SkinPreviewBean();
        bean.setShareImg(bgImg);
        bean.setQpId(themeId);
        bean.setSkinName(title);
        bean.setBgColor(bgColor);
        bean.setSkinId(skinId);
        bean.setThirdPageImgList(imgIsShow);
        bean.setPreviewImgList(previewImgs);
        bean.setSkinDownloadUrl(link);
        bean.setIsFree(isFree);
        bean.setFocus(focus);
        bean.setSkinVipLevel(vipLevel);
        bean.setSkinVipMark(vipMark);
        bean.setTabImg(tabImg);
        bean.setPreviewTopBarBgColor(previewTopBarBgColor);
        Intent intent = new Intent();
        intent.putExtra(KEY_SKIN_PREVIEW_BEAN, bean);
        intent.putExtra(KEY_FROM, from);
        return intent;
    }
}
