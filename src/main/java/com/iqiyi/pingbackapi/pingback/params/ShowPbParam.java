/*
 * Builds an exposure event with t set to "21". It needs a non-empty rpage field, plus block and
 * ce, each given as a field or as a key in params. Unlike the other events, send is deferred: it
 * posts a task to the click sender, and when the task runs it skips the event if the cache store
 * already holds its contid/r key. Otherwise it falls back to BaseActPbParam.send, which still
 * applies isValided. The View constructor takes ce and rpage from the global param helper.
 */
package com.iqiyi.pingbackapi.pingback.params;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.wow.PingbackGlobals;

import java.util.Map;

/**
 * 页面展示
 */
public class ShowPbParam extends BaseActPbParam {
    public String s2;
    public final String position = "";
    public String contid;
    public String block;
    public String ce;
    public String itemlist;//曝光集合
    public String qitan_id;
    public String rnlist;
    public String classifyId;//分类

    public String s4;
    public String r;
    public final String hu = "-1";

    public ShowPbParam(String rpage) {
        super("21", rpage);
    }

    public ShowPbParam(View view) {
        // rpage starts empty and is then replaced with the value from the view; block still has to
        // be set before the event is valid.
        this("");
        setCe(PingbackGlobals.getParamHelper().getCe(view));
        rpage = PingbackGlobals.getParamHelper().getRpage(view);
    }

    public Map<String, String> params;

    public ShowPbParam setParams(Map<String, String> params) {
        // The first map given is kept by reference, and later maps are merged into it; a later
        // null is ignored.
        if (this.params == null) this.params = params;
        else if (params != null) this.params.putAll(params);

        return this;
    }

    public ShowPbParam setBlock(String block) {
        this.block = block;
        return this;
    }

    public ShowPbParam setContid(String contid) {
        this.contid = contid;
        return this;
    }

    public ShowPbParam setItemlist(String itemlist) {
        this.itemlist = itemlist;
        return this;
    }

    public ShowPbParam setR(String r) {
        this.r = r;
        return this;
    }

    public ShowPbParam setCe(String ce) {
        this.ce = ce;
        return this;
    }

    public ShowPbParam seQitan_id(String qitan_id) {
        this.qitan_id = qitan_id;
        return this;
    }

    public ShowPbParam setRnlist(String rnlist) {
        this.rnlist = rnlist;
        return this;
    }

    public ShowPbParam setRpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    @Override
    public boolean isValided() {
        // rpage must be set in the field itself, unlike ClickPbParam, where an "rpage" key also
        // counts. For example, rpage "feed", an empty block with params {block: "b"}, and ce "c"
        // is valid.
        return super.isValided() &&
                (!TextUtils.isEmpty(block) || (params != null && params.containsKey("block"))) && (
                !TextUtils.isEmpty(ce) || (params != null && params.containsKey("ce")));
    }

    public ShowPbParam setS2(String s2) {
        this.s2 = s2;
        return this;
    }

    public ShowPbParam setClassifyId(String classifyId) {
        this.classifyId = classifyId;
        return this;
    }

    public ShowPbParam setS4(String s4) {
        this.s4 = s4;
        return this;
    }

    @Override
    public void send() {
        // Field values are read when the posted task runs, not when send is called, so setters
        // called after send can still change what is checked and sent.
        PingbackGlobals.getClickSender().post(new Runnable() {
            @Override
            public void run() {
                // skip shows already reported for the same contid and r
                if (!PingbackGlobals.getCacheStore().contains(buildUniqKey())) {
                    // Calls the inherited send directly, so the validity check runs inside this
                    // task instead of posting the event again.
                    ShowPbParam.super.send();
                }
            }
        });
    }

    private String buildUniqKey() {
        // String.format writes null as "null", so contid "12" with no r gives "show_12_null".
        return String.format("show_%s_%s", contid, r);
    }

    public String bstp;
    public String upid;

    public ShowPbParam setBstp(String bstp) {
        this.bstp = bstp;
        return this;
    }

    public ShowPbParam setUpid(String upid) {
        this.upid = upid;
        return this;
    }
}
