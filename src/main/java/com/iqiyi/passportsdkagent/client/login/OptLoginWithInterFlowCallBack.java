package com.iqiyi.passportsdkagent.client.login;

/**
 * Told how a one-tap login ended, including a login handed over from another app (inter-flow).
 */
public interface OptLoginWithInterFlowCallBack {
    void onSuccess();

    void onFailed(String failCode, String failReason);

    void onError(Object e);

    void interFlowSuccess();

    void interFlowFailed();
}
