package com.talrera.lib.http;

/**
 * One reply as TalreraNoHttp copies it from NoHttp.
 */
public class RestResponse<T> implements TalreraResponse<T> {
    private final String url;
    private final TalreraRequestMethod method;
    private final boolean fromCache;
    private final HttpTalreraHeaders headers;
    private final byte[] body;
    private final Object tag;
    private final T result;
    private final long networkMillis;
    private final Exception exception;

    public RestResponse(String url, TalreraRequestMethod method, boolean fromCache, HttpTalreraHeaders headers, byte[] body,
                        Object tag, T result, long networkMillis, Exception exception) {
        this.url = url;
        this.method = method;
        this.fromCache = fromCache;
        this.headers = headers;
        this.body = body;
        this.tag = tag;
        this.result = result;
        this.networkMillis = networkMillis;
        this.exception = exception;
    }

    @Override
    public T get() {
        return result;
    }
}
