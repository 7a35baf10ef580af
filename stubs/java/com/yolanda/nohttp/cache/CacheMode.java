/*
 * Stand-in for NoHttp's CacheMode. The stand-in keeps no cache: every mode requests the network.
 */
package com.yolanda.nohttp.cache;

public enum CacheMode {
    DEFAULT, IF_NONE_CACHE_REQUEST, ONLY_READ_CACHE, REQUEST_FAILED_READ_CACHE
}
