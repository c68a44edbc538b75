/*
 * Shows a person's media as banner pages and opens AlbumDetailActivity when one is tapped. Each
 * page is bound from an AlbumBean. File type 1 shows a center-cropped image and hides the play
 * icon and player. Any other type shows the play icon over the item's image and gives the player a
 * path. The tap hands the adapter's whole list and the tapped index to the next screen.
 */
package com.normemex.voice.user.ui.dynamic.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ijkplayer.widget.media.IjkVideoView;
import com.youth.banner.adapter.BannerAdapter;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.AlbumBean;
import com.normemex.voice.user.ui.dynamic.AlbumDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BannerImageAdapter extends BannerAdapter {

    /**
     * The list is raw, but each item must be an AlbumBean and the list itself an ArrayList.
     * Binding casts every item, and the tap handler casts mDatas.
     */
    public BannerImageAdapter(List datas) {
        super(datas);
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // Both casts throw ClassCastException if the banner passes another holder or item type.
        bindBannerItem((BannerViewHolder) holder, (AlbumBean) data, position, size);
    }
    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    /**
     * 生成个人动态的VH
     */
    public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_activity_person_dynic_banner, parent, false);
        return new BannerViewHolder(view);
    }

    /**
     * 绑定个人动态
     */
    public void bindBannerItem(BannerViewHolder holder, AlbumBean bean, int position, int size) {

        // Type 1 is loaded through Glide with center crop. Other types go through ImageLoader and
        // keep the play icon visible over the image.
        if (bean.getFile_type() == 1) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.GONE);


            RequestBuilder listener = (RequestBuilder) Glide.with(holder.itemView.getContext())
                    .load(bean.getUrl())
                    .placeholder(R.mipmap.default_fanqie);

            ((RequestBuilder) listener.centerCrop()).into(holder.imageView);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(holder.imageView.getContext(), bean.getUrl(), holder.imageView);
            holder.videoPlayer.setVideoPath("https://video.example/dynamic_video/2021/04/26/1619427603329.mp4");
        }

        // A fresh listener is set on every bind, so the captured position always matches the page
        // last bound to this view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.itemView.getContext(), AlbumDetailActivity.class);
                // The raw ArrayList goes in as a Serializable extra, so its AlbumBean items must
                // be serializable for the intent to carry them.
                intent.putExtra("key_album_list", (ArrayList) mDatas);
                intent.putExtra("key_album_index", position);
                holder.itemView.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Holds the three views of dynamic_activity_person_dynic_banner; the player is looked up under
     * the ijkPlayer id.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView playIcon;
        private final ImageView imageView;
        private final IjkVideoView videoPlayer;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            playIcon = view.findViewById(R.id.playIcon);
            imageView = view.findViewById(R.id.imageView);
            videoPlayer = view.findViewById(R.id.ijkPlayer);
        }
    }

}
