// Stand-in for SVGAPlayer 2.5.x SVGAParser. Parsing reads the bytes of an asset
// (or a file path, or an http(s) address), a URL or a stream on a worker thread and reports the
// resulting SVGAVideoEntity, or the error, on the main thread. Addresses on *.example hosts are
// read from the server the "voice.backend" setting names, as the app's HTTP clients do.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class SVGAParser {
    public static final Companion Companion = new Companion();

    private static volatile Executor executor = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static class Companion {
        private static SVGAParser shared;

        public synchronized SVGAParser shareParser() {
            if (shared == null) shared = new SVGAParser(null);
            return shared;
        }

        public void setThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
            executor = threadPoolExecutor;
        }
    }

    /** How Kotlin callers reach Companion.shareParser(), as with the real (Kotlin) class. */
    public static SVGAParser shareParser() {
        return Companion.shareParser();
    }

    /** Where parsed files are looked up. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Parses an asset name; a file path or an http(s) address is read as such. */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        executor.execute(() -> {
            try {
                InputStream in;
                // The library's decodeFromAssets only opens an asset; this stub also reads an
                // http(s) address or an existing file path given as the name.
                if (name.startsWith("http://") || name.startsWith("https://")) {
                    in = open(new URL(name));
                } else if (new File(name).isFile()) {
                    in = new FileInputStream(name);
                } else {
                    if (context == null) throw new IOException("parser has no context for asset " + name);
                    in = context.getAssets().open(name);
                }
                complete(readAll(in, true), callback);
            } catch (Exception e) {
                fail(callback);
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        executor.execute(() -> {
            try {
                complete(readAll(open(url), true), callback);
            } catch (Exception e) {
                fail(callback);
            }
        });
    }

    /** Closes the stream. */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, true);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        executor.execute(() -> {
            try {
                complete(readAll(inputStream, closeInputStream), callback);
            } catch (Exception e) {
                fail(callback);
            }
        });
    }

    /** Opens an address; a *.example host goes to the server the "voice.backend" setting names. */
    private static InputStream open(URL url) throws IOException {
        String backend = System.getProperty("voice.backend");
        // The library opens the address as given; this stub sends *.example hosts to the server
        // named by the "voice.backend" setting.
        if (backend != null && !backend.isEmpty() && url.getHost().endsWith(".example")) {
            URL target = new URL(backend);
            url = new URL(target.getProtocol(), target.getHost(), target.getPort(), url.getFile());
        }
        return url.openStream();
    }

    private static byte[] readAll(InputStream in, boolean close) throws IOException {
        if (in == null) throw new IOException("no stream");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            if (close) in.close();
        }
    }

    private static void complete(byte[] data, ParseCompletion callback) {
        if (data.length == 0) {
            fail(callback);
            return;
        }
        SVGAVideoEntity entity = new SVGAVideoEntity(data);
        MAIN.post(() -> callback.onComplete(entity));
    }

    private static void fail(ParseCompletion callback) {
        MAIN.post(callback::onError);
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
