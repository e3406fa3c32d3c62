package com.iqiyi.wow;

import java.util.Map;

/**
 * A page that sends pingbacks: its name, view id, source values and extra parameters, and
 * whether its show and hide pingbacks go out by themselves.
 */
public interface PageInfoProvider {

    boolean autoSendPagePingback();

    String getRpage();

    String getCe();

    String getS2();

    String getS3();

    String getS4();

    Map<String, String> onGetPingbackParams();
}
