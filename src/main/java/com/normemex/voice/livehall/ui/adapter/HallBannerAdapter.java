/*
 * Supplies image pages to a banner widget from a list of HallBannerEntity. onCreateHolder builds a
 * plain ImageView in code that fills its parent and centre-crops. onBindView then loads the
 * entity's focus picture URL into that view with Glide. A banner placeholder shows while loading
 * and a default image shows on failure. The Context kept from the constructor is the one Glide
 * binds each request to.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.youth.banner.adapter.BannerAdapter;
import com.normemex.voice.common.R;
import com.normemex.voice.livehall.data.model.HallBannerEntity;

import java.util.List;

public class HallBannerAdapter extends BannerAdapter<HallBannerEntity, HallBannerAdapter.BannerViewHolder> {
    private final Context context;

    public HallBannerAdapter(List<HallBannerEntity> entityList, Context context) {
        super(entityList);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Built in code rather than inflated, so size and scale type are set here and nowhere
        // else.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, HallBannerEntity data, int position, int size) {
        // Without a context nothing is loaded, and a recycled page keeps the image it last showed.
        if (context == null) {
            return;
        }
        ((RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(data.getFocus_pic_url()).placeholder(com.normemex.voice.livehall.R.drawable.hall_home_banner_bg)).centerCrop().error(R.mipmap.default_fanqie)).into(holder.imageView);
    }

    /**
     * The single ImageView is both the item view and the Glide target.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
