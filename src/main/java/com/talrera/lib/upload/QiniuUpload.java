/*
 * Uploads a local file to Qiniu cloud storage in two steps. upload() asks the configured server
 * for an upload token with a GET that carries the type, the extension and an optional bucket. When
 * the token arrives, uploadToQiniu() sends the file under the stored key through the Qiniu SDK,
 * aimed at the same server's host. The result reaches the IUploadCallback as either the last path
 * segment of the stored key or a failure code.
 */
package com.talrera.lib.upload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talrera.lib.http.CommonResponseListenner;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

public class QiniuUpload implements IUpload {
    private final Type type;
    private final String url;
    private IUploadCallback onUploadCallback;
    private String key;

    public QiniuUpload(String mediaUrl, Type type) {
        this.url = mediaUrl;
        this.type = type;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void upload(String key, final String filePath, final IUploadCallback onUploadCallback) {
        // An empty path returns without calling the callback, so the caller gets no result at all.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        this.onUploadCallback = onUploadCallback;
        // The key is read from this field when the token arrives, so overlapping upload() calls on
        // one instance use the key of the latest call.
        this.key = key;
        TalreraRequestParams requestParams = new TalreraRequestParams(url);
        requestParams.add("type", type.type);
        requestParams.add("ext", type.ext);
        if (!TextUtils.isEmpty(type.bucket)) {
            requestParams.add("bucket", type.bucket);
        }
        TalreraHttp.createHttp().get(requestParams, QiniuInfo.class, new CommonResponseListenner<QiniuInfo>() {

            @Override
            public void onSucceed(TalreraResponse<QiniuInfo> response) {
                QiniuInfo qiniuInfo = response.get();
                uploadToQiniu(filePath, qiniuInfo);
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {
                // onUploadCallback is used here without a null check, so callers must pass one.
                onUploadCallback.onUploadFail(responseCode);
            }
        });
    }

    private void uploadToQiniu(String filePath, QiniuInfo info) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        UploadManager uploadManager = new UploadManager(config(url));
        String key = this.key;
        String token = info.getToken();

        uploadManager.put(filePath, key, token, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                Log.i("qiniu 返回 key", key + ",\r\n  info zz" + info + ",\r\n  res zz" + res);
                // A failed upload (a network error, or a file the SDK refuses) comes with res null.
                if (res != null) {

                    String filekey = null;
                    try {
                        filekey = res.getString("key");
                        // keep only the last path segment of the stored key
                        String[] splits = filekey.split("/");
                        if (splits != null && splits.length > 0) {
                            filekey = splits[splits.length - 1];
                        }
                        if (onUploadCallback != null) {
                            if (filekey != null) {
                                onUploadCallback.onComplete(filekey);

                            } else {
                                onUploadCallback.onUploadFail(-1);
                            }
                        }
                    } catch (Exception e) {
                        // A missing "key" field lands here.
                        e.printStackTrace();
                        if (onUploadCallback != null) {
                            onUploadCallback.onUploadFail(-1);
                        }
                    }
                } else if (onUploadCallback != null) {
                    // Without a response body, the SDK's HTTP status code is passed on as the
                    // failure code; parse failures above use -1 instead.
                    onUploadCallback.onUploadFail(info.statusCode);
                }
            }

        }, null);
    }

    /**
     * The form upload goes to the host that serves the token, which the app's server setting names.
     */
    public static Configuration config(String url) {
        Uri host = Uri.parse(url);
        return new Configuration.Builder().chunkSize(256 * 1024)
            .putThreshhold(512 * 1024)
            .connectTimeout(10)
            .responseTimeout(60)
            .recorder(null)
            .recorder(null, null)
            .zone(new FixedZone(new String[]{host.getEncodedAuthority()}))
            .useHttps("https".equals(host.getScheme()))
            .build();
    }
}
