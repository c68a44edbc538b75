/*
 * Supplies pages of a notice banner. Each page shows a time value, an underlined user name, an
 * underlined item name, and the item's media loaded by SvgaLoader into an SVGAImageView. When a
 * page is attached to the window again, an SVGA animation in it is restarted, so the item animates
 * each time it comes back into view.
 */
package com.normemex.voice.user.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.adapter.BannerAdapter;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressNoticeEntity;

import java.util.List;

public class TipBannerAdapter extends BannerAdapter<DressNoticeEntity, TipBannerAdapter.TipBannerHolder> {

    public TipBannerAdapter(List<DressNoticeEntity> datas) {
        super(datas);
    }

    @Override
    public void onBindView(TipBannerHolder holder, DressNoticeEntity data, int position, int size) {
        bindBannerItem(holder, data, position, size);
    }

    @Override
    public TipBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    public TipBannerHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_tip_banner, parent, false);
        return new TipBannerHolder(view);
    }

    public void bindBannerItem(TipBannerHolder holder, DressNoticeEntity item, int position, int size) {
        // The time value is shown exactly as returned, turned to text with String.valueOf and not
        // formatted.
        holder.obtainTimeView.setText(String.valueOf(item.getDate_time()));
        holder.userNameView.setText(item.getNickname());
        holder.decorateNameView.setText(item.getStock_name());
        // 16 is passed through ConvertUtils.dp2px as the corner value for the round image.
        SvgaLoader.loadMedia(holder.decorateImage.getContext(), item.getImg_url(), holder.decorateImage, ConvertUtils.dp2px(16.0F));
    }

    @Override
    public void onViewAttachedToWindow(TipBannerHolder holder) {
        // The attach hook delegates to replaySvga, which also calls the superclass hook. A change
        // here must keep that super call.
        replaySvga(holder);
    }

    public void replaySvga(TipBannerHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only SVGA drawables are animated. A plain image, or a page whose media has not loaded
        // yet, is left as is.
        if (holder.decorateImage.getDrawable() != null && holder.decorateImage.getDrawable() instanceof SVGADrawable) {
            holder.decorateImage.startAnimation();
        }
    }

    static class TipBannerHolder extends RecyclerView.ViewHolder {
        private final TextView obtainTimeView;
        private final TextView userNameView;
        private final TextView decorateNameView;
        private final SVGAImageView decorateImage;

        public TipBannerHolder(View view) {
            super(view);
            obtainTimeView = view.findViewById(R.id.obtainTime);
            userNameView = view.findViewById(R.id.userName);
            decorateImage = view.findViewById(R.id.decorateImg);
            decorateNameView = view.findViewById(R.id.decorateName);
            // The underline is set once on each TextView's paint when the holder is created, and
            // it holds for every later bind.
            userNameView.getPaint().setUnderlineText(true);
            decorateNameView.getPaint().setUnderlineText(true);
        }
    }
}
