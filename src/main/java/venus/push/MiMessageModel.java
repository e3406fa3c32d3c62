/*
 * A flat push message with the same fields as MessageEntity in this package, plus a sound flag.
 * content is kept as raw text and turned into a MessageContentModel on demand. The result is
 * cached in mContent until setContent replaces the text.
 */
package venus.push;

import android.support.annotation.Keep;

import com.iqiyi.wow.JsonUtils;

@Keep
public class MiMessageModel {

    long id;
    int type;
    String title;
    /**
     * Package-private, so a direct assignment from this package skips the cache reset in
     * setContent and leaves getContentObj returning the old parsed object.
     */
    String content;
    long t;
    int g;
    int source;
    String fc;
    String ext;
    int sound;//是否响铃 1为响铃 2为不响铃
    String url;
    /**
     * 图片下是否需要带供稿人信息
     * 0：不需要；1：需要
     */
    int s_s;
    /**
     * 落地页入口
     * 1：通知栏入口；2：右下角气泡入口
     */
    int s_lc;
    /**
     * 1	--	具体入口的专属展位
     * 2	--	少点气泡
     */
    int s_t;
    /**
     * Cached result of getContentObj. setContent resets it, so new content is parsed again.
     */
    MessageContentModel mContent;

    public String getContent() {
        return content;
    }

    /**
     * Parses content with JsonUtils only when nothing is cached. A parse exception is printed and
     * swallowed, which leaves mContent null. So the result can be null, and the next call tries
     * again.
     */
    @Keep
    public MessageContentModel getContentObj() {
        if (mContent == null) {
            try {
                mContent = JsonUtils.parseObject(this.content, MessageContentModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mContent;
    }

    public String getExt() {
        return ext;
    }

    public String getFc() {
        return fc;
    }

    public int getG() {
        return g;
    }

    public long getId() {
        return id;
    }

    public int getS_lc() {
        return s_lc;
    }

    public int getS_s() {
        return s_s;
    }

    public int getS_t() {
        return s_t;
    }

    public int getSound() {
        return sound;
    }

    public int getSource() {
        return source;
    }

    public long getT() {
        return t;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
        // Resetting the cache here is what makes a new content string take effect the next time
        // getContentObj is called.
        this.mContent = null;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setS_lc(int s_lc) {
        this.s_lc = s_lc;
    }

    public void setS_s(int s_s) {
        this.s_s = s_s;
    }

    public void setS_t(int s_t) {
        this.s_t = s_t;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
