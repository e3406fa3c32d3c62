package com.iqiyi.passportsdkagent.aspect;

/**
 * A login parameter provider that is told when the login dialog shows and hides.
 */
public interface LoginParamProviderWithShowHide extends LoginParamProvider {
    void onDialogShow();

    void onDialogHide();
}
