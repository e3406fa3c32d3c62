/*
 * Holds a server reply to a live subscription query: a return code, a message and a
 * string-to-integer data map.
 */
package org.velreren.android.corejar.model;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class LiveSubscriptResult {
    /**
     * 服务端返回码
     */
    public String code;
    /**
     * Keyed by string, and created empty, so toString never prints null for it.
     */
    Map<String, Integer> data = new HashMap<>();
    /**
     * 服务端返回信息
     */
    public String msg;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LiveSubscriptResult:{");
        sb.append("code:").append(code).append(" data:").append(data).append("msg").append(msg);
        sb.append("}");
        return sb.toString();
    }

}
