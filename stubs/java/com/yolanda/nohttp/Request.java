/*
 * Stand-in for NoHttp's Request: the members the app calls.
 */
package com.yolanda.nohttp;

import com.yolanda.nohttp.cache.CacheMode;

import javax.net.ssl.SSLSocketFactory;

public interface Request<T> {

    void add(String key, String value);

    void add(String key, FileBinary binary);

    void addHeader(String key, String value);

    void setConnectTimeout(int timeout);

    void setCacheMode(CacheMode cacheMode);

    void setRequestBody(byte[] requestBody);

    void setSSLSocketFactory(SSLSocketFactory socketFactory);

    void cancel(boolean cancel);

    boolean isCanceled();
}
