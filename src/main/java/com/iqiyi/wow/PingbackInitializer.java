/*
 * Registers a pingback callback with CardRegistry during main initialization, and only in UI
 * processes that are not UGC processes; the other hooks just defer to the base class.
 * PingbackCallback turns card events into click pingbacks with page, block and rseat, and simple
 * events into show pingbacks with page and block, each carrying the given extra parameters.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.Map;

public class PingbackInitializer extends BaseAppInitializer {
    @Override
    public void onAppCreate(App application, ProcessInfo process) {
        super.onAppCreate(application, process);
    }

    @Override
    public void onMainInit(App application, ProcessInfo process) {
        super.onMainInit(application, process);
        // Non-UI processes and UGC processes return before registration, so CardRegistry is never
        // initialized there.
        if (!App.isUIProcess(process)) {
            return;
        }
        if (App.isUGCProcess(process)) {
            return;
        }
        CardRegistry.init(application.getApplication().getBaseContext(), new PingbackCallback());
    }

    @Override
    public void onPostInit(App application, ProcessInfo process) {
        super.onPostInit(application, process);
    }
    /**
     * Each call builds and sends a fresh pingback parameter object; nothing is kept between
     * events.
     */
    public static class PingbackCallback implements StatsListener {
        @Override
        public void sendEvent(String page, String block, String rseat, Map<String, String> withs){
            new ClickPbParam(page).setParams(withs)
                    .setBlock(block)
                    .setRseat(rseat)
                    .send();
        }

        @Override
        public void sendEventSimple(String page, String block, Map<String, String> withs){
            new ShowPbParam(page).setParams(withs)
                    .setBlock(block)
                    .send();
        }
    }
}
