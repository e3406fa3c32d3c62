/*
 * Sets up analytics at process start, in the UI process only. It starts the stay-time ticker,
 * builds one pingback HTTP sender and four senders for different hosts, and passes all of them to
 * PingbackGlobals. It then configures PingbackParamsBuilder with fixed params, types, a validator,
 * a page filter and the click sender. Finally it starts AppStateMonitor and registers the app's
 * state listener.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.datasource.network.api.PingbackHost;
import com.iqiyi.wow.app.WowAppStateListener;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * UI 进程相关配置，切记请慎重
 */
public class UiProcessInitializer extends BaseAppInitializer {
    @Override
    public void onProcessStart(final App app, final ProcessInfo info) {
        super.onProcessStart(app, info);
        if (!App.isUIProcess(info)) {
            return;
        }

        StayTimeTicker.init(app.getApplication());

        // All four senders share one PingBackHttpSender, and each posts to its own host from
        // PingbackHost.
        PingBackHttpSender pingbackBuilder = PingBackHttpSender.create(new PingBackConfig(NetworkClient.buildNewClient()));
        ClickPingbackSender clickPingbackSender = new ClickPingbackSender(app.getApplication(), PingbackHost.getEndpoints().clickHost, pingbackBuilder);
        PingbackHostSender pingbackSender = new PingbackHostSender(app.getApplication(), PingbackHost.getEndpoints().pingbackHost, pingbackBuilder);
        ReflectPingbackSender reflectPingbackSender = new ReflectPingbackSender(app.getApplication(), PingbackHost.getEndpoints().reflectHost, pingbackBuilder);
        ClickTrackSender clickTrackSender = new ClickTrackSender(app.getApplication(), PingbackHost.getEndpoints().clickTrackHost, pingbackBuilder);
        // This must run before PingbackParamsBuilder.init, which reads its sender back through
        // PingbackGlobals.getClickSender().
        PingbackGlobals.init(app.getApplication(), new PingbackParams(app.getApplication()), pingbackBuilder, clickPingbackSender, pingbackSender, reflectPingbackSender, clickTrackSender);

        FingerPrintProvider.init(app.getApplication());
        // 固定参数传入
        PingbackParamsBuilder.init(app.getApplication(), PingbackParamsBuilder.Builder.create()
                .setCommonParams(new PingbackCommonParams())
                .setTypes(new PingbackTypes())
                .setSender(PingbackGlobals.getClickSender())
                .setValidator(new PingbackParamValidator())
                .setPageFilter(new PageFilter() {
                    @Override
                    public SortedSet getPages() {
                        return buildPages();
                    }

                    public TreeSet<String> buildPages() {
                        // A TreeSet keeps the names sorted to fit the SortedSet contract. A new
                        // set holding one page name is built on each getPages call.
                        TreeSet<String> treeSet = new TreeSet<>();
                        treeSet.add("test_seat_news_title");
                        return treeSet;
                    }
                })
                .build());
        // init runs before getInstance, so the monitor exists by the time the listener is
        // registered.
        AppStateMonitor.init(app.getApplication());
        AppStateMonitor.getInstance().register(app.getApplication(), new WowAppStateListener(app.getApplication()));
    }
}
