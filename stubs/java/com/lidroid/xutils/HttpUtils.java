// Stand-in for xUtils 2 com.lidroid.xutils.HttpUtils (file download only), written from its callers in this app.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a background thread and reports to the callback on the main thread.
 */
public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. With autoResume an existing target is continued with a Range
     * request (when the server answers 206); with autoRename the file takes the name the server
     * gives in Content-Disposition, if any.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // Each call starts its own thread and the method returns nothing, so a download here
        // cannot be cancelled, unlike xUtils 2, whose download returns an HttpHandler that can
        // cancel the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart();
                    }
                });
                try {
                    final File file = fetch(url, new File(target), autoResume, autoRename, callBack);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final HttpException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils-download").start();
    }

    private File fetch(String url, File file, boolean autoResume, boolean autoRename,
                       final RequestCallBack<File> callBack) throws HttpException {
        try {
            long existing = autoResume && file.isFile() ? file.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (existing > 0) {
                    conn.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new HttpException(code + " " + conn.getResponseMessage());
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    existing = 0;
                }
                long length = conn.getContentLength();
                final long total = length < 0 ? -1 : length + existing;
                File parent = file.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, existing > 0);
                long current = existing;
                long lastReport = 0;
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        current += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            reportLoading(callBack, total, current);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                reportLoading(callBack, total, current);

                String name = autoRename ? fileNameOf(conn.getHeaderField("Content-Disposition")) : null;
                if (name != null && !name.equals(file.getName())) {
                    File renamed = new File(parent, name);
                    if (file.renameTo(renamed)) {
                        return renamed;
                    }
                }
                return file;
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private void reportLoading(final RequestCallBack<File> callBack, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    /** The filename="..." of a Content-Disposition header, or null. */
    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.toLowerCase().indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        name = name.replace("\"", "");
        name = new File(name).getName();
        return name.length() > 0 ? name : null;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
