/*
 * Adapts an instant-message record to the MessageEntity interface, mostly by returning its own
 * fields and the inherited id, ts and hasRead. nickname is used as a message-type key: it is
 * returned as the sub-type and looked up in two static tables to get the block and rseat strings.
 * UriBuilder expands messageSchema into a full route URI, which both the jump Intent and the
 * content-id lookup use.
 */
package datasource;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.iqiyi.wow.JsonUtils;
import com.iqiyi.wow.MessageEntity;
import com.iqiyi.wow.RouteConstants;
import com.iqiyi.wow.UriBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息实体定义
 */
@Keep
public class IMMessage extends TTBaseIMMessage
        implements MessageEntity {

    /**
     * Both tables are filled once in the static block with the same four keys; a nickname outside
     * them, or a null one, makes the lookups return null.
     */
    private static Map<String, String> blocks = new HashMap<>();
    private static Map<String, String> rseats = new HashMap<>();


    static {
        blocks.put("1066000087", "comment_news");
        blocks.put("1066000086", "like_news");
        blocks.put("1066000085", "system_news");
        blocks.put("1066000088", "fans_news");

        rseats.put("1066000087", "comment");
        rseats.put("1066000086", "like");
        rseats.put("1066000085", "system");
        rseats.put("1066000088", "fans");
    }

    public String messageSchema;//内容schema
    public String msg;//消息内容
    public String msgId;//消息id
    public long uid;//用户的id
    public String nickname;//消息类型（不是发送者）
    public int state;//消息的状态
    public JumpInfoBean jumpInfo;//内部信息，显示用户可以点击的文字

    @Override
    public String _getClickableText() {
        // Returns an empty string rather than null when there is no jump info or its text is
        // empty.
        if (jumpInfo != null && !TextUtils.isEmpty(jumpInfo.jumpStr)) {
            return jumpInfo.jumpStr;
        }
        return "";
    }

    @Override
    public String _getContent() {
        return msg;
    }

    @Override
    public long _getId() {
        return id;
    }

    @Override
    public void _setHasRead(boolean isRead) {
        hasRead = isRead;
    }

    @Override
    public boolean _getHasRead() {
        return hasRead;
    }

    @Override
    public int _getType() {
        // Every instance reports type 0, whatever its nickname; the kind of message is carried by
        // _getSubType instead.
        return 0;
    }

    @Override
    public String _getMsgId() {
        return msgId;
    }

    @Override
    public String _getSubType() {
        return nickname != null ? nickname : "";
    }

    @Override
    public long _getReceiveTime() {
        return ts;
    }

    @Override
    public String _getMsgStr() {
        // Serializes the whole object, including jumpInfo, to JSON on every call.
        return JsonUtils.toJsonString(this);
    }

    @Override
    public long _getTs() {
        return ts;
    }

    public String _getMessageSchema() {
        return messageSchema;
    }

    @Override
    public Uri _getFullSchemaUri() {
        return UriBuilder.buildUri(RouteConstants.ROUTE_URI, messageSchema);
    }

    public Intent _getJumpIntent() {
        // The action is an empty string, and the full schema URI becomes the Intent's data.
        return new Intent("", _getFullSchemaUri());
    }

    public String _getBlock() {
        return blocks.get(nickname);
    }

    public String _getRseat() {
        return rseats.get(nickname);
    }

    public String _getContentId() {
        return getSchemeContentId();

    }

    @Keep
    public static class JumpInfo {
        public String jumpContent = "";
    }

    @Keep
    public static class JumpInfoBean {
        public String jumpStr;//显示用户可以点击的文字

    }

    public String getSchemeContentId() {
        // A missing schema gives an empty string, but a schema with no newsId parameter makes
        // getQueryParameter return null.
        if (TextUtils.isEmpty(messageSchema)){
            return "";
        }
        String contentId;
        Uri schemeUri = _getFullSchemaUri();
        try {
            contentId = schemeUri.getQueryParameter("newsId");
        } catch (Exception e) {
            e.printStackTrace();
            contentId = "";
        }
        return contentId;

    }


}
