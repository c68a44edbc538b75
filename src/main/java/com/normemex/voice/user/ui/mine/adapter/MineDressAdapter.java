/*
 * Binds a sectioned list of the user's own MineDressBean items. On each row, stock_type picks the
 * image: 1 is a Glide badge, 2 an SVGA frame, and 3 a Glide car image with a preview button.
 * Status drives the wear checkbox and new marker, and state colours the validity text. Headers
 * show an owned count from item.t and a fixed wearable count chosen by mode. An UPDATE_SELECT
 * payload re-applies the checkbox and new marker after the base bind. A preview tap posts the item
 * on LiveBus as EVENT_PREVIEW_MY_CAR.
 */
package com.normemex.voice.user.ui.mine.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.MineDressBean;

import java.util.List;

/**
 * 车牌、边框
 */
public class MineDressAdapter extends BaseSectionQuickAdapter<MineDressBean, BaseViewHolder> {

    /**
     * The only payload value that onBindViewHolder acts on. It re-applies the row's status
     * checkbox and new marker.
     */
    public static final String UPDATE_SELECT = "update_select";

    /**
     * The 枚 formats are used in mode 1 and the 个 formats in modes 2 and 3. %s accepts item.t
     * whatever its numeric type.
     */
    private final String ownedPieceFormat = "已拥有%s枚";

    private final String ownedCountFormat = "已拥有%s个";

    private final String wearablePieceFormat = "可穿戴%s枚";

    private final String wearableCountFormat = "可穿戴%s个";

    /**
     * Selects the header text. Values other than 1, 2 or 3 leave both header counts unset.
     */
    private final int mode;

