/*
 * Binds rows of a ranking list with rank, head image, nickname, a formatted amount, an optional
 * SVGA frame and a credit-level icon. Payload binds and reattachment only restart a frame
 * animation that is already loaded; full binds run convert.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.CharmEntity;
import com.normemex.voice.liveroom.event.RoomUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CharmAdapter extends BaseQuickAdapter<CharmEntity, BaseViewHolder> {

    public CharmAdapter() {
        super(R.layout.dialog_live_room_charm_list_item, null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list only restarts the frame animation and leaves the other views as
        // bound.
        if (payloads != null && !payloads.isEmpty()) {
            // 用于在需要时进行局部刷新
            SVGAImageView svgaImageView = holder.getView(R.id.svga_frame);
            if (svgaImageView != null &&
                    svgaImageView.getDrawable() != null &&
                    svgaImageView.getDrawable() instanceof SVGADrawable) {
                svgaImageView.startAnimation();
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CharmEntity item) {
        int position = helper.getLayoutPosition();
        CircleImageView head = helper.getView(R.id.iv_head);

        SVGAImageView svgaFrame = helper.getView(R.id.svga_frame);
        ImageLoader.getInstance().loadImage(mContext, item.getHeadimage(), head);
        // Positions 0 to 8 show ranks 1 to 9 with a trailing space, and later ranks have none; for
        // example, position 8 gives "9 " and position 9 gives "10".
        if (position <= 8) {
            helper.setText(R.id.tv_rank, position + 1 + " ");
        } else {
            helper.setText(R.id.tv_rank, position + 1 + "");
        }
        helper.setText(R.id.tv_nike_name, item.getNickname());
        // The price must parse as a long; unlike the other ranking adapter, no unit suffix is
        // added.
        helper.setText(R.id.tv_money, RoomUtils.formatCountWithUnit(Long.parseLong(item.getPrice())));
        // An empty frame URL hides the view, so a recycled row does not keep another user's frame.
        if (!TextUtils.isEmpty(item.getAvatar_frame())) {
            svgaFrame.setVisibility(View.VISIBLE);
            SvgaLoader.loadMedia(helper.itemView.getContext(), item.getAvatar_frame(), svgaFrame, ConvertUtils.dp2px(54.0F),item.getFrame_ratio());
        } else {
            svgaFrame.setVisibility(View.GONE);
        }

        ImageView iv=helper.getView(R.id.iv_flag);
		// The credit level is mapped with icon type 1, and the icon is set on every bind, whatever
		// the level.
		int iconId = NobleUtils.getLevelIconId(mContext, item.getCredit_level(), 1);
		iv.setImageResource(iconId);

    }



    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts a loaded SVGADrawable when the row reattaches; rows without one are skipped.
        SVGAImageView svgaImageView = holder.getView(R.id.svga_frame);
        if (svgaImageView != null &&
                svgaImageView.getDrawable() != null &&
                svgaImageView.getDrawable() instanceof SVGADrawable) {
            svgaImageView.startAnimation();
        }
    }
}
