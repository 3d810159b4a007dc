// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): cache.CacheMode.
package com.lzy.okgo.cache;

/**
 * How a request uses its cached response.
 */
public enum CacheMode {
    /** Always ask the network; nothing is cached. */
    NO_CACHE,
    /** Answer from an unexpired cached response if there is one, else ask the network and cache the answer. */
    IF_NONE_CACHE_REQUEST
}
