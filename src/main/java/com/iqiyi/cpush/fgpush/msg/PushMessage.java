package com.iqiyi.cpush.fgpush.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.cpush.fgpush.utils.UriUtil;

/**
 * A push message for the app: what it shows (title, text, image) and where a tap leads (url).
 */
public class PushMessage {

    public long msgId;
    public long newsId;
    public String circleId;
    @UriUtil.ConvertIgnore
    public String title;
    @UriUtil.ConvertIgnore
    public String messageText;
    @UriUtil.ConvertIgnore
    public String url;
    public long viewType;
    public int soundFlag;
    public boolean floating;
    public String push_app;
    @UriUtil.ConvertIgnore
    public long receiveTime;
    @UriUtil.ConvertIgnore
    public ContentModel contentModel;

    /**
     * The message's link with the message's own fields added to its query; null when the message
     * leads nowhere.
     */
    public Uri createUri() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int query = url.indexOf('?');
        return query < 0 ? UriUtil.buildUri(url, this, null)
                : UriUtil.buildUri(url.substring(0, query), this, url.substring(query + 1));
    }

    /**
     * How the message is shown: in the app or not, its layout, its image and its extra text.
     */
    public static class ContentModel {
        private String showInApp;
        private String showType;
        private String image;
        private String extraContent;

        public ContentModel(String showInApp, String showType, String image, String extraContent) {
            this.showInApp = showInApp;
            this.showType = showType;
            this.image = image;
            this.extraContent = extraContent;
        }

        public String getShowInApp() {
            return showInApp;
        }

        public String getShowType() {
            return showType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getExtraContent() {
            return extraContent;
        }
    }
}
