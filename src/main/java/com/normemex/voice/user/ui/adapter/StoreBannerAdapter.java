/*
 * Supplies the pages of the dress store banner. Each page loads its image URL with Glide,
 * center-cropped over a placeholder. A tap opens AdvertiseActivity with the banner's link and
 * title. The banner library calls onCreateHolder and onBindView, which delegate to the public
 * create and bind methods.
 */
package com.normemex.voice.user.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressStoreBanner;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;

import java.util.List;

public class StoreBannerAdapter extends BannerAdapter<DressStoreBanner, StoreBannerAdapter.BannerImageHolder> {

    public StoreBannerAdapter(List<DressStoreBanner> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, DressStoreBanner data, int position, int size) {
        bindBannerItem(holder, data, position, size);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    public BannerImageHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dress_banner, parent, false);
        return new BannerImageHolder(view);
    }

    public void bindBannerItem(BannerImageHolder holder, DressStoreBanner item, int position, int size) {
        // Glide.with(view) ties the request to the view's host lifecycle, so loads are dropped
        // when that screen is destroyed.
        Glide.with(holder.image).load(item.getImgUrl()).centerCrop().placeholder(R.mipmap.ic_comm_fanqie_default_head)
                .into(holder.image);
        // The listener is replaced on each bind and captures the current item, so a recycled page
        // opens the link of the banner it now shows.
        holder.image.setOnClickListener(view -> openBannerLink(holder, item, view));
    }

    private static void openBannerLink(BannerImageHolder holder, DressStoreBanner item, View view) {
        // The image view's context is used to start the activity.
        AdvertiseActivity.open(holder.image.getContext(), item.getLink(), item.getTitle());
    }

    static class BannerImageHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public BannerImageHolder(View view) {
            super(view);
            // The layout must contain an ImageView with id img, or binding fails on a null view.
            image = view.findViewById(R.id.img);
        }
    }
}
