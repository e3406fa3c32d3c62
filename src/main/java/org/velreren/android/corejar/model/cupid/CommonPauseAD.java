package org.velreren.android.corejar.model.cupid;

/**
 * 通用暂停广告
 */
public class CommonPauseAD {

    /**
     * content holds JSON text and starts as an empty string, not null.
     */
    public static int TYPE_IMAGE = 2;//图片暂停广告
    public static int TYPE_HTML = 4; // html暂停广告
    boolean show = true;
    String content = "";    // json string

}
