/*
 * Checks a token response by the wrapper's own _success() instead of the parent's "A00000" code
 * test, and throws an UploadException with the configured error type on failure.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.QichuanTokenV2EntityWrapper;

public class TokenV2Checker extends ResultCodeChecker<QichuanTokenV2EntityWrapper> {

    public TokenV2Checker(int errorType) {
        super(errorType);
    }

    @Override
    public QichuanTokenV2EntityWrapper apply(QichuanTokenV2EntityWrapper result) throws Exception {
        // A null response throws without a net code or message.
        if (result == null) {
            throw new UploadException(errorType);
        }
        if (!result._success()) {
            throw new UploadException(errorType).setNetCode(result.code).setNetMsg(result.msg);
        }
        return result;
    }
}
