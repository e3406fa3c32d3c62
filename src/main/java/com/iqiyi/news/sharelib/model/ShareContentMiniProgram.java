/*
 * A shareable mini program item: its constructor fills every ShareContent field, including path,
 * userName and miniProgramType, and it reports type code 3.
 */
package com.iqiyi.news.sharelib.model;

public class ShareContentMiniProgram extends ShareContent {

    public ShareContentMiniProgram(String title, String description,
                                   String webpageUrl, String imageUrl,
                                   byte[] thumbData, String userName, String path, int miniProgramType) {
        this.title = title;
        this.description = description;
        this.webpageUrl = webpageUrl;
        this.imageUrl = imageUrl;
        this.thumbData = thumbData;
        // The super constructor has already set this from getShareType, which returns 3 either
        // way.
        this.contentType = getShareType();
        this.userName = userName;
        this.path = path;
        this.miniProgramType = miniProgramType;
    }

    @Override
    public int getShareType() {
        // Share type code for mini programs
        return 3;
    }
}
