/*
 * Extends the "A00000" code check with a daily-limit case for upload responses.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.BaseUploadDataBean;

public class UploadResultChecker<T extends BaseUploadDataBean> extends ResultCodeChecker<T> {

    public UploadResultChecker(int errorType) {
        super(errorType);
    }

    @Override
    public T apply(T result) throws Exception {
        // "A00018" is tested first and always becomes UPLOAD_LIMIT, whatever errorType was given,
        // with no net code or message attached.
        if ("A00018".equals(result.code)) {
            throw new UploadException(UploadException.UPLOAD_LIMIT);
        }
        // Unlike the parent, failures thrown here carry no content id.
        if (result.code == null || !"A00000".equals(result.code)) {
            throw new UploadException(errorType).setNetCode(result.code).setNetMsg(result.msg);
        }
        return result;
    }
}
