package com.velreren.qyreact.exception;

import com.velreren.qyreact.base.QYReactExceptionHandler;

/**
 * The handler of native module exceptions used when the business sets none: reports them.
 */
public class QYReactExceptionHandlerBaseImpl implements QYReactExceptionHandler.IQYReactExceptionHandler {

    @Override
    public void handle(String bizId, Exception e) {
        handle(bizId, null, e);
    }

    @Override
    public void handle(String bizId, String bundleVersion, Exception e) {
        ReactExceptionUtil.report("react_native_module_exception", bizId + " " + bundleVersion, e, false);
    }
}
