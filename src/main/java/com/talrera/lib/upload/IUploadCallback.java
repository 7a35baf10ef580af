/*
 * Result of an upload: the stored key, or a failure code.
 */
package com.talrera.lib.upload;

public interface IUploadCallback {

    void onComplete(String key);

    void onUploadFail(int code);
}
