package com.iqiyi.wow;

import com.iqiyi.upload.entity.QichuanSingleUploadEntityWrapper;

/**
 * Passes the answer of a video file upload on when it succeeded and names the stored file;
 * otherwise throws errorType with the answer's code and msg.
 */
public class VideoUploadChecker extends ResultCodeChecker<QichuanSingleUploadEntityWrapper> {

    public VideoUploadChecker(int errorType) {
        super(errorType);
    }

    @Override
    public QichuanSingleUploadEntityWrapper apply(QichuanSingleUploadEntityWrapper result) throws Exception {
        if (result == null) {
            throw new UploadException(errorType);
        }
        if (!result._success() || result.data == null) {
            throw new UploadException(errorType).setNetCode(result.code).setNetMsg(result.msg);
        }
        return result;
    }
}
