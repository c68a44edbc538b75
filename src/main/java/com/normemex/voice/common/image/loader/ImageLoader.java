/*
 * Every public method ends in show, which builds one RequestOptions from an optional bitmap
 * transformation, an optional placeholder and an optional decode size, then loads the model into
 * the view through a RequestManager bound to the given Context or Fragment. Many methods are plain
 * aliases that forward to load, loadCircle or loadRoundImage. Rounded variants build their
 * transformation through rounded, converting dp radii to pixels first with dp. The loadImage
 * overload that takes an int uses isResourceId to decide whether that int is a placeholder or a
 * size.
 */
package com.normemex.voice.common.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.normemex.voice.common.utils.MyGlideRoundedCornersTransformation;
import com.normemex.voice.common.utils.MyGlideRoundedCornersTransformation.CornerType;

/**
 * Loads images into views with Glide. The model is what Glide loads (a URL or file path, a Uri, a
 * resource id...). Avatars (head images, avatars, circles) are cut to a circle. Corner radii
 * given as int are pixels; those given as float, and the radius next to a CornerType, are dp.
 * Placeholders are drawable resource ids; a size is the longest side to decode, in pixels.
 */
public class ImageLoader {

    /** Corner radius of loadRoundImage without a radius, in dp. */
    private static final float DEFAULT_RADIUS_DP = 8f;

    /**
     * The class keeps no fields besides constants, so all callers share this one instance.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- as they are

    public void load(Context context, Object model, ImageView view) {
        // A placeholder of 0 and a size of 0 tell show to add neither, and a null transformation
        // gives plain options.
        show(Glide.with(context), model, view, null, 0, 0);
    }

    public void loadImage(Context context, Object model, ImageView view) {
        load(context, model, view);
    }

    public void loadImage(Fragment fragment, Object model, ImageView view) {
        // Binding to the fragment ties the Glide request to that fragment's lifecycle rather than
        // to a context's.
        show(Glide.with(fragment), model, view, null, 0, 0);
    }

    public void displayImage(Context context, Object model, ImageView view) {
        load(context, model, view);
    }

    public void loadInto(Context context, Object model, ImageView view) {
        load(context, model, view);
    }

    public void loadUrl(Context context, Object model, ImageView view) {
        load(context, model, view);
    }

    public void loadThumbnail(Context context, Object model, ImageView view) {
        load(context, model, view);
    }

    /** A file on the device, by path. */
    public void loadLocalImage(Context context, String path, ImageView view) {
        load(context, path, view);
    }

    public void loadResource(Context context, int resId, ImageView view) {
        // The int is boxed as an Integer model, which Glide loads as a resource id.
        load(context, resId, view);
    }

    public void loadResourceImage(Context context, int resId, ImageView view) {
        load(context, resId, view);
    }

    /**
     * The int is a drawable resource to show until the image is there when it is a resource id,
     * else the size to decode to.
     */
    public void loadImage(Context context, Object model, ImageView view, int sizeOrPlaceholder) {
        // Example: a drawable id such as 0x7f080012 has a nonzero top byte, so it becomes the
        // placeholder; 200 has a zero top byte, so it becomes a 200 px decode size.
        if (isResourceId(sizeOrPlaceholder)) {
            show(Glide.with(context), model, view, null, sizeOrPlaceholder, 0);
        } else {
            // Here the int is a size; 0 or less means show adds no override.
            loadImageWithSize(context, model, view, sizeOrPlaceholder);
        }
    }

    public void loadImageWithSize(Context context, Object model, ImageView view, int size) {
        show(Glide.with(context), model, view, null, 0, size);
    }

    public void loadSizedImage(Context context, Object model, ImageView view, int size) {
        loadImageWithSize(context, model, view, size);
    }

    // ---------------------------------------------------------------- circles

    public void loadCircle(Context context, Object model, ImageView view) {
        show(Glide.with(context), model, view, new CircleCrop(), 0, 0);
    }

    public void loadCircleImage(Context context, Object model, ImageView view) {
        loadCircle(context, model, view);
    }

    public void loadAvatar(Context context, Object model, ImageView view) {
        loadCircle(context, model, view);
    }

    public void loadHeadImage(Context context, Object model, ImageView view) {
        loadCircle(context, model, view);
    }

    public void loadHeadImage(Context context, Object model, ImageView view, int size) {
        // Circle crop and decode size go into one request; a size of 0 or less skips the override.
        show(Glide.with(context), model, view, new CircleCrop(), 0, size);
    }

    // ---------------------------------------------------------------- rounded corners

