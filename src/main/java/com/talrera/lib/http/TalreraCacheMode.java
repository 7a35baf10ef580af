/*
 * Cache policies a request can name, held as TalreraRequestParams.cacheMode.
 */
package com.talrera.lib.http;

public enum TalreraCacheMode {
    DEFAULT, IF_NONE_CACHE_REQUEST, ONLY_READ_CACHE, REQUEST_FAILED_READ_CACHE
}
