/*
 * Collects subscription states per code from a server reply. setResult maps every incoming value
 * onto the three STATE constants before storing it.
 */
package org.velreren.android.corejar.model;

import java.util.HashMap;
import java.util.Map;

public class SubscriptResult {
    /**
     * 服务端返回码
     */
    public String code;

    Map<String, Integer> results = new HashMap<>();

    public static int STATE_UNABLE_SUBSCRIPT = -1;
    public static int STATE_UNSUBSCRIPT = 0;
    public static int STATE_HAS_SUBSCRIPT = 1;

    public void setResult(String code, int result) {
        // Maps 2 to 1 (subscribed). Any other value outside -1, 0 and 1, such as 5, becomes 0. A
        // repeated code overwrites its earlier entry in the map.
        if (result == 2) {//此处防止后端数据不规范
            result = 1;
        }
        if (result != STATE_UNABLE_SUBSCRIPT && result != STATE_UNSUBSCRIPT && result != STATE_HAS_SUBSCRIPT) {//异常后端数据
            result = STATE_UNSUBSCRIPT;
        }
        results.put(code, result);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SubscriptResult:{");
        sb.append("code:").append(code).append(" result:").append(results);
        sb.append("}");
        return sb.toString();
    }
}
