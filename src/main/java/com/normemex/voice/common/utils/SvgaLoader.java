/*
 * Loads and plays animations and images into views, and decodes bitmaps. loadMedia sizes the view,
 * then uses the SVGA parser for URLs ending in ".svga" and Glide for anything else. playSvga
 * decodes from app assets instead of the network. Results arrive in callbacks, so the view changes
 * after these methods return, and parse errors are ignored. The remaining helpers compose, scale
 * or decode bitmaps and build a string key.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * description：SVGA 动画工具类
 */

public class SvgaLoader {

    /**
     * @param avatar 覆盖的图片（小bitmap资源）
     * @param border 覆盖图片（大bitmap资源）
     * @param image 图片容器
     * @Description 将小图缩放后居中绘制，再把大图覆盖在其上
     */
    public static void overlayCentered(Bitmap avatar, Bitmap border, ImageView image) {
        // Any null argument makes the method return without touching the view.
        if (avatar == null) {
            return;
        }
        if (border == null) {
            return;
        }
        if (image == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //对位图进行抖动处理
        paint.setDither(true);
        //创建与大图同宽高的新位图
        Bitmap bitmap = Bitmap.createBitmap(border.getWidth(), border.getHeight(), Bitmap.Config.ARGB_4444);
        //将位图内容画到画布中,用来装背景,大小为大图的大小
        Canvas canvas = new Canvas(bitmap);
        //计算头像图片缩放的比例,使头像宽度为大图宽度的 13/20
        float scale = border.getWidth() * 13 * 1.0f / 20 / avatar.getWidth();
        //对头像原图进行缩放操作,相当于绘制了新图片
        int srcWidth = avatar.getWidth();
        int srcHeight = avatar.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // With a 200-pixel-wide border and a 100-pixel-wide avatar, scale is 200 × 13 / 20 / 100 =
        // 1.3. The avatar becomes 130 wide and is drawn at x = (200 − 130) >> 1 = 35. The border
        // is drawn after it, so the border covers the avatar.
        Bitmap newavatar = Bitmap.createBitmap(avatar, 0, 0, srcWidth, srcHeight, matrix, true);
        //将头像图片居中绘制到位图上
        canvas.drawBitmap(newavatar, (border.getWidth() - newavatar.getWidth()) >> 1, (border.getHeight() - newavatar.getHeight()) >> 1, paint);
        //将边框图覆盖绘制在画布左上角
        canvas.drawBitmap(border, 0, 0, paint);
        image.setImageBitmap(bitmap);
    }


    /**
     * Uses ratio 1 with square sizing, so both sides become dpi.
     */
    public static void loadMedia(Context context, String url, SVGAImageView view, int dpi) {
        loadMedia(context, url, view, dpi, 1, true);
    }

    public static void loadMedia(Context context, String url, SVGAImageView view, int dpi, float ratio) {
        loadMedia(context, url, view, dpi, ratio, true);
    }

    public static void loadMedia(Context context, String url, SVGAImageView view, int dpi, float ratio, boolean wh) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With wh set, both sides are dpi / ratio truncated, so dpi 300 and ratio 1.5 give 200.
        // Otherwise ratio is ignored and both sides are dpi.
        if (wh) {
            layoutParams.width = layoutParams.height = (int) (dpi / ratio);
        } else {
            layoutParams.width = dpi;
            layoutParams.height = dpi;
        }
        view.requestLayout();
        // Only the URL suffix picks the loader, so a URL with a query after ".svga" goes to Glide.
        if (url.endsWith(".svga")) {
            com.opensource.svgaplayer.SVGAParser parser = com.opensource.svgaplayer.SVGAParser.Companion.shareParser();
            try {
                parser.decodeFromURL(new URL(url), new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                        // Loops 0 is the value playSvga uses for repeating playback.
                        view.setLoops(0);
                        view.setVideoItem(videoItem);
                        view.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (MalformedURLException e) {
                // Only the URL constructor throws here. On a malformed URL nothing is loaded, and
                // the view keeps its new size.
                e.printStackTrace();
            }
        } else {
            com.bumptech.glide.Glide.with(view).load(url)
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                        @Override
                        public void onResourceReady(Object o, Transition transition) {
                            // The raw target delivers an Object, which is cast to Drawable and
                            // shown without using the transition.
                            setDrawable((Drawable) o, transition);
                        }

                        public void setDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                            view.setImageDrawable(drawable);
                        }
                    });
        }

    }


    public static void playSvga(String url, SVGAImageView view) {
        playSvga(url, view, true);
    }

    public static void playSvga(String url, SVGAImageView view, boolean loop) {
        view.requestLayout();
        // url names an asset file, not a network address; loop true sets loops to 0, and false
        // sets it to 1 for a single play.
        view.setLoops(loop ? 0 : 1);
        view.setActivated(true);
        com.opensource.svgaplayer.SVGAParser parser = com.opensource.svgaplayer.SVGAParser.Companion.shareParser();
        parser.decodeFromAssets(url, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // Filtering is on; ratio 0.5 turns a 200 × 120 bitmap into 100 × 60.
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    public static String buildKey(String roomId, int frameIndex, int type, String token_uid) {
        // Joins roomId, token_uid and type with no separator, so "12", "u3" and 2 give "12u32";
        // frameIndex does not affect the result.
        String path = roomId + token_uid + type;
        return path;
    }

    public static Bitmap decodeRawBitmap(Context ctx, int rawId) {
        if (ctx == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and drops alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = ctx.getResources().openRawResource(rawId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
        try {
            // If closing the stream throws, the decoded bitmap is discarded and null is returned.
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Drawable decodeRawDrawable(Context ctx, int rawId) {
        if (ctx == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap;
        InputStream is = ctx.getResources().openRawResource(rawId);
        bitmap = BitmapFactory.decodeStream(is, null, opts);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Passing Resources lets the drawable use the display density.
        return new BitmapDrawable(ctx.getResources(), bitmap);
    }
}