    public MineDressAdapter(int layoutResId, int sectionHeadResId, List<MineDressBean> data, int mode) {
        super(layoutResId, sectionHeadResId, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder holder, MineDressBean item) {
        bindItem(holder, item);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, MineDressBean item) {
        bindHeader(holder, item);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @Nullable List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (CollectionUtils.isEmpty(payloads)) {
            return;
        }
        // Only the first payload is read, and it must be a String or the cast throws. Any value
        // other than UPDATE_SELECT is ignored.
        String text = (String) payloads.get(0);
        switch (text) {
            case UPDATE_SELECT:

                // getData() holds headers and items together, so the adapter position indexes it
                // directly.
                MineDressBean item = getData().get(position);
                CheckBox check = holder.getView(R.id.dressState);
                View newTip = holder.getView(R.id.newTip);
                newTip.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
                // Must match the status handling in bindItem. Status 0 hides the checkbox and
                // keeps the new marker from isNew. Status 1 shows it unchecked and 2 shows it
                // checked, and both hide the marker. Other values leave the recycled checkbox as
                // it was.
                switch (item.getStatus()) {
                    case 0:
                        check.setVisibility(View.GONE);
                        break;

                    case 1:
                        check.setVisibility(View.VISIBLE);
                        check.setChecked(false);
                        newTip.setVisibility(View.GONE);
                        break;

                    case 2:
                        check.setVisibility(View.VISIBLE);
                        check.setChecked(true);
                        newTip.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    protected void bindItem(BaseViewHolder holder, MineDressBean item) {
        ImageView badgeImg = (ImageView) holder.getView(R.id.badgeImg);
        View carBgView = holder.getView(R.id.carBg);
        View preview = holder.getView(R.id.preview);
        ImageView carImg = (ImageView) holder.getView(R.id.carImg);
        SVGAImageView frameImg = (SVGAImageView) holder.getView(R.id.frameImg);
        View newTip = holder.getView(R.id.newTip);
        CheckBox dressState = (CheckBox) holder.getView(R.id.dressState);

        newTip.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);

        // A new listener capturing this row's item is set on each bind. ClickUtils.isFastClick
        // drops rapid repeat taps before the item is posted.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                LiveBus.getInstance().post2("EVENT_PREVIEW_MY_CAR", item);
            }
        });

        // Statuses 1 and 2 override the new marker set above, so a visible checkbox always hides
        // the marker.
        switch (item.getStatus()) {
            case 0:
                dressState.setVisibility(View.GONE);
                break;

            case 1:
                dressState.setVisibility(View.VISIBLE);
                dressState.setChecked(false);
                newTip.setVisibility(View.GONE);
                break;

            case 2:
                dressState.setVisibility(View.VISIBLE);
                dressState.setChecked(true);
                newTip.setVisibility(View.GONE);
                break;
        }
        // Every image view and the preview button are hidden before one is shown, so a recycled
        // row from another stock type keeps no stale views. A stock_type other than 1, 2 or 3
        // shows no image.
        preview.setVisibility(View.GONE);
        carBgView.setVisibility(View.GONE);
        carImg.setVisibility(View.GONE);
        badgeImg.setVisibility(View.GONE);
        frameImg.setVisibility(View.GONE);

        if (item.getStock_type() == 1) {
            badgeImg.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(item.getImg_url())
                    .placeholder(R.mipmap.default_fanqie)
                    .fitCenter()
                    .into(badgeImg);
        } else if (item.getStock_type() == 2) {
            frameImg.setVisibility(View.VISIBLE);
            // Keeps the loaded animation across detach, so onViewAttachedToWindow can restart it.
            frameImg.setClearsAfterDetached(false);
            // Unlike DressAdapter, this passes the item's frame_ratio in place of a fixed 1.0.
            SvgaLoader.loadMedia(holder.itemView.getContext(), item.getImg_url(), frameImg, ConvertUtils.dp2px(80.0F), item.getFrame_ratio(), false);
        } else if (item.getStock_type() == 3) {
            carImg.setVisibility(View.VISIBLE);
            preview.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(item.getImg_url())
                    .placeholder(R.mipmap.default_fanqie)
                    .fitCenter()
                    .into(carImg);
        }

        holder.setText(R.id.desc, item.getName());

        final TextView dateLimit = (TextView) holder.getView(R.id.dateLimit);

        int state = item.getState();
        dateLimit.setText(item.getState_name());
        // State 2 is drawn red and 3 green. State 1 and any unknown value, such as 5, fall to the
        // default grey.
        switch (state) {
            case 1:
            default:
                dateLimit.setTextColor(Color.parseColor("#999999"));
                break;
            case 2:
                dateLimit.setTextColor(Color.parseColor("#FB5752"));
                break;
            case 3:
                dateLimit.setTextColor(Color.parseColor("#07D09E"));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Restarts the frame animation when the row returns to the window. Rows without a loaded
        // SVGADrawable are skipped.
        SVGAImageView imageView = (SVGAImageView) holder.getView(R.id.frameImg);
        if (imageView != null && imageView.getDrawable() != null) {
            if (imageView.getDrawable() instanceof SVGADrawable) {
                imageView.startAnimation();
            }
        }
    }

    protected void bindHeader(BaseViewHolder holder, MineDressBean item) {

        final TextView titleView = holder.getView(R.id.headerTitle);

        final TextView ownerCountView = holder.getView(R.id.totalCount);
        final TextView wearCountView = holder.getView(R.id.canWearCount);

        titleView.setText(item.header);
        // For example, with item.t of 5, mode 1 shows 已拥有5枚 and 可穿戴3枚, while modes 2 and 3 show
        // 已拥有5个 and 可穿戴1个.
        if (mode == 1) {
            ownerCountView.setText(String.format(ownedPieceFormat, item.t));
            wearCountView.setText(String.format(wearablePieceFormat, 3));

        } else if (mode == 2) {
            ownerCountView.setText(String.format(ownedCountFormat, item.t));
            wearCountView.setText(String.format(wearableCountFormat, 1));

        } else if (mode == 3) {
            ownerCountView.setText(String.format(ownedCountFormat, item.t));
            wearCountView.setText(String.format(wearableCountFormat, 1));

        }
    }


}
