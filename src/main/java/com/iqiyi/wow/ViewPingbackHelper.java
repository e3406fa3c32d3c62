/*
 * Reads pingback parameters attached to a View through ViewTrackUtils, using the shared
 * PingbackParamsBuilder. The rpage and ce getters read single page values and return an empty
 * string when reading fails.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

public class ViewPingbackHelper
        {

            /**
             * Static, unlike the other methods, and uses ViewTrackUtils' merged variant rather
             * than buildTrackParam.
             */
            public static ParamBuilder buildMergedParamBuilder(View view)
            {
                return ViewTrackUtils.buildTrackParamMerged(view, PingbackParamsBuilder.getInstance());
            }

            public ParamBuilder buildParamBuilder(View view)
            {
                return ViewTrackUtils.buildTrackParam(view, PingbackParamsBuilder.getInstance());
            }

            /**
             * 提取rpage参数方法
             */
            public String getRpage(View view)
            {
                try {
                    // Any exception while building the params or reading the page map yields "".
                    return buildParamBuilder(view).getPage().get("rpage");
                } catch (Exception e) {
                }
                return "";
            }

            public String getCe(View view)
            {
                try {
                    return buildParamBuilder(view).getPage().get("ce");
                } catch (Exception e) {
                }
                return "";
            }

        }
