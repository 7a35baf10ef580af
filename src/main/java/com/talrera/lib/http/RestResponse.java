package com.talrera.lib.http;

/**
 * One reply as TalreraNoHttp copies it from NoHttp; its listeners read the parsed result.
 */
public class RestResponse<T> implements TalreraResponse<T> {
    private final T result;

    public RestResponse(String url, TalreraRequestMethod method, boolean fromCache, HttpTalreraHeaders headers, byte[] body,
                        Object tag, T result, long networkMillis, Exception exception) {
        this.result = result;
    }

    @Override
    public T get() {
        return result;
    }
}
