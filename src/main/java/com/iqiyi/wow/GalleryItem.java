/*
 * Data holder for one gallery entry: a type fixed at construction, a URL and title with setters,
 * and subtitle, image URL and body with getters only, which no code in this class assigns. The
 * size, visibility and click fields are public and set directly.
 */
package com.iqiyi.wow;

public class GalleryItem {

    int type;
    boolean enabled = false;
    String url;

    String title, subtitle, imageUrl;
    String body;
    String content;

    public int width, height;

    public GalleryItem(int t) {
        type = t;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String u) {
        url = u;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String t) {
        title = t;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBody() {
        return body;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints only type, url and content; the title, subtitle, imageUrl, body and size fields
        // are left out.
        return "Type: " + type + "\n Url: " + url + "\n Content: " + content;
    }

    public boolean visible;

    public boolean clickable;
}
