/*
 * Holds one received push message: identity and text fields, read flags, timestamps and a
 * MessageContentModel. The methods derive values from these fields: a route Uri for newsId, the
 * title to show, the interaction type, and a publish time with fallbacks.
 */
package venus.push;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.Keep;

@Keep
public class PushMessage implements Cloneable, PushConst {
    public static final String MSG_TYPE_SYS = "1";

    public int appId = 1019;
    public int pageId = 12;
    public String push_app = "1";
    public String channelId = "69";
    public String businessId = "2";

    public long newsId;
    public String url;
    public String title; //消息标题
    public String messageText; //消息内容
    public String messageContentJson;
    public int subType;

    @Deprecated
    public String pingback_act_type;
    public MessageContentModel contentModel = new MessageContentModel();
    public long messageId;

    public long sendTime; //下发时间
    public long receiveTime;

    public boolean hasRead;
    public boolean floating = false;
    public boolean listHasRead;
    public boolean appEntryHasRead;
    public String msg_type;

    public int soundFlag;

    @Override
    public PushMessage clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly. Only pingback_act_type gets a new object, so
        // contentModel is shared, and a change to the clone's contentModel also shows in the
        // original.
        PushMessage o = (PushMessage) super.clone();
        o.pingback_act_type = pingback_act_type != null ? new String(pingback_act_type) : null;
        return o;
    }

    /**
     * With the defaults, newsId 5, subType 0 and no click detail, the query is
     * page=12&newsId=5&subType=0&afterClick_column_title=&channelId=69&businessId=2. A null
     * column_title is inserted as empty text. The column title is URI-encoded.
     */
    public Uri createUri() {
        String col_title = "";
        if (contentModel != null && contentModel.afterClickDetail != null) {
            col_title = contentModel.afterClickDetail.column_title;
        }
        String uri = String.format("iqiyinews://com.iqiyi.news/route?page=%s&newsId=%s&subType=%s&%s=%s&channelId=%s&businessId=%s",
                String.valueOf(pageId),
                String.valueOf(newsId),
                String.valueOf(subType),
                "afterClick_column_title",
                col_title != null ? Uri.encode(col_title) : "",
                channelId,
                businessId);
        return Uri.parse(uri);
    }

    public String getInteType() {
        // A null contentModel gives empty text. Otherwise the value comes from getInte_type as is.
        return contentModel != null ? contentModel.getInte_type() : "";
    }

    public String getPageShowTitle() {
        String title = this.title;
        // The column title replaces title only when pageId is 24 and afterClickDetail exists. It
        // does so even when column_title is null, in which case null is returned.
        if (contentModel != null && contentModel.afterClickDetail != null && pageId == 24) {
            title = contentModel.afterClickDetail.column_title;
        }
        return title;
    }

    @SuppressLint("DigitDetector")
    public long getPublishTime() {
        long val = 0;
        try {
            // A null contentModel or afterClickDetail, or text that is not a number, throws here
            // and leaves val at 0. A parsed 0 falls through the same way. For example,
            // publish_time "abc" with sendTime 0 and receiveTime 1700 returns 1700.
            val = Long.parseLong(contentModel.afterClickDetail.publish_time);
        } catch (Exception ignored) {
        }
        if (val == 0) {
            val = sendTime;
        }
        if (val == 0) {
            val = receiveTime;
        }
        return val;
    }
}
