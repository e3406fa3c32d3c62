/*
 * Fills a new PushMessage field by field from the parsed object, stamps it through
 * stampReceiveTime and returns it. Null or empty text returns null without logging. Malformed JSON
 * is logged at error level, and then null is returned.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.cpush.fgpush.msg.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a push message sent as JSON whose keys are PushMessage's field names, with its display
 * settings under "contentModel". Text that is not JSON gives null.
 */
public class JsonMessageProvider extends PushMessageParser {

    @Override
    public PushMessage parse(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            PushMessage push = new PushMessage();
            // A missing number reads 0 and a missing floating reads false, while a missing string
            // reads null through the explicit fallback.
            push.msgId = json.optLong("msgId");
            push.newsId = json.optLong("newsId");
            push.circleId = json.optString("circleId", null);
            push.title = json.optString("title", null);
            push.messageText = json.optString("messageText", null);
            push.url = json.optString("url", null);
            push.viewType = json.optLong("viewType");
            push.soundFlag = json.optInt("soundFlag");
            push.floating = json.optBoolean("floating");
            push.push_app = json.optString("push_app", null);
            JSONObject content = json.optJSONObject("contentModel");
            // Without a contentModel object, the message's contentModel field is not set here.
            if (content != null) {
                push.contentModel = new PushMessage.ContentModel(content.optString("showInApp", null),
                        content.optString("showType", null), content.optString("image", null),
                        content.optString("extraContent", null));
            }
            // Only a fully parsed message is stamped, since a JSONException skips straight to the
            // catch.
            stampReceiveTime(push);
            return push;
        } catch (JSONException e) {
            LevelLogger.error("JsonMessageProvider", e.getMessage());
            return null;
        }
    }
}
