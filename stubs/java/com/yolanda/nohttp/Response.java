/*
 * Stand-in for NoHttp's Response: one reply with its parsed result.
 */
package com.yolanda.nohttp;

public class Response<T> {

    private final String url;
    private final RequestMethod method;
    private final Headers headers;
    private final byte[] body;
    private final T result;
    private final long networkMillis;
    private final Exception exception;

    Response(String url, RequestMethod method, Headers headers, byte[] body, T result, long networkMillis, Exception exception) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.result = result;
        this.networkMillis = networkMillis;
        this.exception = exception;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /**
     * Always false in this stub, since it keeps no cache, whereas NoHttp reports true when the
     * reply came from its cache.
     */
    public boolean isFromCache() {
        return false;
    }

    public Headers getHeaders() {
        return headers;
    }

    public byte[] getByteArray() {
        return body;
    }

    /**
     * Always null in this stub, whereas NoHttp returns the tag that was set on the request.
     */
    public Object getTag() {
        return null;
    }

    public T get() {
        return result;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }

    public Exception getException() {
        return exception;
    }
}
