/*
 * Collects what one request sends: parameters in a LinkedHashMap that keeps insertion order,
 * headers in an HttpTalreraHeaders, and a few options read through getters.
 */
package com.talrera.lib.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A request's url, parameters, headers and options. A parameter is kept as a File or as text,
 * which TalreraNoHttp hands on to the request.
 */
public class TalreraRequestParams {
    public String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final HttpTalreraHeaders headers = new HttpTalreraHeaders();
    private int connectTimeout = 10 * 1000;
    private TalreraCacheMode cacheMode;
    private byte[] requestBody;
    private String cerName;

    public TalreraRequestParams(String url) {
        this.url = url;
    }

    public void add(String key, Object value) {
        // Null and File values are stored as given and anything else as its String.valueOf text,
        // e.g. 5 becomes "5"; a repeated key replaces the value but keeps its first position.
        params.put(key, value == null || value instanceof File ? value : String.valueOf(value));
    }

    public Object value(String key) {
        return params.get(key);
    }

    public Set<String> keySet() {
        return params.keySet();
    }

    public HttpTalreraHeaders headers() {
        // Returns the held object itself, so headers added through it are sent with this request.
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.add(key, value);
    }

    public void removeHeader(String key) {
        headers.remove(key);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public TalreraCacheMode getCacheMode() {
        return cacheMode;
    }

    public byte[] getRequestBody() {
        return requestBody;
    }

    public String getCerName() {
        return cerName;
    }
}
