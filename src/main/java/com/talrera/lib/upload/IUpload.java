/*
 * Uploads a file under an optional key and can cancel it.
 */
package com.talrera.lib.upload;

public interface IUpload {

    void cancel();

    void upload(String key, String filePath, IUploadCallback onUploadCallback);
}
