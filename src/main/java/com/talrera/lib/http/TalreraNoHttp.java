/*
 * Carries out TalreraHttp's requests on NoHttp. get and post call the base method, which calls the
 * onTransform override here. That override builds a NoHttp request into the instance field
 * request, copies parameters, adds a timestamp and a sign header, then copies headers. The caller
 * then queues that request on the static request queue, with an adapter that translates NoHttp
 * callbacks into OnTalreraResponseListener calls. The Flowable get queues the request only when
 * subscribed and emits a single response or an error. Downloads skip onTransform and go straight
 * to a download queue through a second adapter.
 */
package com.talrera.lib.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talrera.lib.utils.Sha1Utils;
import com.talrera.lib.utils.StrUtils;
import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.RestRequest;
import com.yolanda.nohttp.cache.CacheMode;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>描述：转换为NoHttp的Java类</p>
 */

public class TalreraNoHttp extends TalreraHttp {
    /**
     * Forwards NoHttp download events with the what id dropped and headers converted. The wrapped
     * listener is called without null checks, so it must be non-null.
     */
    public class NoHttpTalreraDownloadListener implements DownloadListener {
        private TalreraDownloadListener onTalreraDownloadListener;

        public NoHttpTalreraDownloadListener(TalreraDownloadListener talreraDownloadListener) {
            onTalreraDownloadListener = talreraDownloadListener;
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            onTalreraDownloadListener.onDownloadError(exception);
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            onTalreraDownloadListener.onStart(isResume, rangeSize, headTransform(responseHeaders), allCount);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            onTalreraDownloadListener.onProgress(progress, fileCount);
        }

        @Override
        public void onFinish(int what, String filePath) {
            onTalreraDownloadListener.onFinish(filePath);
        }

        @Override
        public void onCancel(int what) {
            onTalreraDownloadListener.onCancel();
        }
    }

    /**
     * Adapts NoHttp callbacks to OnTalreraResponseListener. A null listener makes every callback a
     * no-op.
     */
    public class NoHttpTalreraResponseListener<T> implements OnResponseListener<T> {
        private OnTalreraResponseListener<T> onTalreraResponseListener;

        public NoHttpTalreraResponseListener(OnTalreraResponseListener<T> talreraResponseListener) {
            onTalreraResponseListener = talreraResponseListener;
        }

        @Override
        public void onStart(int what) {
            if (onTalreraResponseListener != null) {
                onTalreraResponseListener.onStart();
            }
        }

        @Override
        public void onSucceed(int what, Response<T> response) {
            if (onTalreraResponseListener != null) {
                // Copies url, method, cache flag, headers, raw bytes, tag, parsed body, network
                // time and exception into a RestResponse. The method is mapped back to a
                // TalreraRequestMethod through the second getRequestMethod.
                TalreraResponse<T> restResponse = new RestResponse<>(response.url(), getRequestMethod(response.getRequestMethod()), response.isFromCache(), headTransform(response.getHeaders()), response.getByteArray(), response.getTag(), response.get(), response.getNetworkMillis(), response.getException());
                onTalreraResponseListener.onSucceed(restResponse);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            if (onTalreraResponseListener != null) {
                onTalreraResponseListener.onFailed(exception, responseCode);
            }
        }

        @Override
        public void onFinish(int what) {
            if (onTalreraResponseListener != null) {
                onTalreraResponseListener.onFinish();
            }
        }
    }


    // 异步请求队列
    private static RequestQueue requestQueue = NoHttp.newRequestQueue();
    // 异步下载队列
    public static DownloadQueue downloadQueue = NoHttp.newDownloadQueue();
    /**
     * Last request built by onTransform. get, post and cancel all read it, so each enqueue must
     * directly follow its own onTransform on this instance.
     */
    Request request;

    @Override
    public void get(TalreraRequestParams requesParams, Class responseClass, OnTalreraResponseListener onTalreraResponseListener) {
        super.get(requesParams, responseClass, onTalreraResponseListener);
        // Every request is queued with what = 0. The adapters ignore that value, so it does not
        // tell responses apart.
        requestQueue.add(0, request, new NoHttpTalreraResponseListener(onTalreraResponseListener));
    }

