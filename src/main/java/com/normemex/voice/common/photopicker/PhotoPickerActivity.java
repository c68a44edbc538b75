/*
 * Starts the camera or the gallery picker as soon as it is created. In onActivityResult it turns
 * the returned photo into a JPEG file under the cache's "photopicker" folder, then finishes with
 * that path or with RESULT_CANCELED. The camera branch saves the Bitmap the camera put in the
 * result extras. The gallery branch copies the picked content URI through FileUtils2.copyStream.
 */
package com.normemex.voice.common.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.normemex.voice.common.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍一张照片（select_camera为true）或从相册选一张，存成本地文件后把路径放在"img_path"里返回；
 * 取消或失败时不带数据返回
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance does not launch again, because the picker it started before is still
        // the pending request and its result still arrives in onActivityResult.
        if (savedInstanceState != null) return;
        boolean camera = getIntent().getBooleanExtra("select_camera", false);
        Intent intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(intent, camera ? REQUEST_CAMERA : REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the activity closes without setting a result, so
            // the caller gets RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && data != null) {
            // Each result gets a fresh name from FileUtils2.generateFileName with the "jpg"
            // extension, so earlier picks are not overwritten.
            File file = FileUtils2.createFile(new File(getCacheDir(), "photopicker") + File.separator + FileUtils2.generateFileName("jpg"));
            // requestCode picks the branch: REQUEST_CAMERA (1) reads the bitmap from the extras,
            // and any other code copies data.getData().
            boolean saved = requestCode == REQUEST_CAMERA ? saveThumbnail(data, file) : copyPicked(data.getData(), file);
            if (saved) path = file.getAbsolutePath();
        }
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("img_path", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** 相机不指定输出文件时，照片以Bitmap放在"data"里 */
    private boolean saveThumbnail(Intent data, File file) {
        Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
        // Missing extras, or a "data" value that is not a Bitmap, counts as failure, and the
        // caller gets RESULT_CANCELED.
        if (!(bitmap instanceof Bitmap)) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; the return value is compress's own success flag.
            return ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean copyPicked(Uri uri, File file) {
        if (uri == null) return false;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // openInputStream can return null for a URI it cannot open; that counts as a failed
            // pick.
            if (in == null) return false;
            // A one-element array lets the anonymous listener write the flag. It is read right
            // after copyStream returns, so it stays false unless onComplete ran before then.
            final boolean[] result = new boolean[1];
            FileUtils2.copyStream(in, new FileOutputStream(file), new FileUtils2.FileCopyListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onComplete(boolean complete) {
                    result[0] = complete;
                }
            });
            return result[0];
        } catch (Exception e) {
            return false;
        }
    }
}
