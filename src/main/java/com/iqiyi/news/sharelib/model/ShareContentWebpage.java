package com.iqiyi.news.sharelib.model;

/**
 * A web page to share, with its title, description, thumbnail, and the mini-program user name and
 * type that WeChat uses for it.
 */
public class ShareContentWebpage extends ShareContent {

    public ShareContentWebpage(String title, String description, String webpageUrl,
                               String imageUrl, byte[] thumbData) {
        this.title = title;
        this.description = description;
        this.webpageUrl = webpageUrl;
        this.imageUrl = imageUrl;
        this.thumbData = thumbData;
    }

    public ShareContentWebpage(String title, String description, String webpageUrl,
                               String imageUrl, byte[] thumbData, String userName, int miniProgramType) {
        this(title, description, webpageUrl, imageUrl, thumbData);
        this.userName = userName;
        this.miniProgramType = miniProgramType;
    }

    @Override
    public int getShareType() {
        // Share type code for web pages
        return 3;
    }
}
