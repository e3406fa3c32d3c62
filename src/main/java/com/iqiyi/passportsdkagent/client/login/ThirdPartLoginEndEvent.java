package com.iqiyi.passportsdkagent.client.login;

/**
 * A third-party login ended without success; loginType is the SNS type (29 WeChat, 4 QQ, 2 Weibo).
 */
public class ThirdPartLoginEndEvent {
    public final int loginType;

    public ThirdPartLoginEndEvent(int loginType) {
        this.loginType = loginType;
    }
}
