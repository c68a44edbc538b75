/*
 * Binds ranked fan rows: avatar, rank, nickname, diamond amount, an optional animated SVGA avatar
 * frame and a line of badge images. The badge line starts as a string resource holding placeholder
 * tags. removeTagForContent deletes the tags a fan does not qualify for, then setFlagsResource
 * finds each tag left and covers its characters with a BitmapImageSpan. The frame animation
 * restarts when a row is reattached to the window, and when a partial rebind with a payload
 * arrives, without rebinding the rest of the row.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.FensEntity;
import com.normemex.voice.liveroom.event.RoomUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 粉丝适配器
 */
public class FensAdapter extends BaseQuickAdapter<FensEntity, BaseViewHolder> {
    private static final String TAG = "FensAdapter";
    /**
     * Tag lengths (7, 7, 6, 9) are hard-coded as span ends in setFlagsResource, so a change to a
     * tag must change the matching number too.
     */
    private final String mLevelTag = "[level]";
    private final String mGuardTag = "[guard]";
    private final String mLoveTag = "[love]";
    private final String mManager = "[manager]";

    public FensAdapter() {
        super(R.layout.dialog_live_room_fens_list_item, null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Any non-empty payload counts as a frame-restart request: only the SVGA view is touched
        // and the other fields keep their bound values.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SVGAImageView svga_frame = holder.getView(R.id.svga_frame);
            LogUtil.errorWithTag("svga_resize", svga_frame +"-------"+svga_frame.getDrawable()+"--------"+(svga_frame.getDrawable() instanceof SVGADrawable)) ;
            if (svga_frame != null && svga_frame.getDrawable() != null && svga_frame.getDrawable() instanceof SVGADrawable) {
                svga_frame.startAnimation();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FensEntity item) {
        // Layout position 0 is the top row, shown as rank 1.
        int position = helper.getLayoutPosition();
        CircleImageView iv_head = helper.getView(R.id.iv_head);
        SVGAImageView svga_frame = helper.getView(R.id.svga_frame);
        ImageLoader.getInstance().loadCircleImage(mContext, item.getHeadimage(), iv_head);
        //设置排名
        if (position <= 8) {
            helper.setText(R.id.tv_rank, (position + 1) + " ");
        } else {
            helper.setText(R.id.tv_rank, "" + (position + 1));
        }
        //设置昵称
        helper.setText(R.id.tv_nike_name, item.getNickname());
        // getPrice must be a decimal integer string or Long.parseLong throws.
        helper.setText(R.id.tv_money, RoomUtils.formatCountWithUnit(Long.parseLong(item.getPrice())) + "钻石");

        if (!TextUtils.isEmpty(item.getAvatar_frame())) {
            //播放头像框动画
            svga_frame.setVisibility(View.VISIBLE);
            // The frame loads at 54dp with the item's frame ratio. An empty or null frame hides
            // the view, so a recycled row does not keep another fan's frame.
            SvgaLoader.loadMedia(helper.itemView.getContext(), item.getAvatar_frame(), svga_frame, ConvertUtils.dp2px(54f), item.getFrame_ratio());
        } else {
            svga_frame.setVisibility(View.GONE);
        }
        TextView tvFlag = helper.getView(R.id.tv_flag);
        tvFlag.setVisibility(View.VISIBLE);

        // The template is read fresh on each bind, so removing tags for one fan never affects the
        // next row.
        String content = mContext.getString(R.string.room_live_fens_item_tags);
        content = removeTagForContent(content, item);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        setFlagsResource(content, spannableStringBuilder, item);
        tvFlag.setText(spannableStringBuilder);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LogUtil.error("onViewAttachedToWindow");
        //播放头像框动画
        SVGAImageView svga_frame = holder.getView(R.id.svga_frame);
        // The drawable is an SVGADrawable only once loading has finished, so rows with no frame,
        // or one still loading, are skipped.
        if (svga_frame != null && svga_frame.getDrawable() != null && svga_frame.getDrawable() instanceof SVGADrawable) {
            svga_frame.startAnimation();
        }
    }

    /**
     * A zero is_truelove or is_guard removes that tag together with its following space; a zero
     * is_manager removes only the tag text. Any other value keeps the tag, and the level tag is
     * never removed.
     */
    public String removeTagForContent(String content, FensEntity item) {
        if (item.getIs_truelove() == 0) {
            content = content.replace(mLoveTag + " ", "");
        }
        if (item.getIs_guard() == 0) {
            content = content.replace(mGuardTag + " ", "");
        }
        if (item.getIs_manager() == 0) {
            content = content.replace(mManager, "");
        }
        return content;
    }

    public void setFlagsResource(String content, SpannableStringBuilder spannableStringBuilder, FensEntity item) {
        // The level span is fixed at 0 to 7, so the template must begin with "[level]".
        if (content.contains(mLevelTag)) {
            LogUtil.errorWithTag(TAG, "mLevelTag");
            setLevelDrawable(spannableStringBuilder, 0, item.getWealth_level(), 0, 7, item.getIs_new_user());
        }
        if (content.contains(mGuardTag)) {
            // indexOf finds the first occurrence. After the love tag is removed, "[level] [guard]
            // …" puts the guard tag at 8, giving a span from 8 to 15.
            int indexOf = content.indexOf(mGuardTag);
            setGuardLevelDrawable(spannableStringBuilder, item.getGuard_level(), 1, indexOf, indexOf + 7);
        }
        if (content.contains(mLoveTag)) {
            int indexOf = content.indexOf(mLoveTag);
            setLoveFansLevelDrawable(spannableStringBuilder, item.getIs_truelove(), indexOf, indexOf + 6);
        }
        if (content.contains(mManager)) {
            int indexOf = content.indexOf(mManager);
            setManagerDrawable(spannableStringBuilder, indexOf, indexOf + 9);
        }
    }

    //设置真爱团标识
    private void setLoveFansLevelDrawable(SpannableStringBuilder spannableStringBuilder, int is_truelove, int start, int end) {
        Bitmap bitmap = null;
        int resourceId = NobleUtils.getLoveIconId(mContext, is_truelove + "");
        bitmap = UiUtils.drawTextOnBitmap(mContext, resourceId, "真爱");
        spannableStringBuilder.setSpan(new BitmapImageSpan(mContext, bitmap),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    //设置管理标识
    private void setManagerDrawable(SpannableStringBuilder spannableStringBuilder, int start, int end) {
        Bitmap bitmap = null;
        int resourceId = 0;
        resourceId = R.mipmap.ic_common_manager;
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        spannableStringBuilder.setSpan(new BitmapImageSpan(mContext, bitmap),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    //设置守护等级
    private void setGuardLevelDrawable(SpannableStringBuilder spannableStringBuilder, int guard_level, int type, int start, int end) {
        Bitmap bitmap = null;
        int resourceId = 0;
        resourceId = R.mipmap.guard_level_sm1_1;
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        spannableStringBuilder.setSpan(new BitmapImageSpan(mContext, bitmap),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * A positive wealth_level picks the level icon for that level and type. At zero or below, an
     * is_new_user of 0 picks the new-user icon, and any other value picks the level icon for that
     * level. Because the span is inclusive-exclusive, text inserted at start would join it.
     */
    public void setLevelDrawable(SpannableStringBuilder spannableStringBuilder, int type, int wealth_level, int start, int end, int is_new_user) {
        Bitmap bitmap = null;
        int resourceId = 0;
        if (Integer.valueOf(wealth_level) > 0) {
            resourceId = NobleUtils.getLevelIconId(mContext, wealth_level, type);
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        } else {
            if (is_new_user == 0) {//是新人
                resourceId = R.mipmap.ic_live_room_new_user;
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
            } else {
                resourceId = NobleUtils.getLevelIconId(mContext, wealth_level, type);
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
            }
        }
        BitmapImageSpan imageSpan = new BitmapImageSpan(mContext, bitmap);
        LogUtil.errorWithTag(TAG, "mLevelTag" + start + " ---- " + end);
        spannableStringBuilder.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
