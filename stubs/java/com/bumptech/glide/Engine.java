// Stand-in for Glide's loading engine: fetches the model's bytes on a worker thread (http(s)
// through OkHttp; files, content/resource Uris, resource ids, byte arrays), decodes them with
// BitmapFactory (GIF data as GifDrawable), applies the request's transformation and hands the
// result, or the error drawable, to the target on the main thread.
// Backend setting: when the system property "voice.backend" is set (e.g. http://127.0.0.1:18080),
// http(s) URLs whose host ends with ".example" go to that base instead, same path and query,
// with header "X-Original-Host: <original host>".
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unlike Glide, nothing is cached in memory or on disk: every load, even of a model shown before,
 * reads and decodes its bytes again, and an http(s) model is fetched over the network each time.
 */
final class Engine {

    private static final String TAG = "Glide";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "glide-load");
        thread.setDaemon(true);
        return thread;
    });
    private static final OkHttpClient HTTP = new OkHttpClient();
    /** The load running for each view, so a new load into a view cancels the old one (main thread only). */
    private static final Map<View, Load<?>> VIEW_LOADS = new WeakHashMap<>();

    private Engine() {
    }

    static <T> void start(RequestBuilder<T> request, Target<? super T> target, ImageView view) {
        final Load<T> load = new Load<>(request, target, view);
        // Glide throws when into(ImageView) is called off the main thread; here the start is
        // posted to the main thread instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load.begin();
        } else {
            MAIN.post(load::begin);
        }
    }

    private static final class Load<T> implements Runnable {
        private final RequestManager manager;
        private final Context context;
        private final Object model;
        private final Class<T> resourceClass;
        private final int placeholderId;
        private final int errorId;
        private final Transformation<Bitmap> transformation;
        private final Target<? super T> target;
        private final ImageView view;
        private int width;
        private int height;
        private volatile boolean cancelled;

        Load(RequestBuilder<T> request, Target<? super T> target, ImageView view) {
            this.manager = request.manager;
            this.context = request.manager.context;
            this.model = request.model;
            this.resourceClass = request.resourceClass;
            this.placeholderId = request.placeholderId;
            this.errorId = request.errorId;
            this.transformation = request.transformation;
            this.width = request.overrideWidth;
            this.height = request.overrideHeight;
            this.target = target;
            this.view = view;
        }

        /** Main thread: cancels the view's earlier load, shows the placeholder, starts the work. */
        void begin() {
            if (view != null) {
                Load<?> previous = VIEW_LOADS.put(view, this);
                if (previous != null) {
                    previous.cancelled = true;
                }
                // The view's size is used only if the view is already laid out when the load
                // begins; Glide waits for layout instead, so here an unmeasured view gets a
                // full-size decode and a transformation sized to the source bitmap.
                if (width <= 0 && view.getWidth() > 0 && view.getHeight() > 0) {
                    width = view.getWidth();
                    height = view.getHeight();
                }
            }
            target.onLoadStarted(drawable(placeholderId));
            if (model == null || "".equals(model)) {
                fail(new IOException("no model to load"));
                return;
            }
            WORKERS.execute(this);
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            final T resource;
            try {
                resource = produce();
            } catch (Exception | OutOfMemoryError ex) {
                MAIN.post(() -> fail(ex));
                return;
            }
            MAIN.post(() -> {
                // A load whose activity is gone still runs to the end and is only dropped here;
                // Glide clears such requests when the lifecycle ends.
                if (cancelled || !manager.isActive()) {
                    return;
                }
                finished();
                // The transition argument is always null here, so no target animates; Glide passes
                // a transition object, a no-op one by default.
                target.onResourceReady(resource, null);
            });
        }

        private void fail(Throwable cause) {
            if (cancelled || !manager.isActive()) {
                return;
            }
            finished();
            Log.w(TAG, "load failed for " + model + ": " + cause);
            target.onLoadFailed(drawable(errorId != 0 ? errorId : placeholderId));
        }

        private void finished() {
            if (view != null && VIEW_LOADS.get(view) == this) {
                VIEW_LOADS.remove(view);
            }
        }

        private Drawable drawable(int resourceId) {
            return resourceId == 0 ? null : context.getDrawable(resourceId);
        }

        @SuppressWarnings("unchecked")
        private T produce() throws IOException {
            byte[] data = read();
            if (data != null && isGif(data) && resourceClass != Bitmap.class) {
                GifDrawable gif = GifDrawable.decode(data);
                if (gif == null) {
                    throw new IOException("cannot decode GIF " + model);
                }
                return (T) gif;
            }
            if (resourceClass == GifDrawable.class) {
                throw new IOException("not a GIF: " + model);
            }
            Bitmap bitmap = data == null ? null : decode(data);
            if (bitmap == null && model instanceof Integer) {
                // a drawable resource that is not an image file (shape, vector, ...)
                Drawable drawable = context.getDrawable((Integer) model);
                if (resourceClass == Drawable.class && transformation == null) {
                    return (T) drawable;
                }
                bitmap = render(drawable);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode " + model);
            }
            if (transformation != null) {
                bitmap = transformation.transform(context, bitmap,
                        width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
            }
            return resourceClass == Bitmap.class ? (T) bitmap : (T) new BitmapDrawable(context.getResources(), bitmap);
        }

        private byte[] read() throws IOException {
            if (model instanceof byte[]) {
                return (byte[]) model;
            }
            if (model instanceof Integer) {
                try (InputStream in = context.getResources().openRawResource((Integer) model)) {
                    return readAll(in);
                }
            }
            if (model instanceof File) {
                try (InputStream in = new FileInputStream((File) model)) {
                    return readAll(in);
                }
            }
            Uri uri;
            if (model instanceof Uri) {
                uri = (Uri) model;
            } else if (model instanceof String) {
                uri = Uri.parse((String) model);
                if (uri.getScheme() == null) {
                    try (InputStream in = new FileInputStream((String) model)) {
                        return readAll(in);
                    }
                }
            } else {
                throw new IOException("cannot load a " + model.getClass().getName());
            }
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return fetch(uri.toString());
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        }

        /** Decodes at the smallest power-of-two sampling that still covers the target size. */
        private Bitmap decode(byte[] data) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            if (width > 0 && height > 0) {
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        private Bitmap render(Drawable drawable) {
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
    }

    static byte[] fetch(String url) throws IOException {
        HttpUrl original = HttpUrl.get(url);
        Request.Builder request = new Request.Builder();
        String backend = System.getProperty("voice.backend");
        if (backend != null && !backend.isEmpty() && original.host().endsWith(".example")) {
            HttpUrl base = HttpUrl.get(backend);
            String basePath = base.encodedPath().endsWith("/")
                    ? base.encodedPath().substring(0, base.encodedPath().length() - 1) : base.encodedPath();
            request.url(base.newBuilder()
                            .encodedPath(basePath + original.encodedPath())
                            .encodedQuery(original.encodedQuery())
                            .build())
                    .header("X-Original-Host", original.host());
        } else {
            request.url(original);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return body.bytes();
        }
    }

    private static boolean isGif(byte[] data) {
        return data.length >= 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8';
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
