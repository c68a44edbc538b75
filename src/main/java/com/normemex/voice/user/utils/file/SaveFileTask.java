/*
 * Runs on the AsyncTask worker and takes a File and an OkHttp Response as the two execute
 * arguments. It creates missing parent folders, streams the body to the file in 8 KB chunks, and
 * publishes (downloaded, total) after each chunk when the length is known. The listener, set
 * before execute, receives progress and the result on the main thread.
 */
package com.normemex.voice.user.utils.file;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把一个 HTTP 响应体写入文件（execute(file, response)），边写边报告进度；失败时 onComplete 收到 null。
 */
public class SaveFileTask extends AsyncTask<Object, Long, File> {

    public interface OnDownFileLinstener {
        void onProgress(int downloaded, long total);

        void onComplete(File file);
    }

    private OnDownFileLinstener listener;

    public void setListener(OnDownFileLinstener listener) {
        this.listener = listener;
    }

    @Override
    protected File doInBackground(Object... params) {
        // Argument order matters: the file comes first and the response second, and any other
        // order fails the casts.
        File file = (File) params[0];
        Response response = (Response) params[1];
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // contentLength is -1 when the server sends no length, and then no progress is published
        // at all.
        long total = body.contentLength();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long downloaded = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloaded += n;
                if (total > 0) {
                    publishProgress(downloaded, total);
                }
            }
            return file;
        } catch (IOException e) {
            // A failed read or write deletes the partial file before returning null.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (listener != null) {
            listener.onProgress(values[0].intValue(), values[1]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (listener != null) {
            listener.onComplete(file);
        }
    }
}
