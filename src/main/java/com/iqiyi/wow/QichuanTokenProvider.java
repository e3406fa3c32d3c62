/*
 * Fetches the upload token from the comment service as an Observable; the image publish and reply
 * chains in CommentApiHelper start from it.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.QichuanTokenV2EntityWrapper;
import com.iqiyi.comment.net.CommentApi;

public class QichuanTokenProvider {
    public static io.reactivex.Observable<QichuanTokenV2EntityWrapper> getQichuanToken(){
        return NetworkApi.asyncServiceOf(CommentApi.class).getRxQichuanToken();
    }
}
