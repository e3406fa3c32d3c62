package com.iqiyi.jsbridgecore;

/**
 * One call from the page: the bridge function asked for, the page's parameters (a JSON text,
 * empty when none) and the id under which the page waits for the answer.
 */
public class FuncTaskParamData {
    public String funcName;
    public String params;
    public String callbackId;

    public FuncTaskParamData(String funcName, String params, String callbackId) {
        this.funcName = funcName;
        this.params = params;
        this.callbackId = callbackId;
    }
}
