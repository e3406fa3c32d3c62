package org.velreren.android.corejar.deliver.share;

import android.content.Context;

import org.velreren.video.module.icommunication.ModuleBean;

/** A share request to the share module: what to share and the page that shares it. */
public class ShareBean extends ModuleBean {
    public static final int MODULE_SHARE = 0x01800000;

    public Context context;
    String title;
    String url;
    String des;
    String bitmapUrl;
    String rpage;
    String r1;

    public ShareBean() {
        mAction = MODULE_SHARE;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    /** The page shared, for its click statistics. */
    public String getRpage() {
        return rpage;
    }

    /** The shared item's id, for its click statistics. */
    public String getR1() {
        return r1;
    }
}
