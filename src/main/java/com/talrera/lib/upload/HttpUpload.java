/*
 * Uploads one file through TalreraHttp and turns the reply into an IUploadCallback result. Each
 * upload builds new request params and a new TalreraHttp, stored in http so cancel can reach it; a
 * later upload replaces that field, so cancel reaches only the latest request.
 */
package com.talrera.lib.upload;

import android.text.TextUtils;

import com.talrera.lib.http.CommonResponseListenner;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;

import org.json.JSONObject;

import java.io.File;

/**
 * Posts the file as a multipart form ("file", with "key" when given) to the media server and
 * reports the "key" of its JSON reply.
 */
public class HttpUpload implements IUpload {
    private final String url;
    private TalreraHttp http;

    public HttpUpload(String mediaServerUrl) {
        this.url = mediaServerUrl;
    }

    @Override
    public void cancel() {
        if (http != null) {
            http.cancel();
        }
    }

    @Override
    public void upload(String key, String filePath, final IUploadCallback onUploadCallback) {
        // An empty or null path returns without calling the callback at all.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        TalreraRequestParams requestParams = new TalreraRequestParams(url);
        if (!TextUtils.isEmpty(key)) {
            requestParams.add("key", key);
        }
        requestParams.add("file", new File(filePath));
        http = TalreraHttp.createHttp();
        http.post(requestParams, String.class, new CommonResponseListenner<String>() {
            @Override
            public void onSucceed(TalreraResponse<String> response) {
                try {
                    // A reply such as {"key":"abc"} gives onComplete("abc"); bad JSON or a missing
                    // key lands in the catch.
                    onUploadCallback.onComplete(new JSONObject(response.get()).getString("key"));
                } catch (Exception e) {
                    // -1 marks a reply that arrived but could not be read.
                    onUploadCallback.onUploadFail(-1);
                }
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {
                onUploadCallback.onUploadFail(responseCode);
            }
        });
    }
}
