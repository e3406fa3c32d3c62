/*
 * Validates an upload response in an RxJava map step, returning it unchanged or throwing an
 * UploadException that carries the configured error type and content id.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.BaseUploadDataBean;

import io.reactivex.functions.Function;

public class BooleanResultChecker<T extends BaseUploadDataBean> implements Function<T, T> {

    public int errorType;
    String contentId;

    public BooleanResultChecker(int errorType, String contentId) {
        this.errorType = errorType;
        this.contentId = contentId;
    }

    @Override
    public T apply(T result) throws Exception {
        // Only data that is the Boolean.TRUE instance passes; null or any other value throws,
        // carrying the response code and message.
        if (result.data == null || !(result.data instanceof Boolean) || result.data != Boolean.TRUE) {
            throw new UploadException(errorType).setNetCode(result.code).setNetMsg(result.msg).setContentId(contentId);
        }
        return result;
    }
}
