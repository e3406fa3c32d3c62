/*
 * Checks that an event's built parameters contain the required non-empty keys. A ClickEvent needs
 * rpage, block and rseat, and a PageEvent needs rpage and block. Events of any other type pass,
 * and a null event fails.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import java.util.Map;

public class PingbackParamValidator implements PingbackParamChecker {

    /**
     * Holds the message from the most recent failed validate. A later success does not clear it,
     * so read it only right after a false result.
     */
    String lastError = "";


    @Override
    public String getLastError()
    {
        return lastError;
    }

    @Override
    public boolean validate(PingbackEvent event)
    {
        if (event == null)
            return false;

        final Map<String, String> pbParams = event.paramBuilder.build();
        boolean result = true;
        if (event instanceof ClickEvent) {
            result = !TextUtils.isEmpty(pbParams.get("rpage")) && !TextUtils.isEmpty(pbParams.get("block"))//
                    && !TextUtils.isEmpty(pbParams.get("rseat"));
            if (!result)
                lastError = "参数不完整：rpage,block,rseat均不能为空";
        } else if (event instanceof PageEvent) {
            result =  !TextUtils.isEmpty(pbParams.get("rpage")) && !TextUtils.isEmpty(pbParams.get("block"));
            if (!result)
                lastError = "参数不完整： rpage,block均不能为空";
        }

        return result;
    }
}
