/*
 * Shares content to one platform variant and reports the result to a LoginCallback.
 */
package com.iqiyi.wow;

import com.iqiyi.news.sharelib.model.ShareContent;

public interface SharePlatform {
    void share(ShareContent shareContent, int sharePlatformType, LoginCallback callback);
}
