/*
 * Receives exceptions raised by React Native native module calls, logs them and passes them to an
 * optional handler together with the stored bizId and bundleVersion. Both values must be set
 * before an exception arrives to be reported; otherwise the handler gets null for them.
 */
package com.velreren.qyreact.base;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.velreren.qyreact.utils.QYReactLog;

/**
 * Native module 调用出现异常时，回调业务方设置的处理器
 */

public class QYReactExceptionHandler implements NativeModuleCallExceptionHandler {

    public interface IQYReactExceptionHandler {
        void handle(String bizId, Exception e);
        /**
         * Only this three-argument form is called by handleException.
         */
        void handle(String bizId, String bundleVersion, Exception e);
    }

    IQYReactExceptionHandler handler;

    String bizId;
    String bundleVersion;


    public IQYReactExceptionHandler getExceptionHandler() {
        return handler;
    }

    public void setHandler(IQYReactExceptionHandler handler) {
        this.handler = handler;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    @Override
    public void handleException(Exception e) {
        QYReactLog.e("QYBaseReactExceptionHan", "handleException: " + e.toString());
        // With no handler set the exception is only logged and not rethrown.
        if(handler != null) {
            handler.handle(bizId, bundleVersion, e);
        }
    }
}
