// Stand-in for uCrop 2.2.x (not served). There is no crop screen: start(..) crops the source image
// to the aspect ratio (centred), scales it down to the max result size, writes it as JPEG to the
// destination and, on the main looper, hands the caller's onActivityResult REQUEST_CROP with
// RESULT_OK and the output Uri (or RESULT_ERROR and the error), as the library's screen would.
// Options keeps the screen's looks (obfuscated setters d, e, k, l, n, o); only freeStyleCrop acts.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private float aspectX;
    private float aspectY;
    private int maxWidth;
    private int maxHeight;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /**
     * uCrop starts its crop activity through the fragment's startActivityForResult. Here the
     * fragment's onActivityResult is called directly on the next main-looper turn, so the hosting
     * activity never gets the result.
     */
    public void start(Context context, Fragment fragment) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent data = new Intent();
            int resultCode;
            try {
                crop(context);
                data.putExtra(EXTRA_OUTPUT_URI, destination);
                resultCode = Activity.RESULT_OK;
            } catch (Exception e) {
                data.putExtra(EXTRA_ERROR, e);
                resultCode = RESULT_ERROR;
            }
            fragment.onActivityResult(REQUEST_CROP, resultCode, data);
        });
    }

    private void crop(Context context) throws IOException {
        Bitmap bitmap;
        try (InputStream in = open(context, source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new IOException("cannot decode " + source);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (!options.freeStyleCropEnabled && aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / aspectY;
            int cropWidth = Math.min(width, Math.round(height * ratio));
            int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    Math.max(1, cropWidth), Math.max(1, cropHeight));
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        File out = new File(destination.getPath());
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (OutputStream os = "file".equals(destination.getScheme()) || destination.getScheme() == null
                ? new FileOutputStream(out) : context.getContentResolver().openOutputStream(destination)) {
            // Fixed at JPEG with quality 90. That is also the library's default, which its Options
            // can change.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return new FileInputStream(uri.getPath());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * uCrop's Options keeps each setting in a Bundle handed to its crop activity; here they are
     * plain fields.
     */
    public static class Options {
        boolean hideBottomControls;
        boolean freeStyleCropEnabled;
        int toolbarColor;
        int statusBarColor;
        int toolbarWidgetColor;
        int toolbarCancelDrawable;

        /** setHideBottomControls */
        public void d(boolean hide) {
            hideBottomControls = hide;
        }

        /** setFreeStyleCropEnabled */
        public void e(boolean enable) {
            freeStyleCropEnabled = enable;
        }

        /** setToolbarColor */
        public void k(int color) {
            toolbarColor = color;
        }

        /** setStatusBarColor */
        public void l(int color) {
            statusBarColor = color;
        }

        /** setToolbarWidgetColor */
        public void n(int color) {
            toolbarWidgetColor = color;
        }

        /** setToolbarCancelDrawable */
        public void o(int drawable) {
            toolbarCancelDrawable = drawable;
        }
    }
}
