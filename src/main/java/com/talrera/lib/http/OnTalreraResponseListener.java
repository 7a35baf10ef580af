/*
 * Callbacks of one request: start, a parsed success, failure with response code, finish.
 */
package com.talrera.lib.http;

public interface OnTalreraResponseListener<T> {

    void onStart();

    void onSucceed(TalreraResponse<T> response);

    void onFailed(Exception exception, int responseCode);

    void onFinish();
}
