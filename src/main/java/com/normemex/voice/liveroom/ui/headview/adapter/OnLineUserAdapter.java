/*
 * Binds one row of the online-user list per UserEntity: avatar, nickname, noble icon, an animated
 * SVGA avatar frame and a line of badge images. A badge template string from resources is first
 * cut down by removeTagForContent to the tags this user qualifies for. setUserBadage then finds
 * each remaining tag and places a bitmap span over its characters. Rows are recycled, so convert
 * sets the views it touches on both branches of each check, and onViewAttachedToWindow restarts
 * frame playback when a row scrolls back into view.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.RoomUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnLineUserAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {
    private static final String TAG = "OnLineUserAdapter";
    /**
     * Used for resource, color and bitmap lookups; every span bitmap is decoded through it.
     */
    private final Context mContext;
    /**
     * Placeholder tags searched for in the badge template. Their lengths (7, 7, 6 and 9
     * characters) give the end index of each span set in setUserBadage.
     */
    private final String mLevelTag = "[level]";
    private final String mGuardTag = "[guard]";
    private final String mLoveTag = "[love]";
    private final String mManagerTag = "[manager]";

    public OnLineUserAdapter(Context context) {
        super(R.layout.dialog_recycler_item_user, null);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity entity) {
        CircleImageView imgHead = helper.getView(R.id.iv_head);
        TextView tvBadage = helper.getView(R.id.tv_badage);
        TextView tv_badage_noble = helper.getView(R.id.tv_badage_noble);//荣誉勋章
        SVGAImageView svga_frame = helper.getView(R.id.svga_frame);
        ImageView iv_noble = helper.getView(R.id.iv_noble);
        TextView tv_nike_name = helper.getView(R.id.tv_nike_name);
        // Reset on each bind, since a recycled holder keeps the previous row's state.
        imgHead.setBorderColor(mContext.getResources().getColor(R.color.transparent));

        // Any positive noble_id shows the noble icon and the noble badge view instead of the plain
        // one. Both badge views still get the same spans below; only their visibility differs.
        if (entity.getNoble_id() > 0) {
            iv_noble.setVisibility(View.VISIBLE);
            // A stealthy noble shows the mystery icon as background with the image cleared.
            // Otherwise the background is reset to 0, so a reused view does not keep the mystery
            // icon behind the rank icon.
            if (RoomUtils.isEnabledFlag(entity.getStealth())) {
                iv_noble.setImageDrawable(null);
                iv_noble.setBackgroundResource(R.mipmap.noble_icon_mystery);
            } else {
                iv_noble.setBackgroundResource(0);
                iv_noble.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), NobleUtils.getNobleIconId(mContext, entity.getNoble_id())));
            }
            tv_badage_noble.setVisibility(View.VISIBLE);
            tvBadage.setVisibility(View.GONE);
        } else {
            // Non-noble rows undo any gradient or noble color a recycled view may carry, and fall
            // back to the fixed dark text color.
            NobleUtils.clearGradient(tv_nike_name);
            tv_nike_name.setTextColor(Color.parseColor("#ff333333"));
            iv_noble.setVisibility(View.GONE);
            tv_badage_noble.setVisibility(View.GONE);
            tvBadage.setVisibility(View.VISIBLE);
        }

        //svga头像框资源设置
        if (!TextUtils.isEmpty(entity.getAvatar_frame())) {
            // The frame is sized to 54dp, converted by ConvertUtils.dp2px, and scaled by the entity's
            // frame_ratio.
            SvgaLoader.loadMedia(helper.itemView.getContext(), entity.getAvatar_frame(), svga_frame, ConvertUtils.dp2px(54.0F), entity.getFrame_ratio());
        } else {
            // Without a frame URL the old drawable and animation are cleared, so a reused row
            // shows no frame from a previous user.
            svga_frame.setImageDrawable(null);
            svga_frame.clearAnimation();
        }
        // Stealth overrides the real identity: a mystery avatar and name, no badges and no frame.
        // Non-stealth rows set svga_frame back to VISIBLE.
        if (RoomUtils.isEnabledFlag(entity.getStealth())) {

            iv_noble.setBackgroundResource(R.mipmap.noble_icon_mystery);
            imgHead.setImageResource(R.mipmap.icon_head_image_shenmiren);
            tv_nike_name.setText("神秘人");
            tvBadage.setVisibility(View.GONE);
            tv_badage_noble.setVisibility(View.GONE);
            svga_frame.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadSizedImage(mContext, entity.getHeadimage(), imgHead, 150);
            svga_frame.setVisibility(View.VISIBLE);

            tv_nike_name.setText(entity.getNickname());
            // Only nobles 6 and 7 get a solid name color, and 8 gets the gold gradient. Stealth
            // rows never reach this, since they show the mystery name.
            if (entity.getNoble_id() == 6) {
                tv_nike_name.setTextColor(mContext.getResources().getColor(R.color.color_noble_ff899f));
            } else if (entity.getNoble_id() == 7) {
                tv_nike_name.setTextColor(mContext.getResources().getColor(R.color.color_noble_ffe116));
            } else if (entity.getNoble_id() == 8) {
                NobleUtils.applyGoldGradient(tv_nike_name);
            }
        }

        // The same badge text is built for both views, so whichever one the noble check left
        // visible shows it.
        setUserBadage(tvBadage, entity);
        setUserBadage(tv_badage_noble, entity);
    }


    /**
     * Called when a row re-enters the window. Playback restarts only when the frame view holds an
     * SVGADrawable, so rows with no frame or a cleared one are skipped.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        SVGAImageView image = holder.getView(R.id.svga_frame);
        if (image == null) {
            return;
        }
        Drawable drawable = image.getDrawable();
        if (drawable == null) {
            return;
        }
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        //如果是svg动画播放动画
        image.startAnimation();
    }

    /**
     * 用户排位徽章
     */
    public void setUserBadage(TextView tvBadage, UserEntity badge) {
        // Tags the user does not qualify for are cut first, so every indexOf below runs on the
        // trimmed string and the spans line up with what remains. For a template such as "[level]
        // [guard] [love] [manager]" with guard level 0, "[love]" moves from index 16 to 8.
        String userBadage = removeTagForContent(mContext.getString(R.string.room_live_user_badage), badge);
        SpannableStringBuilder builder = new SpannableStringBuilder(userBadage);
        // The level span is always set over indices 0 to 7, so it lands on the tag only when the
        // template begins with "[level]".
        if (userBadage.contains(mLevelTag)) {
            LogUtil.errorWithTag(TAG, "mLevelTag");
            setLevelDrawable(builder, badge.getIs_anchor(), badge.getWealth_level(), 0, 7, badge.getIs_new_user());
        }

        if (userBadage.contains(mGuardTag)) {
            int guardIndex = userBadage.indexOf(mGuardTag);
            setGuardLevelDrawable(builder, badge.getGuardLevel(), 1, guardIndex, guardIndex + 7);
        }
        if (userBadage.contains(mLoveTag)) {
            int loveFanslevelIndex = userBadage.indexOf(mLoveTag);
            setLoveFansLevelDrawable(builder, badge.getTruelove_level(), loveFanslevelIndex, loveFanslevelIndex + 6, badge.getTruelove_brage());
        }
        if (userBadage.contains(mManagerTag)) {
            int managerIndex = userBadage.indexOf(mManagerTag);
            setManagerDrawable(builder, managerIndex, managerIndex + 9);
        }

        tvBadage.setText(builder);
    }

    public String removeTagForContent(String text, UserEntity badge) {
        // The love tag is cut when is_truelove is exactly "0" or the love level is 0. An empty or
        // null is_truelove on its own keeps it. Love and guard tags are removed together with the
        // space that follows them; the manager tag is removed without one.
        if ((!TextUtils.isEmpty(badge.getIs_truelove()) && TextUtils.equals("0", badge.getIs_truelove())) || badge.getTruelove_level() == 0) {
            text = text.replace("[love] ", "");
        }
        if (badge.getGuardLevel() == 0) {
            text = text.replace("[guard] ", "");
        }
        if (badge.getIs_manager() == 0) {
            text = text.replace("[manager]", "");
        }
        return text;
    }

    /**
     * 设置真爱粉丝等级
     */
    private void setLoveFansLevelDrawable(SpannableStringBuilder builder, int loveLevelType, int manageIcon1, int manageIcon2, String num) {
        // Nothing is drawn when the badge text is empty. Otherwise the level is turned into a
        // string for the icon lookup and num is drawn over that icon, so each love badge is one
        // bitmap carrying both.
        if (!TextUtils.isEmpty(num)) {
            Bitmap dp = UiUtils.drawTextOnBitmap(mContext, NobleUtils.getLoveIconId(mContext, loveLevelType + ""), num);
            BitmapImageSpan manageSpan = new BitmapImageSpan(mContext, dp);
            builder.setSpan(manageSpan, manageIcon1, manageIcon2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 设置房管
     */
    private void setManagerDrawable(SpannableStringBuilder builder, int manageIcon1, int manageIcon2) {
        Bitmap dp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_common_manager);
        BitmapImageSpan manageSpan = new BitmapImageSpan(mContext, dp);
        builder.setSpan(manageSpan, manageIcon1, manageIcon2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 守护者
     *
     * @param guardIcon1     ,guardIcon2 守护将要插入地方的index1,index2 SpannableStringBuilder第一个坐标
     */
    private void setGuardLevelDrawable(SpannableStringBuilder builder, int guardLevelType, int guardUrl, final int guardIcon1, final int guardIcon2) {
        Bitmap dp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.guard_level_sm1_1);
        BitmapImageSpan imgSpan = new BitmapImageSpan(mContext, dp);
        builder.setSpan(imgSpan, guardIcon1, guardIcon2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 用户、主播等级
     */
    public void setLevelDrawable(SpannableStringBuilder builder, int is_anchor, int user_level_img, int uer_level_icon1, int uer_level_icon2, int is_new_user) {
        Bitmap dp;
        // A positive wealth level picks its icon by level and anchor flag. At level 0 or below,
        // is_new_user 1 gives the new-user icon; any other value still asks NobleUtils, so level 0
        // with is_new_user 0 calls getLevelIconId(ctx, 0, is_anchor).
        if (user_level_img > 0)
            dp = BitmapFactory.decodeResource(mContext.getResources(), NobleUtils.getLevelIconId(mContext, user_level_img, is_anchor));
        else {
            if (is_new_user == 1) {
                dp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_live_room_new_user);
            } else {
                dp = BitmapFactory.decodeResource(mContext.getResources(), NobleUtils.getLevelIconId(mContext, user_level_img, is_anchor));
            }
        }

        // The span covers [uer_level_icon1, uer_level_icon2). Its INCLUSIVE_EXCLUSIVE flag means
        // text inserted at the start would join the span and text inserted at the end would not.
        BitmapImageSpan imgSpan = new BitmapImageSpan(mContext, dp);
        LogUtil.errorWithTag(TAG, "mLevelTag" + uer_level_icon1 + " ---- " + uer_level_icon2);
        //7 是userbage [level]的长度
        builder.setSpan(imgSpan, uer_level_icon1, uer_level_icon2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


}
