/*
 * Stand-in for NoHttp's BasicRequest: holds a request's parameters and headers and opens its
 * connection with HttpURLConnection. GET sends the parameters in the query, POST sends them as a
 * form (multipart when a file is among them), or sends the raw body when one is set.
 */
package com.yolanda.nohttp;

import com.yolanda.nohttp.cache.CacheMode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class BasicRequest<T> implements Request<T> {

    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private final Headers headers = new Headers();
    private int connectTimeout = 10000;
    private int readTimeout = 20000;
    /**
     * The cache mode is stored but never read, so every request goes to the network, whereas
     * NoHttp itself uses the mode to read and write its response cache.
     */
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private byte[] requestBody;
    private SSLSocketFactory sslSocketFactory;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public BasicRequest(String url, RequestMethod requestMethod) {
        this.url = url;
        this.method = requestMethod == null ? RequestMethod.GET : requestMethod;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public String getAccept() {
        return "*/*";
    }

    @Override
    public void add(String key, String value) {
        params.add(new java.util.AbstractMap.SimpleEntry<String, Object>(key, value == null ? "" : value));
    }

    @Override
    public void add(String key, FileBinary binary) {
        params.add(new java.util.AbstractMap.SimpleEntry<String, Object>(key, binary));
    }

    @Override
    public void addHeader(String key, String value) {
        headers.add(key, value);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    @Override
    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    @Override
    public void setRequestBody(byte[] requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        sslSocketFactory = socketFactory;
    }

    @Override
    public void cancel(boolean cancel) {
        canceled = cancel;
        HttpURLConnection c = connection;
        if (cancel && c != null) {
            c.disconnect();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * The text parameters as "k=v&k=v" in the order they were added, values not encoded.
     */
    public StringBuffer buildCommonParams() {
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, Object> entry : params) {
            if (entry.getValue() instanceof String) {
                if (buffer.length() > 0) {
                    buffer.append('&');
                }
                buffer.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return buffer;
    }

    private String encodedParams() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params) {
            if (entry.getValue() instanceof String) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    private boolean hasBinary() {
        for (Map.Entry<String, Object> entry : params) {
            if (entry.getValue() instanceof FileBinary) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the connection, sends the request and returns the connection with its reply ready to
     * read. Extra headers (such as a Range) can be given.
     */
    public HttpURLConnection connect(Headers extraHeaders) throws IOException {
        String target = url;
        boolean post = method == RequestMethod.POST;
        if (!post && !params.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + encodedParams();
        }
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        connection = c;
        if (canceled) {
            throw new IOException("Canceled");
        }
        if (c instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) c).setSSLSocketFactory(sslSocketFactory);
        }
        c.setConnectTimeout(connectTimeout);
        c.setReadTimeout(readTimeout);
        c.setRequestMethod(method.name());
        c.setRequestProperty("Accept", getAccept());
        for (Headers h : new Headers[]{headers, extraHeaders}) {
            if (h == null) {
                continue;
            }
            for (String key : h.keySet()) {
                for (String value : h.getValues(key)) {
                    c.addRequestProperty(key, value);
                }
            }
        }
        if (post) {
            c.setDoOutput(true);
            byte[] body;
            if (requestBody != null) {
                body = requestBody;
            } else if (hasBinary()) {
                String boundary = "----NoHttpStandIn" + System.nanoTime();
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart(boundary);
            } else {
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                body = encodedParams().getBytes("UTF-8");
            }
            c.setFixedLengthStreamingMode(body.length);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        c.getResponseCode();
        return c;
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : params) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (entry.getValue() instanceof FileBinary) {
                java.io.File file = ((FileBinary) entry.getValue()).file;
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                copy(in, out);
                in.close();
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    public static Headers responseHeaders(HttpURLConnection c) {
        Headers h = new Headers();
        for (Map.Entry<String, List<String>> entry : c.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    h.add(entry.getKey(), value);
                }
            }
        }
        return h;
    }
}
