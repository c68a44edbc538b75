/*
 * Binds each mic-apply entry to a list row: rank number, avatar, nickname, sex icon and a line of
 * badges. The badge line starts from a string-resource template holding bracketed placeholder
 * markers. replaceTags drops the markers the user does not qualify for, then addBadges finds each
 * remaining marker and covers it with an image span, so icons show in place of the marker text.
 * Both steps must work on the same trimmed string, because span offsets are taken from it.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;

import de.hdodenhof.circleimageview.CircleImageView;

public class ApplyListAdapter extends BaseQuickAdapter<ApplyMicEntity.ListBean , BaseViewHolder> {
    private static final String TAG = "ApplyListAdapter";
    /**
     * Supplied by the caller and kept for the adapter's lifetime; used for colours, strings,
     * bitmap decoding and image loading while binding.
     */
    private final Context context;

    public ApplyListAdapter(Context context) {
        super(R.layout.dialog_live_room_apply_list_item);
        this.context = context;
    }

    /**
     * The marker lengths of 7, 7, 6 and 9 characters are the fixed widths added to each start
     * index in addBadges, so renaming a marker means changing those numbers too.
     */
    private final String levelTag = "[level]";
    private final String guardTag = "[guard]";
    private final String loveTag= "[love]";
    private final String managerTag= "[manager]";

    @Override
    protected void convert(BaseViewHolder helper, ApplyMicEntity.ListBean item) {
        // BaseQuickAdapter calls this for every row it binds.
        bindItem(helper, item);
    }




    protected void bindItem(BaseViewHolder holder, ApplyMicEntity.ListBean manyListBean) {

        TextView tvRank        = holder.getView(R.id.tv_rank);
        CircleImageView civHead = holder.getView(R.id.civ_head);
        TextView tvNikeName     = holder.getView(R.id.tv_nike_name);
        TextView tvFlag         = holder.getView(R.id.tv_flag);
        ImageView  ivSex        = holder.getView(R.id.iv_sex);

        // Only "1" and "2" set an icon; any other value leaves the view's background as it was.
        if (manyListBean.getSex().equals("1")){
            ivSex.setBackgroundResource(R.mipmap.ic_user_comm_man);
        }else if (manyListBean.getSex().equals("2")){
            ivSex.setBackgroundResource(R.mipmap.ic_user_comm_woman);
        }

        if (manyListBean.isMy()) {
            tvRank.setTextColor(context.getResources().getColor(R.color.fanqie_primary_color));
        } else {
            tvRank.setTextColor(context.getResources().getColor(R.color.room_color_999999));
        }
        // Rank is the row's layout position plus one, so the first row reads 1; appending the
        // empty string turns the sum into text.
        tvRank.setText(holder.getLayoutPosition() + 1 + "");



        ImageLoader.getInstance().loadImage(context, manyListBean.getHeadimage(), civHead);

        tvNikeName.setText(manyListBean.getNickname());

        // The trimmed string is both shown and searched, which keeps span offsets in step with the
        // visible text.
        String tags = replaceTags(context.getString(R.string.room_live_fens_item_tags), manyListBean);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tags);
        addBadges(tags, spannableStringBuilder, manyListBean);

        tvFlag.setText(spannableStringBuilder);

    }

    public String replaceTags(String string, ApplyMicEntity.ListBean userGiftRankEntity ) {
        // A zero flag removes the marker; love and guard markers are removed only when followed by
        // one space, the manager marker without one. For example, with is_guard 0 the text
        // "[guard] " disappears, while a non-zero flag keeps the marker for addBadges.
        string = userGiftRankEntity.getIs_truelove() == 0 ? string.replace(this.loveTag + " ", "") : string;
        string = userGiftRankEntity.getIs_guard() == 0 ? string.replace(this.guardTag + " ", "") : string;
        string = userGiftRankEntity.getIs_manager() == 0 ? string.replace(this.managerTag, "") : string;
        return string;
    }


    public void addBadges(String tags, SpannableStringBuilder spannableStringBuilder,
                          ApplyMicEntity.ListBean userGiftRankEntity) {
        // The level badge always spans offsets 0 to 7, so it covers the marker only when the
        // template starts with it.
        if (tags.contains(this.levelTag)) {
            LogUtil.errorWithTag(TAG, "mLevelTag");
            this.addLevelBadge(spannableStringBuilder, 0, userGiftRankEntity.getWealth_level(), 0,
                    7, userGiftRankEntity.getIs_new_user());
        }
        if (tags.contains(this.guardTag)) {
            // indexOf finds the first occurrence only.
            int mGuardIndex = tags.indexOf(this.guardTag);
            this.addGuardBadge(spannableStringBuilder, userGiftRankEntity.getGuard_level(), 1,
                    mGuardIndex, mGuardIndex + 7);
        }
        if (tags.contains(this.loveTag)) {
            int mLoveTagIndex = tags.indexOf(this.loveTag);
            // The true-love flag value doubles as the level used to pick the love icon.
            this.addLoveBadge(spannableStringBuilder, userGiftRankEntity.getIs_truelove(),
                    mLoveTagIndex, mLoveTagIndex + 6);

        }
        if (tags.contains(this.managerTag)) {
            int mManagerTagIndex = tags.indexOf(this.managerTag);
            this.addManagerBadge(spannableStringBuilder, mManagerTagIndex,mManagerTagIndex + 9);
        }

    }

    private void addManagerBadge(SpannableStringBuilder spannableStringBuilder,int startIndex,int endIndex){

        Bitmap bit15 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_common_manager);
        spannableStringBuilder.setSpan(new BitmapImageSpan(context, bit15),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }



    private void addLoveBadge(SpannableStringBuilder ssb, int totalLoveLevel, int startIndex,
                              int endIndex) {
        // The icon is looked up by the love value as a string, and a fixed label is drawn onto it
        // before it is wrapped in a span.
        Bitmap loveBimap = UiUtils.drawTextOnBitmap(this.context,
                NobleUtils.getLoveIconId(this.context, totalLoveLevel + ""), "真爱");
        ssb.setSpan(new BitmapImageSpan(this.context, loveBimap), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    // The guard level is not used; every guard gets the same small badge.
    private void addGuardBadge(SpannableStringBuilder spannableStringBuilder, int guardLevel,
                               int guardBadgeType, int startIndex, int endIndex) {
        Bitmap bit13 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.guard_level_sm1_1);
        spannableStringBuilder.setSpan(new BitmapImageSpan(context, bit13), startIndex,
                endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


    }

    public void addLevelBadge(SpannableStringBuilder spannableStringBuilder, int levelIcon,
                              int topLevel, int startIndex, int endIndex,int isNewUser) {
        Bitmap icon;
        // A positive wealth level always chooses the level icon; at zero or below, a new-user flag
        // of 1 shows the new-user icon, and otherwise the level lookup runs with the non-positive
        // level.
        if (topLevel > 0) {
            icon = BitmapFactory.decodeResource(this.context.getResources(),
                    NobleUtils.getLevelIconId(this.context, topLevel, levelIcon));
        } else {

            if (isNewUser==1 ){
                int mipmap = R.mipmap.ic_live_room_new_user;
                icon = BitmapFactory.decodeResource(this.context.getResources(), mipmap);
            }else {
                int resId = NobleUtils.getLevelIconId(this.context, topLevel, levelIcon);
                icon = BitmapFactory.decodeResource(this.context.getResources(), resId);

            }
        }
        BitmapImageSpan imageSpan = new BitmapImageSpan(this.context, icon);
        LogUtil.errorWithTag(TAG, "mLevelTag" + startIndex + " ---- " + endIndex);
        spannableStringBuilder.setSpan(imageSpan, startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

}
