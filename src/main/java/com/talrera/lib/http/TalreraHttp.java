package com.talrera.lib.http;

import android.app.Application;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.download.DownloadQueue;

import io.reactivex.Flowable;

/**
 * <p>描述：Http请求基类</p>
 */

public abstract class TalreraHttp {
    /**
     * Set by init. TalreraNoHttp reads it to load certificates, so init must run before any request
     * that names a certificate.
     */
    public static Application application;
    /**
     * When true, the computed sign header replaces any caller-supplied one. When false, a caller's
     * sign is kept.
     */
    public static boolean isLibSignriority = false;

    public static TalreraHttp createHttp() {
        return new TalreraNoHttp();
    }

    /**
     * 发送get请求
     *
     * @param requesParams
     * @param responseClass
     * @param onTalreraResponseListener
     */
    public void get(TalreraRequestParams requesParams, Class responseClass, OnTalreraResponseListener onTalreraResponseListener) {
        // The base only builds the request through onTransform. TalreraNoHttp uses the listener: it
        // calls super and then queues the built request.
        onTransform(requesParams, TalreraRequestMethod.GET, responseClass);
    }


    /**
     * Returns null here; TalreraNoHttp supplies the stream.
     */
    public Flowable<TalreraResponse> get(TalreraRequestParams requesParams, Class responseClass) {
        onTransform(requesParams, TalreraRequestMethod.GET, responseClass);
        return null;
    }


    /**
     * 发送post请求
     *
     * @param requesParams
     * @param responseClass
     * @param onTalreraResponseListener
     */
    public void post(TalreraRequestParams requesParams, Class responseClass, OnTalreraResponseListener onTalreraResponseListener) {
        onTransform(requesParams, TalreraRequestMethod.POST, responseClass);
    }

    public void cancel() {

    }

    /**
     * 发送下载请求
     *
     * @param url
     * @param filePath
     * @param fileName
     * @param isRange
     * @param isDeleteOld
     * @param onTransformDownloadListener
     * @return
     */
    public Request download(String url, String filePath, String fileName, boolean isRange, boolean isDeleteOld, TalreraDownloadListener onTransformDownloadListener) {

        return null;
    }

    /**
     * 发送下载请求
     *
     * @param downloadQueue
     * @param url
     * @param filePath
     * @param fileName
     * @param isRange
     * @param isDeleteOld
     * @param onTransformDownloadListener
     * @return
     */
    public Request download(DownloadQueue downloadQueue, String url, String filePath, String fileName, boolean isRange, boolean isDeleteOld, TalreraDownloadListener onTransformDownloadListener) {

        return null;
    }

    /**
     * 转换为Request
     *
     * @param requestParams
     * @param requestMethod
     * @param responseClass
     */
    public void onTransform(TalreraRequestParams requestParams, TalreraRequestMethod requestMethod, Class responseClass) {

    }

    public static void init(Application app, boolean isDebug) {
        init(app, isDebug, false);
    }

    /**
     * These fields are static, so a later call overwrites the settings for every instance.
     */
    public static void init(Application app, boolean isDebug, boolean isLibSignriority) {
        application = app;
        TalreraHttp.isLibSignriority = isLibSignriority;
        NoHttp.init(app);
        Logger.setDebug(isDebug);
    }
}
