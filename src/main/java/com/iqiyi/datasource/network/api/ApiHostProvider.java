package com.iqiyi.datasource.network.api;

import com.iqiyi.lib.network.rxmethod.HostProvider;
import com.iqiyi.wow.ApiHostConfig;

/**
 * The app's API host, as the host setting picks it (ApiHostConfig: "debug_env" in the
 * "qytt_api_host" preferences; environment 4 takes "ip_address", e.g. a server on this machine).
 * Every host key of the datasource APIs is served by that host.
 */
public class ApiHostProvider implements HostProvider {

    @Override
    public String getHost(int hostKey) {
        return ApiHostConfig.getConfig().apiHost;
    }
}
