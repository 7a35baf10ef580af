package com.talrera.lib.http;

/**
 * A response listener that needs to override only what it uses.
 */
public abstract class CommonResponseListenner<T> implements OnTalreraResponseListener<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onSucceed(TalreraResponse<T> response) {
    }

    @Override
    public void onFailed(Exception exception, int responseCode) {
    }

    @Override
    public void onFinish() {
    }
}
