/*
 * Binds rows of a ranking list. Each row shows its rank, head image, nickname, a diamond amount,
 * an optional animated SVGA frame and a level or new-user icon drawn into a tag string. Payload
 * updates only restart a loaded frame animation, full binds go through convert, and rows that
 * reattach restart the animation too.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.BeckoningRankEntity;
import com.normemex.voice.liveroom.event.RoomUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BeckoningRankListAdapter extends BaseQuickAdapter<BeckoningRankEntity, BaseViewHolder> {

    /**
     * Placeholder looked for in the tag resource; at seven characters long, it matches the fixed 0
     * to 7 span set in setFlagsResource.
     */
    private final String mLevelTag = "[level]";

    public BeckoningRankListAdapter() {
        super(R.layout.dialog_live_room_fens_list_item,null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Any payload means a partial refresh: only the frame animation is restarted, and the text
        // and images stay as they were bound.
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
    protected void convert(BaseViewHolder helper, BeckoningRankEntity item) {
        int position = helper.getLayoutPosition();
        CircleImageView head = helper.getView(R.id.iv_head);
        SVGAImageView svgaFrame = helper.getView(R.id.svga_frame);
        ImageLoader.getInstance().loadImage(mContext, item.getHeadimage(), head);
        // The rank is the 1-based layout position, so position 0 shows 1.
        helper.setText(R.id.tv_rank, position + 1 + "");
        helper.setText(R.id.tv_nike_name, item.getNickname());


        // The price must parse as a long, or parseLong throws; the formatted count gets the
        // diamond suffix appended.
        helper.setText(R.id.tv_money, RoomUtils.formatCountWithUnit(Long.parseLong(item.getPrice())) + "钻石");

        // A recycled holder may still carry a frame from an earlier row, so an empty frame URL
        // hides the view explicitly. Frames load at 54dp converted to pixels, with the item's
        // frame ratio.
        if (!TextUtils.isEmpty(item.getAvatar_frame())) {
            svgaFrame.setVisibility(View.VISIBLE);
            SvgaLoader.loadMedia(helper.itemView.getContext(), item.getAvatar_frame(), svgaFrame, ConvertUtils.dp2px(54.0F),item.getFrame_ratio());
        } else {
            svgaFrame.setVisibility(View.GONE);
        }

        TextView textView = helper.getView(R.id.tv_flag);
        textView.setVisibility(View.VISIBLE);

        //用户标识数据添加
        String message = mContext.getString(R.string.room_live_beckoning_item_tags);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(message);
        setFlagsResource(message, ssb, item);
        textView.setText(ssb);

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts a frame that was already loaded as an SVGADrawable when the row comes back on
        // screen; rows without one are left alone.
        SVGAImageView svgaImageView = holder.getView(R.id.svga_frame);
        if (svgaImageView != null &&
                svgaImageView.getDrawable() != null &&
                svgaImageView.getDrawable() instanceof SVGADrawable) {
            svgaImageView.startAnimation();
        }
    }

    /**
     * 设置标识图片，所有设置标签图片的方式都应该使用此方法
     */
    public void setFlagsResource(String message, SpannableStringBuilder ssb, BeckoningRankEntity user) {

        // The span always covers indices 0 to 7, so the icon replaces the tag only when the
        // resource string starts with it.
        if (message.contains(mLevelTag)) {
            //全部都添加图标
            setLevelDrawable(ssb, 0, user.getWealth_level(), 0, 7, user.getIs_new_user());
        }

    }

    /**
     * 设置等级图标
     */
    public void setLevelDrawable(SpannableStringBuilder ssb, int type, int level, int start, int end, int is_new) {
        // A positive level gives its level icon. A level of 0 or less with is_new 0 gives the
        // new-user icon, and any other case falls back to the level icon. Example: level 0 with
        // is_new 0 picks the new-user image; level 0 with is_new 1 asks NobleUtils for level 0.
        Bitmap bitmap = null;
        if (level > 0) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), NobleUtils.getLevelIconId(mContext, level, type));
        } else if (is_new == 0) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_live_room_new_user);
        } else {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), NobleUtils.getLevelIconId(mContext, level, type));
        }
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span, while text
        // inserted at the end does not.
        ssb.setSpan(new BitmapImageSpan(mContext, bitmap), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