    public void load(Context context, Object model, ImageView view, int radiusPx) {
        loadRoundImage(context, model, view, radiusPx);
    }

    public void load(Context context, Object model, ImageView view, CornerType cornerType, int radiusDp) {
        loadRoundImage(context, model, view, cornerType, radiusDp);
    }

    public void loadRoundImage(Context context, Object model, ImageView view) {
        // The float overload is chosen because DEFAULT_RADIUS_DP is a float, so the 8 is converted
        // from dp: at density 3.0 it becomes 24 px.
        loadRoundImage(context, model, view, DEFAULT_RADIUS_DP);
    }

    public void loadRoundImage(Context context, Object model, ImageView view, int radiusPx) {
        // This int radius reaches rounded unchanged, as pixels; a dp value passed here gives
        // smaller corners than intended on dense screens.
        show(Glide.with(context), model, view, rounded(radiusPx, CornerType.ALL), 0, 0);
    }

    public void loadRoundImage(Context context, Object model, ImageView view, float radiusDp) {
        // Example: 4.5 dp at density 2.0 gives 9 px, which the int pixel overload then applies to
        // all corners.
        loadRoundImage(context, model, view, dp(context, radiusDp));
    }

    public void loadRoundImage(Context context, Object model, ImageView view, CornerType cornerType, int radiusDp) {
        // Unlike the int overload without a CornerType, this radius is in dp and is converted
        // first, so a radius of 10 at density 3.0 gives 30 px, applied only to the corners
        // cornerType selects.
        show(Glide.with(context), model, view, rounded(dp(context, radiusDp), cornerType), 0, 0);
    }

    public void loadRoundImageWithRadius(Context context, Object model, ImageView view, int radiusPx) {
        loadRoundImage(context, model, view, radiusPx);
    }

    public void loadRounded(Context context, Object model, ImageView view, int radiusPx) {
        loadRoundImage(context, model, view, radiusPx);
    }

    public void loadTagBackground(Context context, Object model, ImageView view, int radiusPx) {
        loadRoundImage(context, model, view, radiusPx);
    }

    public void loadRoundResource(Context context, int resId, ImageView view, float radiusDp) {
        loadRoundImage(context, resId, view, radiusDp);
    }

    public void loadRoundedImage(Context context, Object model, ImageView view, int radiusPx) {
        loadRoundImage(context, model, view, radiusPx);
    }

    public void loadRoundedImage(Context context, Object model, ImageView view, CornerType cornerType, int radiusDp) {
        loadRoundImage(context, model, view, cornerType, radiusDp);
    }

    public void loadRoundedImage(Context context, Object model, ImageView view,
                                 Transformation<Bitmap> transformation, int placeholder) {
        // Any bitmap transformation can be passed; null falls back to plain options, and a
        // placeholder of 0 means none.
        show(Glide.with(context), model, view, transformation, placeholder, 0);
    }

    public void loadRoundImageWithPlaceholder(Context context, Object model, ImageView view, int radiusPx, int placeholder) {
        show(Glide.with(context), model, view, rounded(radiusPx, CornerType.ALL), placeholder, 0);
    }

    public void loadRoundedImageWithPlaceholder(Context context, Object model, ImageView view, int radiusPx, int placeholder) {
        loadRoundImageWithPlaceholder(context, model, view, radiusPx, placeholder);
    }

    // ----------------------------------------------------------------

    private static void show(RequestManager manager, Object model, ImageView view,
                             Transformation<Bitmap> transformation, int placeholder, int size) {
        // bitmapTransform starts the options from the transformation; without one, empty options
        // leave the bitmap untransformed.
        RequestOptions options = transformation != null
                ? RequestOptions.bitmapTransform(transformation) : new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (size > 0) {
            // override with one int sets both target width and height to size, so the decoded
            // image is bounded by that square.
            options = options.override(size);
        }
        // Each call starts a new Glide request into the view, which replaces any earlier request
        // Glide holds for that same view.
        manager.load(model).apply(options).into(view);
    }

    private static Transformation<Bitmap> rounded(int radiusPx, CornerType cornerType) {
        return new MyGlideRoundedCornersTransformation(radiusPx, 0, cornerType);
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.625 is exactly 21 px, and at density 1.5
        // it is 12 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Resource ids carry a package byte (0x01 and up) in their top bits; sizes never reach it. */
    private static boolean isResourceId(int value) {
        // Example: 0x7f080012 >>> 24 is 0x7f, so the result is true; 300 >>> 24 is 0, so false.
        // Any negative int has its top bit set and also counts as a resource id.
        return (value >>> 24) != 0;
    }
}
