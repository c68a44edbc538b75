/*
 * Prepares images for a square crop and copies image content between URIs. buildCropIntent
 * measures the source bitmap, picks the output size from its byte count and chooses the output URI
 * by API level. Below Q it uses a file URI; on Q and above it uses a MediaStore URI, which
 * createImageUri can supply. copyUriToFile streams a content URI into the file path of another
 * URI.
 */
package com.normemex.voice.user.event;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.normemex.voice.common.utils.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class ImageCropHelper {

    public static ImageCropHelper instance;

    public static ImageCropHelper getInstance() {
        if (instance == null) {
            synchronized (ImageCropHelper.class) {
                if (instance == null) {
                    instance = new ImageCropHelper();
                }

            }
        }
        return instance;
    }

    private ImageCropHelper() {

    }

    /**
     * Byte count of the last decoded source bitmap, kept on the singleton between calls.
     */
    private int byteCount;

    /**
     * Returns null when the source decodes to 0 bytes or the output URI for the current API level
     * is null; otherwise it returns a 1:1 JPEG crop intent.
     */
    public Intent buildCropIntent(Uri pictureUri, Context context, Uri outputFileUri, Uri outputUri) {

        try {
            // The bitmap is decoded only to measure its size, which drives the output resolution
            // below.
            Bitmap bitmap =
                    MediaStore.Images.Media.getBitmap(context.getContentResolver(), pictureUri);
            if (bitmap != null) {
                byteCount = bitmap.getByteCount();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (byteCount == 0) {
            return null;
        }
        LogUtil.errorWithTag("---byteCount---", byteCount + "");
        Intent intent = new Intent("com.android.camera.action.CROP");
        String type = "image/*";
        intent.setDataAndType(pictureUri, type);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("crop", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        //裁剪后的结果图片
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        // Sources under 500000 bytes are cropped to 350x350. For example, a 400x300 ARGB_8888
        // bitmap is 480000 bytes and gets 350; a 1000x1000 one is 4000000 bytes and gets 500.
        if (byteCount < 500000) {
            intent.putExtra("outputX", 350);
            intent.putExtra("outputY", 350);
        }else{
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
        }

        // On Q and above the outputUri set earlier stays the crop target. Below Q that extra is
        // replaced by outputFileUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (outputUri == null) {
                return null;
            }
        } else {
            if (outputFileUri == null) {
                return null;
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        }
        return intent;
    }


    /**
     * Inserts a pending JPEG entry under Pictures/fq and returns its content URI, or whatever
     * insert returns if the row cannot be created. The RELATIVE_PATH column exists only from Q on,
     * which matches the branch that uses outputUri.
     */
    public Uri createImageUri(Context ct) {
        ContentValues localContentValues = new ContentValues();
        // The display name and the title each read the clock separately, so they can differ by a
        // millisecond.
        localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "head_image_" + System.currentTimeMillis() + ".jpg");
        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        localContentValues.put(MediaStore.Images.Media.TITLE, "head_image_" + System.currentTimeMillis() + ".jpg");
        localContentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/fq");

        return ct.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
    }

    /**
     * 拷贝到  指定的路径对应的file
     */
    public Uri copyUriToFile(Context context, Uri inputUri, Uri outputUri)
            throws NullPointerException, IOException {
        // Fails fast with a NullPointerException before any stream is opened.
        Objects.requireNonNull(outputUri, "Output Uri is null - cannot copy image");
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            inputStream = contentResolver.openInputStream(inputUri);
            // The output URI is used through getPath as a plain file path, so it must point at a
            // file location.
            outputStream = new FileOutputStream(new File(outputUri.getPath()));

            if (inputStream == null) {
                throw new IOException("InputStream for given input Uri is null");
            }

            // Copies in 1 KB chunks until read returns 0 or -1.
            byte buffer[] = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } finally {

            // Each stream is closed on its own and close errors are swallowed, so an exception
            // from the copy still reaches the caller.
            if (outputStream != null && outputStream instanceof Closeable) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream != null && inputStream instanceof Closeable) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        //出错时抛出异常，不返回输出Uri
        return outputUri;
    }
}
