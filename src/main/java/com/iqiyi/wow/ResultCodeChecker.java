/*
 * Passes an upload response through an RxJava map step only when its code is "A00000". Otherwise
 * it throws an UploadException with the configured error type, the response code and message, and
 * the contentId field.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.BaseUploadDataBean;

import io.reactivex.functions.Function;

public class ResultCodeChecker<T extends BaseUploadDataBean> implements Function<T, T> {

    String contentId;
    public int errorType;

    public ResultCodeChecker(int errorType) {
        this.errorType = errorType;
    }

    @Override
    public T apply(T result) throws Exception {
        // A null code, or any other code such as "E00011", fails the check.
        if (result.code == null || !"A00000".equals(result.code)) {
            throw new UploadException(errorType).setNetCode(result.code).setNetMsg(result.msg).setContentId(contentId);
        }
        return result;
    }
}
