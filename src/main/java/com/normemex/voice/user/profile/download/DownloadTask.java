/*
 * Copies an OkHttp response body into a file on AsyncTask's background thread and reports progress
 * and completion through DownloadListener2. execute must be given the target File first and the
 * Response second, or the casts fail. setListener must come before execute, since the copy
 * callbacks call the listener without a null check.
 */
package com.normemex.voice.user.profile.download;

import android.os.AsyncTask;

import com.normemex.voice.common.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public class DownloadTask extends AsyncTask<Object, Void, File> {

    private DownloadListener2 listener;

    @Override
    protected File doInBackground(Object... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(File file) {
        notifyResult(file);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        notifyProgress(values);
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    protected File downloadFile(Object... params) {
        final File file = (File) params[0];
        final Response response = (Response) params[1];

        // With no body nothing is written and the listener is never called, yet the file is still
        // returned.
        if (response.body() == null) {
            return file;
        }
        InputStream is = response.body().byteStream();
        try {
            FileUtils2.copyStream(is, new FileOutputStream(file), new FileUtils2.FileCopyListener() {
                @Override
                public void onProgress(int mProgress) {
                    // contentLength is -1 when the server sends no length.
                    listener.onProgress(mProgress, response.body().contentLength());
                }

                @Override
                public void onComplete(boolean complete) {
                    if (complete) {
                        listener.onComplete(file);
                    } else {
                        listener.onComplete(null);
                    }
                }
            });
        } catch (Exception e) {
            // Failures are only printed and the file is returned either way, so the task result
            // alone does not show success.
            e.printStackTrace();
        }
        return file;
    }

    protected void notifyProgress(Void... values) {
        super.onProgressUpdate(values);
    }

    /**
     * The result goes only to the superclass; the listener learns of completion through onComplete
     * instead.
     */
    protected void notifyResult(File file) {
        super.onPostExecute(file);
    }

    public interface DownloadListener2 {

        void onProgress(int mProgress, long length);

        void onComplete(File file);
    }
}