    @Override
    public Flowable<TalreraResponse> get(TalreraRequestParams requesParams, Class responseClass) {
        super.get(requesParams, responseClass);
        // subscribe reads the request field at subscription time, so another get or post on this
        // instance before subscribing changes which request is queued. BUFFER keeps the single
        // emitted item until downstream requests it.
        return Flowable.create(new FlowableOnSubscribe<TalreraResponse>() {
            @Override
            public void subscribe(final FlowableEmitter<TalreraResponse> emitter) throws Exception {
                requestQueue.add(0, request, new NoHttpTalreraResponseListener(new CommonResponseListenner<TalreraResponse>() {
                    @Override
                    public void onSucceed(TalreraResponse data) {
                        // A cancelled subscriber gets nothing. Otherwise one response is followed
                        // by onComplete, because each request yields exactly one result.
                        if (!emitter.isCancelled()) {
                            emitter.onNext(data);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(Exception exception, int responseCode) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(exception);
                        }
                    }
                }));
            }
        }, BackpressureStrategy.BUFFER);


    }

    @Override
    public void post(TalreraRequestParams requesParams, Class responseClass, OnTalreraResponseListener onTalreraResponseListener) {
        super.post(requesParams, responseClass, onTalreraResponseListener);
        requestQueue.add(0, request, new NoHttpTalreraResponseListener(onTalreraResponseListener));
    }

    @Override
    public void cancel() {
        // Cancels only the most recently built request. Downloads are not affected.
        if (request != null) {
            request.cancel(true);
        }
    }

    @Override
    public Request download(String url, String filePath, String fileName, boolean isRange, boolean isDeleteOld, TalreraDownloadListener onTransformDownloadListener) {
        // The base call returns null and does nothing else. The request goes on the static
        // download queue shared by every instance.
        super.download(url, filePath, fileName, isRange, isDeleteOld, onTransformDownloadListener);
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, filePath, fileName, isRange, isDeleteOld);
        downloadQueue.add(0, downloadRequest, new NoHttpTalreraDownloadListener(onTransformDownloadListener));
        return downloadRequest;
    }

