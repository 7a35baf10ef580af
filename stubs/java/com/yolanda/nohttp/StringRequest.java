/*
 * Stand-in for NoHttp's StringRequest: the reply body as text in the charset its Content-Type
 * names, UTF-8 when none.
 */
package com.yolanda.nohttp;

import java.nio.charset.Charset;

public class StringRequest extends RestRequest<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public String getAccept() {
        return "*/*";
    }

    @Override
    public String parseResponse(String url, Headers responseHeaders, byte[] responseBody) {
        return parseResponseString(url, responseHeaders, responseBody);
    }

    public static String parseResponseString(String url, Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) {
            return "";
        }
        String charset = "UTF-8";
        String type = responseHeaders == null ? null : responseHeaders.getValue("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring(8).replace("\"", "");
                }
            }
        }
        try {
            return new String(responseBody, Charset.forName(charset));
        } catch (RuntimeException e) {
            return new String(responseBody, Charset.forName("UTF-8"));
        }
    }
}
