/*
 * Sends click pingbacks off the calling thread. sendEvent hands a task to BasePingbackSender's
 * execute. That task builds the event's parameter map, reads its rpage, maps a ClickPbParam for
 * that rpage through FieldMapper, merges the result into the map, and passes it to sendParams.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pingbackapi.pingback.params.BasePbParam;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.Map;

public class ClickPingbackSender extends BasePingbackSender {
    public ClickPingbackSender(Context context, String sendpath, PingBackSender sender) {
        super(context, sendpath, sender);
    }

    @Override
    public Map<String, String> buildParams(BasePbParam param)
    {
        return FieldMapper.toMap(param);
    }

    @Override
    public void sendEvent(final PingbackEvent event)
    {
        execute(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> params = event.paramBuilder.build();
                String rpage = params.get("rpage");
                ClickPbParam param = new ClickPbParam(rpage);
                // Keys from the mapped ClickPbParam replace any same-named keys already built from
                // the event.
                params.putAll(buildParams(param));
                ClickPingbackSender.this.sendParams(params);
            }
        });
    }
}
