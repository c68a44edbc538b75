/*
 * Binds album items to banner pages. Each item's url is loaded as a bitmap into a PhotoView. Items
 * whose file type is not 1 also get a play icon and an IjkVideoView, fed a cache-proxied url and
 * sized from the screen width and the item's aspect ratio. Tapping the icon on a type 2 item
 * starts playback and sets one videoStarted flag for the whole adapter; while it is true, binds
 * skip the a() and a(true) calls on the player. Finished videos restart, and player errors show a
 * short toast.
 */
package com.normemex.voice.user.ui.dynamic.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.ijkplayer.widget.media.IjkVideoView;
import com.youth.banner.adapter.BannerAdapter;
import com.normemex.voice.common.utils.VideoCacheUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.AlbumBean;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AlbumDetailAdapter extends BannerAdapter<AlbumBean, AlbumDetailAdapter.AlbumViewHolder> {

    /**
     * Shared by all pages rather than kept per item. The first type 2 play tap turns it true, and
     * it stays true until setVideoStarted(false) is called.
     */
    private boolean videoStarted = false;

    public AlbumDetailAdapter(List<AlbumBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(AlbumViewHolder holder, AlbumBean data, int position, int size) {
        bindAlbumItem(holder, data, position, size);
    }

    @Override
    public AlbumViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createAlbumHolder(parent, viewType);
    }

    /**
     * 生成个人相册的VH
     */
    public AlbumViewHolder createAlbumHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_detail_album_banner, parent, false);
        return new AlbumViewHolder(view);
    }

    /**
     * 绑定个人相册
     */
    public void bindAlbumItem(AlbumViewHolder holder, AlbumBean bean, int pos, int size) {

        // The bitmap goes to a CustomTarget instead of straight into the view, and onResourceReady
        // copies it into photoView; the request is tied to the item view's context.
        RequestBuilder listener = (RequestBuilder) Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(bean.getUrl())
                .placeholder(R.mipmap.default_fanqie);

        listener.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                holder.photoView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // Only file type 1 leaves the zoomable photo alone; every other value, not just 2, shows
        // the play icon and player and sets a video path.
        if (bean.getFile_type() == 1) {
            holder.photoView.setZoomable(true);
            holder.playIcon.setVisibility(View.GONE);
            holder.ijkPlayer.setVisibility(View.GONE);
        } else {
            holder.photoView.setZoomable(false);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.ijkPlayer.setVisibility(View.VISIBLE);
            // The player gets the url returned by the shared cache proxy, not the raw video_url of
            // the bean.
            String url = VideoCacheUtils.instance.getProxy().getProxyUrl(bean.getVideo_url());
            holder.ijkPlayer.setVideoPath(url);
            // On completion start() is called again on this holder's player, so a finished video
            // plays over.
            holder.ijkPlayer.setOnCompletionListener(iMediaPlayer -> AlbumDetailAdapter.startPlayback(holder, iMediaPlayer));

            // Any player error ends in onPlayerError, which only shows a toast.
            holder.ijkPlayer.setOnErrorListener((mp, what, extra) -> AlbumDetailAdapter.onPlayerError(mp, what, extra));
            // Width over height sets the player's shape; a zero height or zero width falls back to
            // 1. Example: 720 by 1280 gives 0.5625, so a 1080-wide screen gets a 1920-high player.
            float ratio = bean.getHeight() != 0 ? 1f * bean.getWidth() / bean.getHeight() : 1f;
            ratio = ratio != 0.0f ? ratio : 1;

            // The cast needs ijkPlayer's parent to be a FrameLayout. Width is the full screen
            // width and height is that width divided by ratio.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.ijkPlayer.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = (int) (ScreenUtils.getScreenWidth() / ratio);
            holder.ijkPlayer.setLayoutParams(layoutParams);

            // Once any page has set videoStarted, later binds leave the player without these two
            // calls.
            if (!videoStarted) {
                holder.ijkPlayer.a();
                holder.ijkPlayer.a(true);
            }
        }

        // Only type 2 reacts to the tap: the player starts, the icon and photo are hidden so the
        // video shows, and the shared flag is set.
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getFile_type() == 2) {
                    holder.ijkPlayer.start();
                    holder.playIcon.setVisibility(View.GONE);
                    holder.photoView.setVisibility(View.GONE);
                    videoStarted = true;
                }
            }
        });
    }

    /**
     * Uses the holder's player; the mp argument goes unused.
     */
    private static void startPlayback(AlbumViewHolder holder, IMediaPlayer mp) {
        holder.ijkPlayer.start();
    }

    /**
     * Returning true reports the error as handled to the player.
     */
    private static boolean onPlayerError(IMediaPlayer mp, int what, int i1) {
        ToastUtils.showShort("视频加载失败");
        //视频加载错误
        return true;
    }

    /**
     * Holds the three views of activity_detail_album_banner; each id must exist in that layout.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        private final PhotoView photoView;
        private final ImageView playIcon;
        private final IjkVideoView ijkPlayer;
        public AlbumViewHolder(@NonNull View view) {
            super(view);
            photoView = view.findViewById(R.id.photoView);
            playIcon = view.findViewById(R.id.playIcon);
            ijkPlayer = view.findViewById(R.id.ijkPlayer);
        }
    }

    /**
     * notifyDataSetChanged rebinds every page, so the new flag also reaches pages already on
     * screen.
     */
    public void setVideoStarted(boolean ret) {
        this.videoStarted = ret;
        notifyDataSetChanged();
    }

    public boolean getVideoStarted() {
        return  videoStarted;
    }
}
