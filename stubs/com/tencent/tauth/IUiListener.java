// Stand-in for QQ's open SDK (com.tencent.tauth), which is not served: the listener the SDK
// reports a login or a request to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
