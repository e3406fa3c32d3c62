/*
 * Declares how an activity reports which page it is, as one of the int constants grouped in the
 * PageEnum annotation.
 */
package com.iqiyi.paopao.middlecommon.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PPBaseActivityInterface {
    /**
     * With SOURCE retention the annotation is dropped at compile time, so only its int constants
     * remain in use at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageEnum {
        int DETAIL = 1,
                ABOUT_VIDEO = 2,
                VIDEO_LIST = 3,
                QIYI_HOME = 4,
                ALBUM_AND_CIRCLE_IMAGE = 5,
                CIRCLE_SURROUND = 6,
                GENERAL_CIRCLE = 7,
                SEARCH_INNET = 8,
                QZ_RN_FANS_DETAIL = 9,
                TRAIL_DETAIL_ACTIVITY = 10,
                IM_HOME = 11,
                USER_INFO = 12,
                VIDEO_ALBUM = 13,
                IM_TAIWAN_HOME = 14
                ;
    }

    int getPageType();
}
