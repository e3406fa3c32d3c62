/*
 * Holds the three values a share needs as plain mutable fields with getters and setters; each
 * stays null until set, and nothing checks them.
 */
package org.velreren.basecore.widget.commonwebview;

/** What a web page shares: its title, url and image. */
public class ShareItem {
    private String title;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
