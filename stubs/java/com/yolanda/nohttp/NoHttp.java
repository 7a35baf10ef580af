/*
 * Stand-in for NoHttp (com.yolanda.nohttp), which no registry serves: only the members the app
 * calls. Requests do real HTTP through HttpURLConnection on background threads and deliver their
 * results on the main looper.
 */
package com.yolanda.nohttp;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoHttp {

    /** The stand-in needs no set-up. */
    public static void init(Application application) {
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static Request<String> createStringRequest(String url, RequestMethod requestMethod) {
        return new StringRequest(url, requestMethod);
    }

    public static Request<Bitmap> createImageRequest(String url, RequestMethod requestMethod) {
        return new RestRequest<Bitmap>(url, requestMethod) {
            @Override
            public String getAccept() {
                return "image/*";
            }

            @Override
            public Bitmap parseResponse(String url, Headers responseHeaders, byte[] responseBody) {
                return BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
            }
        };
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod requestMethod) {
        return new RestRequest<JSONObject>(url, requestMethod) {
            @Override
            public String getAccept() {
                return "application/json";
            }

            @Override
            public JSONObject parseResponse(String url, Headers responseHeaders, byte[] responseBody) throws Exception {
                return new JSONObject(StringRequest.parseResponseString(url, responseHeaders, responseBody));
            }
        };
    }

    public static Request<JSONArray> createJsonArrayRequest(String url, RequestMethod requestMethod) {
        return new RestRequest<JSONArray>(url, requestMethod) {
            @Override
            public String getAccept() {
                return "application/json";
            }

            @Override
            public JSONArray parseResponse(String url, Headers responseHeaders, byte[] responseBody) throws Exception {
                return new JSONArray(StringRequest.parseResponseString(url, responseHeaders, responseBody));
            }
        };
    }
}
