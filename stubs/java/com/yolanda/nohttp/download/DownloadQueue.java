/*
 * Stand-in for NoHttp's DownloadQueue: downloads on a background thread and calls the listener on
 * the main looper. An existing file is kept and reported finished unless isDeleteOld. The body
 * goes to "<name>.nohttp" first; with isRange a later download of the same file asks for the rest
 * of that partial file (Range) and appends when the server answers 206. Cancel stops the transfer
 * and keeps the partial file.
 */
package com.yolanda.nohttp.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "NoHttp-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.isCanceled()) {
                                listener.onCancel(what);
                            } else {
                                listener.onDownloadError(what, e);
                            }
                        }
                    });
                }
            }
        });
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws IOException {
        File dir = new File(request.fileFolder);
        dir.mkdirs();
        String name = request.fileName;
        if (TextUtils.isEmpty(name)) {
            name = Uri.parse(request.url()).getLastPathSegment();
        }
        final File target = new File(dir, name);
        if (request.isDeleteOld) {
            target.delete();
        } else if (target.exists()) {
            final long size = target.length();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, false, size, new Headers(), size);
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
            return;
        }
        File temp = new File(dir, name + ".nohttp");
        long range = request.isRange && temp.exists() ? temp.length() : 0;
        Headers rangeHeader = new Headers();
        if (range > 0) {
            rangeHeader.add("Range", "bytes=" + range + "-");
        }
        HttpURLConnection c = request.connect(rangeHeader);
        int code = c.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " " + c.getResponseMessage());
        }
        final boolean resume = code == 206 && range > 0;
        final long rangeSize = resume ? range : 0;
        long length = c.getContentLength();
        final long allCount = length < 0 ? 0 : rangeSize + length;
        final Headers headers = BasicRequest.responseHeaders(c);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what, resume, rangeSize, headers, allCount);
            }
        });
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(temp, resume);
        byte[] buffer = new byte[8192];
        long count = rangeSize;
        int last = -1;
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                if (request.isCanceled()) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, len);
                count += len;
                final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                if (progress != last) {
                    last = progress;
                    final long fileCount = count;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(what, progress, fileCount);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
            c.disconnect();
        }
        if (request.isCanceled() || !temp.renameTo(target)) {
            throw new IOException(request.isCanceled() ? "Canceled" : "Cannot rename " + temp);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, target.getAbsolutePath());
            }
        });
    }
}
