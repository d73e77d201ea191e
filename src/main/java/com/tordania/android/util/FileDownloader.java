/*
 * Downloads one URL to a file asynchronously with OkHttp, streaming the body to disk and reporting
 * progress, completion or errors through a DownloadListener. downloadFile checks its arguments,
 * enqueues the call and keeps it in a static field so cancelDownload can cancel it. Listener
 * methods run on OkHttp's callback thread, not on the caller's thread.
 */
package com.tordania.android.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Holds only the latest call, so starting a second download replaces it, and cancelDownload
     * then cannot reach the earlier one.
     */
    private static Call currentCall;

    public static void downloadFile(final String url, final String destFileDir, final String destFileName, final DownloadListener listener) {
        final Request request;

        // Any empty argument reports a bare Exception and returns without building a request.
        if (TextUtils.isEmpty(url) ||
                TextUtils.isEmpty(destFileDir) ||
                TextUtils.isEmpty(destFileName)) {
            if (listener != null) {
                listener.onError(new Exception());
            }
            return;
        }


        request = new Request.Builder().url(url).build();
        // A new client is created for each download.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Call call = okHttpClient.newCall(request);
        currentCall = call;

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buf = new byte[2048];
                //储存下载文件的目录
                File dir = new File(destFileDir);
                // The mkdirs result is ignored; if the folder is missing, opening the output
                // stream throws, and the catch passes that to onError.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                InputStream is = null;
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    // A status outside 2xx becomes an IOException, which the catch below passes to
                    // onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    final long total = response.body().contentLength();
                    long sum = 0;

                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes written so far: 524,288 of 2,097,152 bytes gives 0.25 ×
                        // 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();

                    if (listener != null) {
                        // Called only after the whole body has been written and flushed. The
                        // finally block then closes both streams.
                        listener.onDownloaded(file);
                    }

                } catch (Exception e) {

                    if (listener != null) {
                        listener.onError(e);
                    }

                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    public static void cancelDownload() {
        if (currentCall != null) {
            currentCall.cancel();
        }
        // Cleared even when no call was active, so a second cancel does nothing.
        currentCall = null;
    }


    public interface DownloadListener {
        void onProgress(int progress);

        void onDownloaded(File file);

        void onError(Exception e);
    }


}
