package com.iqiyi.wow;

/**
 * The sign-in page's view and presenter, as the host's sign-in SDK is handed them.
 */
public interface LoginContract {
    interface LoginView {
    }

    interface LoginPresenter {
    }
}
