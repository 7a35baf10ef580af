/*
 * Stand-in for NoHttp's RequestQueue: runs each request on a background thread and calls its
 * listener on the main looper. A reply with a status of 400 or more, or one that fails to
 * parse, goes to onFailed. A canceled request delivers nothing more but onFinish.
 */
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "NoHttp-request");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final RestRequest<T> rest = (RestRequest<T>) request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                int code = 0;
                Exception exception = null;
                Response<T> response = null;
                try {
                    HttpURLConnection c = rest.connect(null);
                    code = c.getResponseCode();
                    InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        BasicRequest.copy(in, out);
                        in.close();
                    }
                    c.disconnect();
                    Headers headers = BasicRequest.responseHeaders(c);
                    byte[] body = out.toByteArray();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " " + c.getResponseMessage());
                    }
                    T result = rest.parseResponse(rest.url(), headers, body);
                    response = new Response<>(rest.url(), rest.getRequestMethod(), headers, body, result,
                            System.currentTimeMillis() - begin, null);
                } catch (Exception e) {
                    exception = e;
                }
                final Response<T> fResponse = response;
                final Exception fException = exception;
                final int fCode = code;
                final long millis = System.currentTimeMillis() - begin;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!rest.isCanceled()) {
                            if (fResponse != null) {
                                listener.onSucceed(what, fResponse);
                            } else {
                                // The tag argument is always null in this stub, whereas NoHttp
                                // passes the tag that was set on the request.
                                listener.onFailed(what, rest.url(), null, fException, fCode, millis);
                            }
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }
}
