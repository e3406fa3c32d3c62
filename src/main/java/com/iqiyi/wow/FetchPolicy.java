package com.iqiyi.wow;

/**
 * How a request uses the local cache: CACHE_AND_NET answers from the cache first and then from the
 * network; NET_OR_CACHE asks the network and falls back to the cache when it fails; CACHE_OR_NET
 * answers from the cache and asks the network only when nothing is cached.
 */
public enum FetchPolicy {
    CACHE_AND_NET,
    NET_OR_CACHE,
    CACHE_OR_NET
}
