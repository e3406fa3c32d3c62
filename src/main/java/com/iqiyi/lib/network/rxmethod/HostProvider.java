package com.iqiyi.lib.network.rxmethod;

/**
 * Gives the base URL for a {@link com.iqiyi.lib.network.rxmethod.annotations.Host#hostKey()}.
 * Implementations need a public no-argument constructor.
 */
public interface HostProvider {

    String getHost(int hostKey);
}
