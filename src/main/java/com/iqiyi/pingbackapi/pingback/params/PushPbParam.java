/*
 * Builds a push-message event that goes through the global track sender and is valid only when
 * msgId is non-empty. It can be built from a message id or from an Intent's string extras.
 * receive, show and click then mark the stage by setting ptype to 1, 4 or 5. PrType and PushApp
 * hold the integer codes used for prtype and push_app.
 */
package com.iqiyi.pingbackapi.pingback.params;

import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.routeapi.routerapi.ViewType;
import com.iqiyi.wow.PingbackGlobals;

public class PushPbParam extends BasePbParam {
    public String ct = "push";//消息推送
    public String st = "";
    public String msgId;//push消息id
    public String contid;
    /**
     * @see ViewType
     */
    @ViewType.Def
    public int msgtype;
    public String circleId;
    public int prtype = PrType.NOTIFICATION;//展示类型 0通知栏 1悬浮窗
    public String msg_src = "";
    public String r = "";
    public int push_app = PushApp.iqiyi;
    public int ptype;

    public PushPbParam(String msgid) {
        super();
        this.msgId = msgid;
    }

    public PushPbParam setPush_app(Object push_app) {
        // Parses the string form of any object, so a null argument becomes "null" and fails to
        // parse. On a parse failure the current value is kept: "3" sets 3, but " 3" leaves the
        // value unchanged.
        try {
            this.push_app = Integer.parseInt(push_app + "");
        } catch (NumberFormatException e) {
        }
        return this;
    }

    /**
     * Neither constructor sets ptype, so it stays 0 until receive, show or click is called.
     */
    public PushPbParam receive() {
        this.ptype = 1;
        return this;
    }

    public PushPbParam show() {
        this.ptype = 4;
        return this;
    }

    public PushPbParam click() {
        this.ptype = 5;
        return this;
    }

    public PushPbParam setPrtype(int prtype) {
        this.prtype = prtype;
        return this;
    }

    public PushPbParam setMsg_src(String msg_src) {
        this.msg_src = msg_src;
        return this;
    }

    public PushPbParam setMsgtype(@ViewType.Def int msgtype) {
        this.msgtype = msgtype;
        return this;
    }

    public PushPbParam setCircleId(String circleId) {
        this.circleId = circleId;
        return this;
    }

    public PushPbParam setContid(String contid) {
        this.contid = contid;
        return this;
    }

    public PushPbParam(Intent intent) {
        super();
        String msgId = intent.getStringExtra("msgId");
        String contId = intent.getStringExtra("contId");
        String floating = intent.getStringExtra("floating");
        String push_app = intent.getStringExtra("push_app");
        this.msgId = msgId;
        try {
            // A missing extra gives null, and Integer.parseInt(null) throws NumberFormatException,
            // so a missing or non-numeric viewType falls back to 1001.
            setMsgtype(Integer.parseInt(intent.getStringExtra("viewType")));
        } catch (NumberFormatException e) {
            setMsgtype(1001);
        }
        setContid(contId);
        // Only the exact string "true" selects FLOATING_WINDOW; any other value, including null,
        // gives NOTIFICATION.
        setPrtype("true".equals(floating) ? PrType.FLOATING_WINDOW : PrType.NOTIFICATION);
        setMsg_src("");
        // A missing push_app extra reaches setPush_app as null, which fails to parse and leaves
        // the default in place.
        setPush_app(push_app);
    }

    @Override
    public boolean isValided() {
        return !TextUtils.isEmpty(this.msgId);
    }

    @Override
    public void send() {
        if (isValided())
            PingbackGlobals.getTrackSender().send(this);
    }

    public interface PrType {
        int NOTIFICATION = 0;
        int FLOATING_WINDOW = 1;
    }

    public interface PushApp {
        int oppo = 0;
        int vivo = 1;
        int hw = 2;
        int mi = 3;
        int sx = 4;
        int iqiyi = 5;
        int other = 6;
    }
}
