/*
 * Stand-in for NoHttp's RestRequest: a request whose reply body is parsed into T.
 */
package com.yolanda.nohttp;

public abstract class RestRequest<T> extends BasicRequest<T> {

    public RestRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public abstract String getAccept();

    public abstract T parseResponse(String url, Headers responseHeaders, byte[] responseBody) throws Exception;
}
