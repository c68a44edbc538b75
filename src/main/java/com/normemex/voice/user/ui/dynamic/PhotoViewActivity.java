/*
 * Shows either one looping video or a swipeable gallery of photos full screen, depending on the
 * boolean extra under IS_VIDOE. For video, initViews reads a DynamicVideoEntity, shows its cover
 * image and a progress bar, and initIjkPlayer sizes the player to the screen width. It also
 * attaches listeners that hide the cover once frames render and restart playback on completion.
 * For photos, a ViewPager is fed by ImgAdapter, whose pages come from getPhotoView: each loads a
 * thumbnail first, then swaps in the big image. The video path pauses shared audio through
 * AppContext and ComponentRouter, and onDestroy releases the player and resumes that audio.
 */
package com.normemex.voice.user.ui.dynamic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.ImmersionBar;
import com.ijkplayer.widget.media.IjkVideoView;
import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.VideoCacheUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicPhotoEntity;
import com.normemex.voice.user.data.model.DynamicVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PhotoViewActivity extends BaseActivity {
    public static final String PHOTO_POS = "photo_pos";
    public static final String PHOTO_URLS = "photo_urls";
    public static final String IS_VIDOE = "is_video";
    public static final String VIDEO_URL = "video_url";
    private static final String TAG = "PhotoViewActivity";
    private ViewPager vpPre;
    /**
     * Starts empty and is replaced by the intent's parcelable list on the photo path; getCount and
     * every page load read it by position.
     */
    private List<DynamicPhotoEntity> dynamicPhotoEntities = new ArrayList<>();
    private int pos;
    /**
     * Maps a big-photo URL to the page view last built for it; created only on the photo path, so
     * it stays null when a video is shown.
     */
    private Map<String, View> cacheView;
    private IjkVideoView ijkVideoView;
    private ImageView ivThum;
    private boolean isVideo;
    private String videoUrl;
    private ProgressBar mLoadingPb;
    private DynamicVideoEntity dynamicVideoEntity;

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_photo_activity;
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .statusBarColor(R.color.black)
                .init();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isVideo = getIntent().getBooleanExtra(IS_VIDOE, false);
        vpPre = (ViewPager) findViewById(R.id.vp_pre);
        ijkVideoView = (IjkVideoView) findViewById(R.id.ijk_video_player);
        ivThum = (ImageView) findViewById(R.id.iv_thum);
        mLoadingPb = (ProgressBar) findViewById(R.id.pb_loading);
        if (isVideo) {
            // Shared audio is paused only when the network is up and the AppContext flag is off,
            // and the flag is then set; onDestroy clears it and resumes audio when the flag is
            // still on and this screen showed a video.
            if (AppContext.isNetworkAvailable && !AppContext.isNotificationOn) {
                ComponentRouter.pauseAudio();
                AppContext.setIsNotificationOn(true);
            }
            ijkVideoView.setVisibility(View.VISIBLE);
            vpPre.setVisibility(View.GONE);
            mLoadingPb.setVisibility(View.VISIBLE);
            // Must be read before the cover load and initIjkPlayer, because both dereference it.
            dynamicVideoEntity = (DynamicVideoEntity) getIntent().getSerializableExtra(VIDEO_URL);
            ivThum.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(PhotoViewActivity.this, dynamicVideoEntity.getImageurl(), ivThum);
            initIjkPlayer();
        } else {
            // Created before setAdapter because instantiateItem reads the cache as soon as the
            // pager lays out its first pages.
            cacheView = new HashMap<>();
            dynamicPhotoEntities = getIntent().getParcelableArrayListExtra(PHOTO_URLS);
            // Defaults to the first photo when no position is passed.
            pos = getIntent().getIntExtra(PHOTO_POS, 0);
            vpPre.setAdapter(new ImgAdapter());
            vpPre.setCurrentItem(pos);
            vpPre.setPageTransformer(true, new PhotoPageTransformer());//翻页后重置图片缩放
        }
    }

    private void initIjkPlayer() {
            int video_width = dynamicVideoEntity.getVideo_width();
            // Aspect ratio as height over width: for a 720x1280 video it is about 1.78, so on a
            // 1080-pixel-wide screen the player becomes 1080 by 1920.
            float v = (float) dynamicVideoEntity.getVideo_height() / video_width;
            // The cast requires the player's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ijkVideoView.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth();
            params.height = (int) (ScreenUtils.getScreenWidth() * v);
            ijkVideoView.setLayoutParams(params);

            videoUrl = dynamicVideoEntity.getVideourl();

            String proxyUrl = VideoCacheUtils.instance.getProxy().a(videoUrl);

            ijkVideoView.setVideoPath(proxyUrl);
            // Restarting on completion makes the video loop until the screen closes.
            ijkVideoView.setOnCompletionListener(iMediaPlayer -> {
                LogUtil.errorWithTag(TAG, "completion ");
                ijkVideoView.start();
            });

            // Rendering start or buffering end hides both the cover and the spinner; buffering
            // start only logs, so the spinner is not shown again on later stalls.
            ijkVideoView.setOnInfoListener((iMediaPlayer, what, extra) -> {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        LogUtil.errorWithTag(TAG, "start ");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        ivThum.setVisibility(View.GONE);
                        if (mLoadingPb != null) {
                            mLoadingPb.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            });

            // The spinner is hidden and a short toast is shown, but the cover image stays visible.
            ijkVideoView.setOnErrorListener((iMediaPlayer, i, i1) -> {
                LogUtil.errorWithTag(TAG, "视频加载失败了" + i + "------" + i1);
                ToastUtils.showShort("视频加载失败了");
                if (mLoadingPb != null) {
                    mLoadingPb.setVisibility(View.GONE);
                }
                return true;
            });


            // Playback starts as soon as the source is prepared, while the spinner stays until the
            // info listener reports the first rendered frame or the end of buffering.
            ijkVideoView.setOnPreparedListener(iMediaPlayer -> {
                LogUtil.errorWithTag(TAG, iMediaPlayer.getDataSource());
                ivThum.setVisibility(View.GONE);
                ijkVideoView.start();
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded and then nulled so the player is released at most once; releaseIjk assumes a
        // non-null view.
        if (ijkVideoView != null) {
            releaseIjk();
            ijkVideoView = null;
        }
        if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
            if (isVideo){
                AppContext.setIsNotificationOn(false);
                ComponentRouter.resumeAudio();
            }
        }
    }

    private void releaseIjk() {
        ijkVideoView.stopPlayback();
        ijkVideoView.release(true);
        ijkVideoView.stopBackgroundPlay();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass, so back always closes this screen.
        finish();
    }

    /**
     * Pages are cached by big-photo URL and reused when a page is instantiated again, so a page is
     * not rebuilt each time it is swiped back into view. Duplicate URLs in the list share the
     * cached view unless it is already attached, in which case a new view is built.
     */
    public class ImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dynamicPhotoEntities.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View photoView;
            // When a new view is built, it overwrites the cache entry for that URL, so the earlier
            // copy is no longer reused once the pager detaches it.
            if (!cacheView.containsKey(dynamicPhotoEntities.get(position).getPhotobigurl())
                    || cacheView.get(dynamicPhotoEntities.get(position).getPhotobigurl()).getParent() != null) {
                photoView = getPhotoView(position);
                cacheView.put(dynamicPhotoEntities.get(position).getPhotobigurl(), photoView);
            } else {
                photoView = cacheView.get(dynamicPhotoEntities.get(position).getPhotobigurl());
            }
            // Tapping anywhere on the page closes the screen, just like the tap handler set on the
            // PhotoView in getPhotoView.
            photoView.setOnClickListener(view -> onPhotoClick(view));
            container.addView(photoView);
            return photoView;
        }

        private void onPhotoClick(View view) {
            finish();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but leaves it in cacheView; once it has no parent,
            // instantiateItem can reuse it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }
    }

    public View getPhotoView(final int position) {
        // Inflated without a parent; the adapter attaches it to the pager container.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_pre_photoview, null);
        PhotoView photo = inflate.findViewById(R.id.photo);
        ProgressBar loading = inflate.findViewById(R.id.photo_pb_loading);
        photo.setOnClickListener(v -> finish());
        loading.setVisibility(View.VISIBLE);
        // The thumbnail gives a quick preview, and the big image is requested only from this
        // callback, so if the thumbnail never arrives the big image is never requested.
        Glide.with(this).asBitmap().load(dynamicPhotoEntities.get(position).getPhotothumburl()).into(new CustomTarget<Bitmap>() {
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                photo.setImageBitmap(bitmap);
                loading.setVisibility(View.GONE);
                //加载原图
                loadOriginalPhotoView(photo, dynamicPhotoEntities.get(position).getPhotobigurl());
            }

            // Hides the spinner when Glide clears this request, for example when the activity is
            // destroyed.
            public void onLoadCleared(@Nullable Drawable placeholder) {
                loading.setVisibility(View.GONE);
            }
        });
        return inflate;
    }

    private void loadOriginalPhotoView(PhotoView photo, String photobigurl) {
        // Replaces the thumbnail bitmap in the same PhotoView when the full image arrives; if it
        // never arrives, the thumbnail stays.
        Glide.with(this).asBitmap().load(photobigurl).into(new CustomTarget<Bitmap>() {
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                photo.setImageBitmap(bitmap);
            }

            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }


    /**
     * Resets zoom on pages that sit exactly one page away from the centre, so a photo zoomed
     * before a swipe appears unscaled when the user swipes back to it.
     */
    static class PhotoPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Only exact positions of -1 and 1 trigger the reset, the values an adjacent page has
            // once a swipe settles fully off-screen.
            if ((position == -1f || position == 1f) && (page instanceof ViewGroup)) {
                ViewGroup g = (ViewGroup) page;
                // Only the first child is inspected, so the PhotoView must be the first child of
                // the page's root.
                if (g.getChildCount() > 0) {
                    View child = g.getChildAt(0);
                    if (child instanceof PhotoView) {
                        ((PhotoView) child).setScale(1);
                    }
                }
            }
        }
    }
}
