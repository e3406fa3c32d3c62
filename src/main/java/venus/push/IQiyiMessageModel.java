/*
 * Holds one push message. The outer model only wraps a MessageEntity, which carries the flat
 * fields plus a content string whose parsed MessageContentModel is cached. @Keep on both classes
 * keeps them and their members from being removed or renamed when the code is shrunk.
 */
package venus.push;

import android.support.annotation.Keep;

import com.iqiyi.wow.JsonUtils;

@Keep
public class IQiyiMessageModel {

    /**
     * Stays null until setMessage is called, and getMessage returns it as is, with no default.
     */
    MessageEntity message;

    public IQiyiMessageModel() {
    }

    public MessageEntity getMessage() {
        return message;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    @Keep
    public static class MessageEntity {
        /**
         * This field is package-private, so code in venus.push that assigns content directly skips
         * setContent. That leaves mContent holding the result parsed from the old text, and
         * getContentObj keeps returning it.
         */
        String content;
        String ext;
        String fc;
        int g;
        long id;
        int s_lc;// 落地页入口
        int s_s;// 图片下是否需要带供稿人信息：0为不需要，1为需要
        int s_t;// 1 为具体入口的专属展位 2 为少点气泡

        int source;
        long t;
        String title;
        int type;
        String url;
        /**
         * Cached result of getContentObj. setContent clears it.
         */
        MessageContentModel mContent;

        public MessageEntity() {
        }

        public String getContent() {
            return content;
        }

        /**
         * Parses content once and keeps the result. A parse failure is printed and swallowed,
         * which leaves the cache null, so the next call tries again. A later setContent clears the
         * cache, so new content is parsed again.
         */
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

}
