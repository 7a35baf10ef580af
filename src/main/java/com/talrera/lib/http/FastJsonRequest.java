/*
 * A NoHttp request that turns the response body into an instance of the class given at
 * construction, using Gson. parseResponse decodes the bytes to a string through StringRequest,
 * logs it, then deserializes it.
 */
package com.talrera.lib.http;

import com.google.gson.Gson;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RestRequest;
import com.yolanda.nohttp.StringRequest;

public class FastJsonRequest<T> extends RestRequest<T> {
    private Class clazz;

    public FastJsonRequest(String url, Class cls) {
        super(url);
        clazz = cls;
    }

    public FastJsonRequest(String url, RequestMethod requestMethod, Class cls) {
        super(url, requestMethod);
        clazz = cls;
    }

    @Override
    public String getAccept() {
        return "application/json;q=1";
    }

    @Override
    public T parseResponse(String url, Headers responseHeaders, byte[] responseBody) {
        String result = StringRequest.parseResponseString(url, responseHeaders, responseBody);
        Logger.i("http return:" + result);
        Gson gson = new Gson();
        Object obj = null;
        try {
            // Any parse failure is printed and swallowed, so the listener receives null instead of
            // an error.
            obj = gson.fromJson(result, clazz);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        return (T) obj;
    }
}
