// Stand-in for EasyPhotos 3.x (not served): EasyPhotos.createAlbum and its AlbumBuilder. There is
// no picker screen: start picks the files a run provides - first
// those a test put in PICKS, else the newest matching files in the folder named by the system
// property "voice.pick.dir" - and hands them to the caller's onActivityResult as the library does
// (RESULT_OK with the Photo list under "keyOfEasyPhotosResult"; RESULT_CANCELED and no data when
// there is nothing to pick).
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    /** Files the next picks hand back, in order (filled by a test). */
    public static final Queue<File> PICKS = new ConcurrentLinkedQueue<>();

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isCompressShow,
                                           ImageEngine imageEngine) {
        // The camera, compression and engine arguments are dropped here; the library's picker uses
        // them.
        return new AlbumBuilder(activity, null);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean isCompressShow,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment);
    }

    public static class AlbumBuilder {
        private final Activity activity;
        private final Fragment fragment;
        private int count = 1;
        private String filter = "image";
        private String fileProviderAuthority;
        private ArrayList<Photo> selectedPhotos = new ArrayList<>();
        private boolean puzzleMenu = true;
        private boolean cleanMenu = true;
        private boolean showGif;
        private int videoMaxSecond = Integer.MAX_VALUE;

        AlbumBuilder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /**
         * setFileProviderAuthority, or filter(type) for the type names "image" / "video" / "gif"
         * (the app calls both as a(String)).
         */
        public AlbumBuilder a(String value) {
            if ("image".equals(value) || "video".equals(value) || "gif".equals(value)) filter = value;
            else fileProviderAuthority = value;
            return this;
        }

        public AlbumBuilder setCount(int selectorMaxCount) {
            count = selectorMaxCount;
            return this;
        }

        /** Kept; the stand-in hands back new picks only. */
        public AlbumBuilder setSelectedPhotos(ArrayList<Photo> selectedPhotos) {
            this.selectedPhotos = selectedPhotos;
            return this;
        }

        public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
            puzzleMenu = shouldShow;
            return this;
        }

        public AlbumBuilder setGif(boolean shouldShow) {
            showGif = shouldShow;
            return this;
        }

        public AlbumBuilder setCleanMenu(boolean shouldShow) {
            cleanMenu = shouldShow;
            return this;
        }

        /** Not checked: the stand-in does not read durations. */
        public AlbumBuilder setVideoMaxSecond(int second) {
            videoMaxSecond = second;
            return this;
        }

        public void start(int requestCode) {
            ArrayList<Photo> photos = new ArrayList<>();
            for (File file : pick()) {
                photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getAbsolutePath(), mimeOf(file)));
            }
            Intent data = photos.isEmpty() ? null : new Intent().putParcelableArrayListExtra(RESULT_PHOTOS, photos);
            int resultCode = photos.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
            // Posted, so the result arrives after start returns, as it does when the library's
            // picker screen closes.
            new Handler(Looper.getMainLooper()).post(() -> deliver(requestCode, resultCode, data));
        }

        /**
         * The library lets the user choose up to count items; this takes queued test picks first
         * and reads the folder only when the queue gave none.
         */
        private List<File> pick() {
            List<File> picked = new ArrayList<>();
            while (picked.size() < count && !PICKS.isEmpty()) picked.add(PICKS.poll());
            if (!picked.isEmpty()) return picked;
            String dir = System.getProperty("voice.pick.dir");
            File[] files = dir == null ? null : new File(dir).listFiles(f -> f.isFile() && matches(f));
            if (files == null) return picked;
            Arrays.sort(files, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
            for (int i = 0; i < files.length && i < count; i++) picked.add(files[i]);
            return picked;
        }

        private boolean matches(File file) {
            String mime = mimeOf(file);
            if (mime == null) return false;
            if ("video".equals(filter)) return mime.startsWith("video/");
            if ("gif".equals(filter)) return mime.equals("image/gif");
            return mime.startsWith("image/") && (showGif || !mime.equals("image/gif"));
        }

        private static String mimeOf(File file) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            String ext = name.substring(name.lastIndexOf('.') + 1);
            switch (ext) {
                case "jpg": case "jpeg": return "image/jpeg";
                case "png": return "image/png";
                case "webp": return "image/webp";
                case "bmp": return "image/bmp";
                case "gif": return "image/gif";
                case "mp4": return "video/mp4";
                case "3gp": return "video/3gpp";
                case "webm": return "video/webm";
                case "mkv": return "video/x-matroska";
                default: return null;
            }
        }

        private void deliver(int requestCode, int resultCode, Intent data) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
            try {
                // Activity.onActivityResult is protected: call the caller's override as the system would.
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
