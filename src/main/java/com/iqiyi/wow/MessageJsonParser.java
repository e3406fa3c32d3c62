/*
 * Static readers that pull single fields or lists out of a message's JSON string. Each one parses
 * the string anew and never throws: bad input gives a fixed fallback, which differs by method
 * (empty string, null, the raw input, 1, or an empty or partial list). Readers using getString
 * treat a missing key like invalid JSON, while optString readers return an empty string for a
 * missing key.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.x_imsdk.core.entity.model.RichTxtMsgJump;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageJsonParser {

    public static String getItype(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getString throws when itype is missing, so a missing key and invalid JSON both give
            // an empty string.
            return json.getString("itype");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMsgContent(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String itype = json.optString("itype");
            // Only webcam messages may carry msg as an object, which is returned as its JSON text.
            if (itype.equals("webcam")) {
                try {
                    return json.optJSONObject("msg").toString();
                } catch (Exception ignored) {
                    // "msg" is not an object, fall back to its string value
                }
            }
            return json.optString("msg");
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable input is returned unchanged and treated as the message text itself.
            return jsonStr;
        }
    }

    public static String getNickname(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return json.optString("nickname");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMinVersion(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing key and invalid JSON both yield null, so callers must check for null.
            return json.getString("minVersion");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMaxVersion(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return json.getString("maxVersion");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getExtraMsg(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return json.getString("extraMsg");
        } catch (Exception e) {
            return null;
        }
    }

    public static int getShowType(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Gives 1 for a missing showType, a non-numeric value, or unparsable input.
            return json.optInt("showType", 1);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static String getParam(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return json.getString("param");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each paramArray entry becomes one jump, with location, length and biz_id set to 0 when
     * absent; the jump object is kept as JSON text and left unset when missing. An exception
     * mid-loop keeps the entries already added: three entries whose second is not an object yield
     * a list of one.
     */
    public static List<RichTxtMsgJump> parseJumpList(String jsonStr) {
        List<RichTxtMsgJump> jumpList = new ArrayList<>();
        AppLog.infoFormatted("IMJsonParser", "parseJumpArrayJson json: ", jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray paramArray = jsonObj.optJSONArray("paramArray");
            if (paramArray != null && paramArray.length() > 0) {
                for (int i = 0; i < paramArray.length(); i++) {
                    JSONObject object = paramArray.getJSONObject(i);
                    RichTxtMsgJump jumpTmp = new RichTxtMsgJump();
                    jumpTmp.setLocation(object.optInt("location"));
                    jumpTmp.setLength(object.optInt("length"));
                    jumpTmp.setBizId(object.optInt("biz_id"));
                    JSONObject jumpObj = object.optJSONObject("jump");
                    if (jumpObj != null) {
                        jumpTmp.setJump(jumpObj.toString());
                    }
                    jumpList.add(jumpTmp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jumpList;
    }

    /**
     * extraMsg holds a nested JSON string that is parsed again to find uidArray. Only positive
     * uids are kept, so zero, negative and non-numeric entries are dropped. A missing uidArray
     * yields an empty list.
     */
    public static List<Long> parseReceiverUids(String jsonStr) {
        List<Long> uidList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            String extraMsg = json.optString("extraMsg");
            AppLog.errorFormatted("IMJsonParser", "parseReceiverUidList 1 : ", extraMsg);
            if (!TextUtils.isEmpty(extraMsg)) {
                AppLog.errorTagged("IMJsonParser", "parseReceiverUidList 2");
                // Invalid JSON in extraMsg ends parsing here and returns the list, which is still
                // empty at this point.
                JSONObject extraMsgJsonObj = new JSONObject(extraMsg);
                JSONArray uidArray = extraMsgJsonObj.getJSONArray("uidArray");
                if (uidArray != null && uidArray.length() > 0) {
                    for (int i = 0; i < uidArray.length(); i++) {
                        // Entries are read as strings, so JSON numbers and numeric strings are
                        // handled alike.
                        long uid = NumberUtils.parseLong(uidArray.getString(i));
                        if (uid > 0L) {
                            uidList.add(uid);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uidList;
    }

}
