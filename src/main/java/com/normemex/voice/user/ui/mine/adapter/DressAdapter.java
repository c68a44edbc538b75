/*
 * Binds a sectioned RecyclerView list of DressBean rows. Item rows show a name, a stock-type label
 * and either an SVGA animation or a Glide image, chosen by the item's type. Header rows show a
 * title and, outside mode 0, an optional radio-group filter with a count. SVGA playback starts
 * when a row is attached or gets a payload bind, and stops when it is detached. The header radio
 * group reports whether its all button is checked to the listener set through setListener.
 */
package com.normemex.voice.user.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;

import java.util.List;

/**
 * 车牌、边框汇总
 */
public class DressAdapter extends BaseSectionQuickAdapter<DressBean, BaseViewHolder> {

    /**
     * Fixed at construction. Mode 0 shows each item's type label and hides every header filter.
     * Any other value hides the label with INVISIBLE, so the row keeps its space.
     */
    private final int mode;

    public DressAdapter(int layoutResId, int sectionHeadResId, List<DressBean> data, int mode) {
        super(layoutResId, sectionHeadResId, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder holder, DressBean item) {
        bindItem(holder, item);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, DressBean item) {
        bindHeader(holder, item);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindPayload(holder, position, payloads);
    }

    public void bindPayload(BaseViewHolder holder, int position, @Nullable List<Object> payloads) {
        // An empty or null payload list falls back to the two-argument onBindViewHolder, which
        // runs the full convert or convertHead bind. Any non-empty payload only restarts an SVGA
        // animation already loaded into img, without rebinding text or images.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else {
            SVGAImageView imageView = holder.getView(R.id.img);
            if (imageView != null && imageView.getDrawable() != null) {
                // Only an SVGADrawable can be played, so a null drawable or a drawable of any
                // other type is skipped.
                if (imageView.getDrawable() instanceof SVGADrawable) {
                    imageView.startAnimation();
                }
            }
        }
    }

    protected void bindItem(BaseViewHolder holder, DressBean item) {
        SVGAImageView imageView = (SVGAImageView) holder.getView(R.id.img);
        ImageView badgeImg = (ImageView) holder.getView(R.id.badgeImg);
        View carBgView = holder.getView(R.id.carBg);
        holder.setText(R.id.desc, item.getName());
        final TextView typeView = holder.getView(R.id.type);
        typeView.setText(item.getStockTypeDesc());
        if (mode == 0) {
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.INVISIBLE);
        }
        imageView.setTag(Integer.valueOf(holder.getLayoutPosition()));
        carBgView.setVisibility(View.GONE);
        // Frame is tested first, so it wins if an item reports more than one type. If none of the
        // three checks match, the visibility of img and badgeImg is not set here.
        if (item.isFrameType()) {
            badgeImg.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Keeps the loaded animation when the view detaches, so onViewAttachedToWindow can
            // restart it without loading it again.
            imageView.setClearsAfterDetached(false);
            SvgaLoader.loadMedia(holder.itemView.getContext(), item.getImg_url(), imageView, ConvertUtils.dp2px(80.0F), 1.0F, false);
        } else if (item.isBadgeType()) {
            imageView.setVisibility(View.GONE);
            badgeImg.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(item.getImg_url())
                    .placeholder(R.mipmap.default_fanqie)
                    .fitCenter()
                    .into(badgeImg);
        } else if (item.isCarType() ) {
            imageView.setVisibility(View.GONE);
            badgeImg.setVisibility(View.VISIBLE);

            Glide.with(holder.itemView.getContext())
                    .load(item.getImg_url())
                    .placeholder(R.mipmap.default_fanqie)
                    .fitCenter()
                    .into(badgeImg);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        // Restarts the animation that stopSvga halted when the row left the window.
        super.onViewAttachedToWindow(holder);
        SVGAImageView imageView = (SVGAImageView) holder.getView(R.id.img);
        if (imageView != null && imageView.getDrawable() != null) {
            if (imageView.getDrawable() instanceof SVGADrawable) {
                imageView.startAnimation();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        stopSvga(holder);
    }

    public void stopSvga(BaseViewHolder holder) {
        // The base detach callback runs here, so calling stopSvga directly also performs the
        // adapter's detach handling.
        super.onViewDetachedFromWindow(holder);
        SVGAImageView imageView = (SVGAImageView) holder.getView(R.id.img);
        if (imageView != null && imageView.getDrawable() != null) {
            if (imageView.getDrawable() instanceof SVGADrawable) {
                imageView.stopAnimation();
            }
        }
    }

    protected void bindHeader(BaseViewHolder holder, DressBean item) {

        holder.setText(R.id.headerTitle, item.header);

        final RadioGroup group = holder.getView(R.id.container);
        final TextView countView = holder.getView(R.id.dressCount);


        // The filter and count appear only when mode is not 0 and the header's showAll is set.
        if (mode == 0 || !item.showAll) {
            group.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        } else {
            group.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            // item.t is formatted with %d, so 12 gives 共 12 个.
            countView.setText(String.format("共 %d 个", item.t));
        }

        // Reinstalled on every header bind, replacing the listener left on a recycled header view.
        // It is set even when the group is hidden.
        group.setOnCheckedChangeListener((radioGroup, checkId) -> {
            onFilterChecked(radioGroup, checkId);
        });
    }

    private void onFilterChecked(RadioGroup radioGroup, int checkId) {
        if (listener != null) {
            // Sends true only when the checked button is R.id.all, and false for any other button.
            // Nothing is sent before setListener is called.
            listener.onChecked(checkId == R.id.all);
        }
    }

    private OnAllCheckedListener listener;

    public void setListener(OnAllCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnAllCheckedListener {
        void onChecked(boolean checked);
    }
}
