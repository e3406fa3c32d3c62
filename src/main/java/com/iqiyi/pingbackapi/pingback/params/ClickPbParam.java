/*
 * Builds a click event with t set to "20". Before it is sent, rpage, block, ce and rseat must each
 * be covered by the field or by the extra params map. It can be built from a page name or from a
 * View, in which case ce and rpage come from the global param helper. send is inherited from
 * BaseActPbParam and calls this class's stricter isValided.
 */
package com.iqiyi.pingbackapi.pingback.params;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.wow.PingbackGlobals;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击type 20
 */
public class ClickPbParam extends BaseActPbParam {
    public String block;
    public String position = "";
    public String contid;
    public String ce;
    public String qitan_id;
    public String user_id;

    /**
     * Declares its own r, which hides the one inherited from BaseActPbParam; setR writes to this
     * field.
     */
    public String r;
    public String rseat;
    public String rnlist;
    public final String hu = "-1";

    public ClickPbParam(View view) {
        // Starts with an empty rpage and then replaces it with the value from the view, so
        // validity depends on what the helper returns.
        this("");
        setCe(PingbackGlobals.getParamHelper().getCe(view));
        rpage = PingbackGlobals.getParamHelper().getRpage(view);
    }

    public ClickPbParam(String rpage) {
        super("20", rpage);
    }

    public Map<String, String> params;

    @Override
    public boolean isValided() {
        // Each required key passes if its field is non-empty or the params map contains the key,
        // whatever the value. For example, rpage "home", block "b1", ce empty but params {ce: ""},
        // and rseat "s" is valid. With rseat null and no "rseat" key, it is not valid.
        return (super.isValided() || (params != null && params.containsKey("rpage"))) &&
                (!TextUtils.isEmpty(block) || (params != null && params.containsKey("block"))) &&
                (!TextUtils.isEmpty(ce) || (params != null && params.containsKey("ce"))) &&
                (!TextUtils.isEmpty(rseat) || (params != null && params.containsKey("rseat")));
    }

    public ClickPbParam setParams(Map<String, String> params) {
        // The first map given is kept by reference, so later setParams or setParam calls write
        // into the caller's map. A null argument after that is ignored.
        if (this.params == null) this.params = params;
        else if (params != null) this.params.putAll(params);

        return this;
    }

    public ClickPbParam setParam(String k, String v) {
        // Creates a HashMap on first use, so a later setParams call merges into it instead of
        // replacing it.
        if (params == null) params = new HashMap<>();
        params.put(k, v);
        return this;
    }

    public ClickPbParam setBlock(String block) {
        this.block = block;
        return this;
    }

    public ClickPbParam setPosition(String position) {
        this.position = position;
        return this;
    }

    public ClickPbParam setContid(String contid) {
        this.contid = contid;
        return this;
    }

    public ClickPbParam setR(String r) {
        this.r = r;
        return this;
    }

    public ClickPbParam setCe(String ce) {
        this.ce = ce;
        return this;
    }

    public ClickPbParam setQitan_id(String qitan_id) {
        this.qitan_id = qitan_id;
        return this;
    }

    public ClickPbParam setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public ClickPbParam setRseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    public ClickPbParam setRnlist(String rnlist) {
        this.rnlist = rnlist;
        return this;
    }

    public String bstp;
    public String upid;

    public ClickPbParam setBstp(String bstp) {
        this.bstp = bstp;
        return this;
    }

    public ClickPbParam setUpid(String upid) {
        this.upid = upid;
        return this;
    }
}
