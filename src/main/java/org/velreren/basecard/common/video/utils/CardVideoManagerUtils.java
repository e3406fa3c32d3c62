package org.velreren.basecard.common.video.utils;

import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.v3.context.LoginResultHolder;

/** Finds the video manager of a card page. */
public class CardVideoManagerUtils {

    public static ICardVideoManager getVideoManager(LoginResultHolder pageContext) {
        return pageContext == null ? null : pageContext.getVideoManager();
    }
}
