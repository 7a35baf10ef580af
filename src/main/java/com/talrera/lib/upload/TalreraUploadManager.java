/*
 * Static factories that return an IUpload, either backed by Qiniu or by plain HTTP.
 */
package com.talrera.lib.upload;

public class TalreraUploadManager {

    public static IUpload createQiniuUpload(String mediaUrl, Type type) {
        return new QiniuUpload(mediaUrl, type);
    }

    public static IUpload createHttpUpload(String mediaServerUrl) {
        return new HttpUpload(mediaServerUrl);
    }

    public static IUpload createQiniuUpload(String mediaServerIp, String mediaServerPort, Type type) {

        String url = "http://" + mediaServerIp + ":" + mediaServerPort + "/qiniu/upload_key";
        return createQiniuUpload(url, type);
    }
}
