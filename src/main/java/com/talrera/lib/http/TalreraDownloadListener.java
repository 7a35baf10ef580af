/*
 * Callbacks of one download, from start through progress to finish, error or cancel.
 */
package com.talrera.lib.http;

public interface TalreraDownloadListener {

    void onDownloadError(Exception exception);

    void onStart(boolean isResume, long rangeSize, TalreraHeaders responseHeaders, long allCount);

    void onProgress(int progress, long fileCount);

    void onFinish(String filePath);

    void onCancel();
}
