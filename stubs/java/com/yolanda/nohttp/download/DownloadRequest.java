/*
 * Stand-in for NoHttp's DownloadRequest: a GET whose body is written to fileFolder/fileName.
 */
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest<Void> {

    final String fileFolder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        super(url, RequestMethod.GET);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }
}