    @Override
    public Request download(DownloadQueue downloadQueue, String url, String filePath, String fileName, boolean isRange, boolean isDeleteOld, TalreraDownloadListener onTransformDownloadListener) {
        // Uses the queue the caller passes, which lets the caller manage it apart from the shared
        // static one.
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, filePath, fileName, isRange, isDeleteOld);
        downloadQueue.add(0, downloadRequest, new NoHttpTalreraDownloadListener(onTransformDownloadListener));
        return downloadRequest;
    }

    @Override
    public void onTransform(TalreraRequestParams requestParams, TalreraRequestMethod requestMethod, Class responseClass) {
        super.onTransform(requestParams, requestMethod, responseClass);
        // The timestamp goes in before the request is built and parameters are copied, so it is
        // part of the signed parameter string. A caller-supplied timestamp is kept as is.
        if (requestParams.value("timestamp") == null) {
            String timestamp = String.valueOf(System.currentTimeMillis());
            requestParams.add("timestamp", timestamp);
        }
        //创建请求
        request = createRequest(requestParams, requestMethod, responseClass);
        //参数转化
        paramsTransform(requestParams);
        // The request's common-parameter string is hashed with StrUtils.getShalStr, a fixed suffix
        // is appended, and Sha1Utils.shaEncrypt gives the sign value. paramsTransform must run
        // first so every parameter is covered.
        StringBuffer buffer = ((BasicRequest) request).buildCommonParams();
        String sign = StrUtils.getShalStr(buffer.toString());
        // With isLibSignriority true, the library's sign replaces any sign the caller set. With it
        // false, a caller's sign is kept and the library adds one only when none exists.
        if (isLibSignriority) {
            if (requestParams.headers().isSign()) {
                requestParams.removeHeader("sign");
            }
            requestParams.addHeader("sign", Sha1Utils.shaEncrypt(sign + "YOUR_SIGN_SECRET"));
        } else {
            if (!requestParams.headers().isSign()) {
                requestParams.addHeader("sign", Sha1Utils.shaEncrypt(sign + "YOUR_SIGN_SECRET"));
            }
        }
        //head转化
        headTransform(requestParams);
    }


    /**
     * 创建请求
     *
     * @param requestParams
     * @param requestMethod
     * @param responseClass
     * @return
     */
    private RestRequest createRequest(TalreraRequestParams requestParams, TalreraRequestMethod requestMethod, Class responseClass) {
        RestRequest request;
        // The response class picks the request type. Bitmap, JSONArray, JSONObject and String use
        // NoHttp's built-in parsers. Any other class, such as a model class, gets a
        // FastJsonRequest that deserializes into it with Gson.
        if (responseClass == Bitmap.class) {
            request = (RestRequest) NoHttp.createImageRequest(requestParams.url, getRequestMethod(requestMethod));
        } else if (responseClass == JSONArray.class) {
            request = (RestRequest) NoHttp.createJsonArrayRequest(requestParams.url, getRequestMethod(requestMethod));
        } else if (responseClass == JSONObject.class) {
            request = (RestRequest) NoHttp.createJsonObjectRequest(requestParams.url, getRequestMethod(requestMethod));
        } else if (responseClass == String.class) {
            request = (RestRequest) NoHttp.createStringRequest(requestParams.url, getRequestMethod(requestMethod));
        } else {
            request = new FastJsonRequest(requestParams.url, getRequestMethod(requestMethod), responseClass);
        }
        return request;
    }

    /**
     * 参数转化
     *
     * @param requestParams
     */
    private void paramsTransform(TalreraRequestParams requestParams) {

        request.setConnectTimeout(requestParams.getConnectTimeout());
        if (requestParams.getCacheMode() != null) {
            request.setCacheMode(cacheTransform(requestParams.getCacheMode()));
        }

        // A null or zero-length body is skipped and the request keeps its default body.
        if (requestParams.getRequestBody() != null && requestParams.getRequestBody().length > 0) {
            request.setRequestBody(requestParams.getRequestBody());
        }

        // Needs TalreraHttp.init to have set application. If no SSLContext comes back, the default
        // socket factory stays.
        if (!TextUtils.isEmpty(requestParams.getCerName())) {
            SSLContext sslContext = SSLContextUtil.getSSLContext(TalreraHttp.application.getApplicationContext(), requestParams.getCerName());
            if (sslContext != null) {
                request.setSSLSocketFactory(sslContext.getSocketFactory());
            }
        }
        //添加请求参数
        Set<String> keyParams = requestParams.keySet();
        // A File value becomes a FileBinary upload part. Every other value is cast to String, so a
        // value of any other type fails with ClassCastException.
        for (String key : keyParams) {
            Object value = requestParams.value(key);
            if (value instanceof File) {
                request.add(key, new FileBinary((File) value));
            } else {
                request.add(key, (String) value);
            }
        }
    }

    /**
     * 缓存转换
     *
     * @param cacheMode
     * @return
     */
    private CacheMode cacheTransform(TalreraCacheMode cacheMode) {
        // Matches by enum name. Any unmatched mode maps to CacheMode.DEFAULT.
        if (cacheMode.name().equals(TalreraCacheMode.IF_NONE_CACHE_REQUEST.name())) {
            return CacheMode.IF_NONE_CACHE_REQUEST;
        }
        if (cacheMode.name().equals(TalreraCacheMode.ONLY_READ_CACHE.name())) {
            return CacheMode.ONLY_READ_CACHE;
        }
        if (cacheMode.name().equals(TalreraCacheMode.REQUEST_FAILED_READ_CACHE.name())) {
            return CacheMode.REQUEST_FAILED_READ_CACHE;
        }
        return CacheMode.DEFAULT;
    }

    /**
     * Head转换
     *
     * @param requestParams
     */
    private void headTransform(TalreraRequestParams requestParams) {
        HttpTalreraHeaders headers = requestParams.headers();
        Set<String> headKey = headers.keySet();
        for (String key : headKey) {
            List<String> value = headers.getValues(key);
            // Every value of a multi-valued header is added separately, so repeated headers keep
            // all their entries.
            for (String item : value) {
                request.addHeader(key, item);
            }
        }


    }

    public static final String NOMEDIA = "/.nomedia";

    /**
     * Converts NoHttp response headers into HttpTalreraHeaders, keeping each value of repeated
     * headers, for the download and response adapters.
     */
    private HttpTalreraHeaders headTransform(Headers heads) {
        HttpTalreraHeaders headers = new HttpTalreraHeaders();
        Set<String> headKey = heads.keySet();
        for (String key : headKey) {
            List<String> value = heads.getValues(key);
            for (String item : value) {
                headers.add(key, item);
            }
        }
        return headers;
    }

    private RequestMethod getRequestMethod(TalreraRequestMethod requestMethod) {
        // Only POST maps to POST. Every other method becomes GET.
        if (TalreraRequestMethod.POST.name().equals(requestMethod.name())) {
            return RequestMethod.POST;
        }
        return RequestMethod.GET;
    }

    private TalreraRequestMethod getRequestMethod(RequestMethod requestMethod) {
        // Reverse mapping for responses. Anything but POST reports GET.
        if (RequestMethod.POST.name().equals(requestMethod.name())) {
            return TalreraRequestMethod.POST;
        }
        return TalreraRequestMethod.GET;
    }
}
