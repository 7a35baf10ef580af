package com.talrera.lib.http;

/**
 * A download listener that needs to override only what it uses.
 */
public abstract class CommonDownloadListener implements TalreraDownloadListener {

    @Override
    public void onDownloadError(Exception exception) {
    }

    @Override
    public void onStart(boolean isResume, long rangeSize, TalreraHeaders responseHeaders, long allCount) {
    }

    @Override
    public void onProgress(int progress, long fileCount) {
    }

    @Override
    public void onFinish(String filePath) {
    }

    @Override
    public void onCancel() {
    }
}
